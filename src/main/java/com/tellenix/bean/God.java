package com.tellenix.bean;

import com.google.gson.Gson;

/**
 * Base of the beans that are stored as JSON.
 */
public class God {

    public String toJson() {
        return new Gson().toJson(this);
    }
}
