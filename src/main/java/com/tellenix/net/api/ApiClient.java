package com.tellenix.net.api;

/**
 * 与 {@link ApiService#getService()} 相同的接口
 */
public class ApiClient {

    public static ApiService.Service getService() {
        return ApiService.getService();
    }
}
