/*
 * Parses the promotion under a news page by hand rather than through plain Gson binding, because
 * the class of adInfo depends on adtype: PricesBean for "COURSE", BannerItemBean for anything
 * else.
 */
package com.tellenix.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 资讯页下方的推广: adtype为AD时adInfo是横幅, 为COURSE时是课程价格
 */
public class NewsDetailBean {
    private String adtype;
    private Object adInfo;
    private String basepath;

    public static NewsDetailBean objectFromData(String str) {
        // Throws if the text is not a JSON object; a top-level array fails at getAsJsonObject.
        JsonObject json = new JsonParser().parse(str).getAsJsonObject();
        Gson gson = new Gson();
        NewsDetailBean bean = new NewsDetailBean();
        // A missing key and a JSON null both give null, which avoids calling getAsString on
        // JsonNull, since that throws.
        bean.adtype = json.has("adtype") && !json.get("adtype").isJsonNull() ? json.get("adtype").getAsString() : null;
        bean.basepath = json.has("basepath") && !json.get("basepath").isJsonNull() ? json.get("basepath").getAsString() : null;
        JsonElement info = json.get("adInfo");
        // adInfo stays null unless the element is an object; an array, string or null value is
        // ignored.
        if (info != null && info.isJsonObject()) {
            // adtype is read before this line because it picks the target class; any other value,
            // null included, maps to BannerItemBean.
            bean.adInfo = gson.fromJson(info, "COURSE".equals(bean.adtype) ? PricesBean.class : BannerItemBean.class);
        }
        return bean;
    }

    public String getAdtype() {
        return adtype;
    }

    public Object getAdInfo() {
        return adInfo;
    }

    public String getBasepath() {
        return basepath;
    }
}
