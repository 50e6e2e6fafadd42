package com.tellenix.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sytatia.escode.R;

/**
 * The result code of a server answer: {"code":200,...}. 200 is success.
 */
public class Code {
    private int code;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == 200;
    }

    /**
     * The Code of a JSON answer; null when json is empty or not a JSON object.
     */
    public static Code jsonToObject(String json) {
        try {
            return new Gson().fromJson(json, Code.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static boolean isSuccess(String json) {
        Code code = jsonToObject(json);
        return code != null && code.isSuccess();
    }

    /**
     * The message to show for a daily-training submit answer: dt_code1_success when accepted
     * (code 1, or 200), else dt_code_failed.
     */
    public static int convertCode4DailryTraning(String json) {
        Code code = jsonToObject(json);
        if (code != null && (code.code == 1 || code.isSuccess())) {
            return R.string.dt_code1_success;
        }
        return R.string.dt_code_failed;
    }
}
