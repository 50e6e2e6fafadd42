/*
 * Two strings, cip and cname, parsed from JSON by objectFromData with a new Gson each call.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

/**
 * 本机公网IP与所在城市
 */
public class IpBean {
    private String cip;
    private String cname;

    public static IpBean objectFromData(String str) {
        return new Gson().fromJson(str, IpBean.class);
    }

    public String getCip() {
        return cip;
    }

    public String getCname() {
        return cname;
    }
}
