package com.tellenix.util;

import com.tellenix.bean.Code;
import com.tellenix.http.callback.ResponseCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class RequestHelper {

    /**
     * Runs call; a 2xx response hands its body to callback and returns its result, anything else
     * returns null.
     */
    public static <T> T execute(Call call, ResponseCallback<T> callback) {
        try (Response response = call.execute()) {
            if (response.isSuccessful() && response.body() != null) {
                return callback.onSuccess(response.body().string());
            }
            Logger.e("RequestHelper", call.request().url() + " answered " + response.code());
        } catch (IOException e) {
            Logger.e("RequestHelper", e);
        }
        return null;
    }

    /**
     * A response whose code is a success goes to callback; any other, or none, gives false.
     */
    public static Boolean handleResponse(String response, ResponseCallback<Boolean> callback) {
        if (response != null && Code.isSuccess(response)) {
            return callback.onSuccess(response);
        }
        return false;
    }

    public static Boolean parseResponse(String response, ResponseCallback<Boolean> callback) {
        return handleResponse(response, callback);
    }
}
