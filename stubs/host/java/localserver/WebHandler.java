// Part of the local server that stands in for the app's servers (README, "Stand-ins"): see LocalServer.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/**
 * News (search, ad below an article, its comment feed), share texts, course ware, exam dates and lucky-buy
 * stages, read from the seed files in data/web.
 */
class WebHandler {
    private static final int PAGE_SIZE = 10;
    private static JsonObject news;
    private static JsonObject shares;
    private static JsonObject courseWare;
    private static JsonObject exams;
    private static JsonObject lucky;

    static void register(Map<String, LocalServer.Route> routes) throws IOException {
        news = Store.readJson("web/news.json").getAsJsonObject();
        shares = Store.readJson("web/share.json").getAsJsonObject();
        courseWare = Store.readJson("web/courseware.json").getAsJsonObject();
        exams = Store.readJson("web/exams.json").getAsJsonObject();
        lucky = Store.readJson("web/lucky.json").getAsJsonObject();
        routes.put("/news/search.do", WebHandler::searchNews);
        routes.put("/news/detail.do", WebHandler::newsAd);
        routes.put("/news/feedId.do", WebHandler::newsFeedId);
        routes.put("/share/content.do", WebHandler::shareContent);
        routes.put("/course/ware.do", WebHandler::courseWare);
        routes.put("/test/info.do", WebHandler::testInfo);
        routes.put("/luckyBuy/detail.do", WebHandler::luckyBuy);
    }

    /**
     * Articles whose title holds the keyword, in the channel when one is given, PAGE_SIZE a page.
     */
    static void searchNews(Request r) throws IOException {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword").trim();
        String channel = r.param("channelId");
        int page = Math.max(1, (int) number(r.param("page")));
        JsonArray list = new JsonArray();
        int match = 0;
        for (JsonElement e : news.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            boolean inChannel = channel == null || channel.isEmpty() || channel.equals(item.get("channelId").getAsString());
            if (!keyword.isEmpty() && inChannel && item.get("title").getAsString().contains(keyword)) {
                if (match >= (page - 1) * PAGE_SIZE && match < page * PAGE_SIZE) {
                    JsonObject out = new JsonObject();
                    for (String key : new String[]{"id", "title", "url", "comments", "feedId"}) {
                        out.add(key, item.get(key));
                    }
                    list.add(out);
                }
                match++;
            }
        }
        JsonObject json = new JsonObject();
        json.add("basepath", news.get("basepath"));
        json.add("list", list);
        r.json(json.toString());
    }

    /**
     * The promotion shown below an article: a banner (AD) or a course (COURSE), or none.
     */
    static void newsAd(Request r) throws IOException {
        JsonObject item = article(r.param("newsId"));
        JsonObject json = new JsonObject();
        if (item != null) {
            json.add("adtype", item.get("adtype"));
            json.add("adInfo", item.get("adInfo"));
        }
        json.add("basepath", news.get("basepath"));
        r.json(json.toString());
    }

    /**
     * The community feed of an article's comments: its own when set, else one named after the article.
     */
    static void newsFeedId(Request r) throws IOException {
        JsonObject item = article(r.param("newsId"));
        if (item == null) {
            r.status(404, "text/plain", "no such news");
            return;
        }
        String feedId = item.get("feedId").getAsString();
        JsonObject json = new JsonObject();
        json.addProperty("feedId", feedId.isEmpty() ? "news-" + item.get("id").getAsInt() : feedId);
        r.json(json.toString());
    }

    /**
     * The server's text for a share tag; an unknown tag gets only the tag back, and the app shares its own text.
     */
    static void shareContent(Request r) throws IOException {
        String tag = r.param("tag");
        JsonObject json = new JsonObject();
        json.addProperty("tag", tag);
        if (tag != null && shares.has(tag)) {
            for (Map.Entry<String, JsonElement> e : shares.getAsJsonObject(tag).entrySet()) {
                json.add(e.getKey(), e.getValue());
            }
        }
        r.json(json.toString());
    }

    /**
     * The product's course ware tree; a product without one gets status 0 and an empty list.
     */
    static void courseWare(Request r) throws IOException {
        JsonObject ware = courseWare.getAsJsonObject(String.valueOf(r.param("productType")));
        if (ware == null) {
            ware = new JsonObject();
            ware.addProperty("status", 0);
            ware.add("list", new JsonArray());
        }
        r.json(ware.toString());
    }

    /**
     * Days left until the product's exam (negative once it is past), with the exam's stages.
     */
    static void testInfo(Request r) throws IOException {
        JsonObject exam = exams.getAsJsonObject(String.valueOf(r.param("productType")));
        if (exam == null) {
            r.status(404, "text/plain", "no exam for " + r.param("productType"));
            return;
        }
        JsonObject json = copy(exam);
        json.addProperty("left", ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(exam.get("examDate").getAsString())));
        r.json(json.toString());
    }

    /**
     * One stage of a lucky-buy event: its draw, its entries, the event and its prize.
     */
    static void luckyBuy(Request r) throws IOException {
        JsonObject event = lucky.getAsJsonObject(r.param("eventId"));
        JsonObject stage = event == null ? null : event.getAsJsonObject("stages").getAsJsonObject(r.param("stageNo"));
        if (stage == null) {
            r.status(404, "text/plain", "no such stage");
            return;
        }
        JsonObject stageJson = copy(stage);
        stageJson.remove("payList");
        stageJson.addProperty("stage_no", Integer.parseInt(r.param("stageNo")));
        JsonObject json = new JsonObject();
        json.add("stage", stageJson);
        json.add("payList", stage.get("payList"));
        json.add("event", event.get("event"));
        json.add("prize", event.get("prize"));
        r.json(json.toString());
    }

    private static JsonObject article(String id) {
        for (JsonElement e : news.getAsJsonArray("news")) {
            if (String.valueOf(e.getAsJsonObject().get("id").getAsInt()).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private static long number(String s) {
        return s != null && s.matches("[0-9]+") ? Long.parseLong(s) : 0;
    }
}
