package com.tellenix.http.callback;

/**
 * Turns the body of a successful response into the request's result.
 */
public interface ResponseCallback<T> {
    T onSuccess(String responseBody);
}
