/*
 * Declares accessors for shared app objects: an OkHttp client, a DNS URL replacer, lifecycle
 * callbacks, an activity repository, a Retrofit builder and an AppProvider.
 */
package com.tellenix.global;

import com.sina.util.dnscache.HttpDNSUrlReplacer;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import com.tellenix.AppLifecycleCallbacks;
import com.tellenix.contract.AppProvider;

public interface AppComponent2 {
    OkHttpClient getOkHttpClient();
    HttpDNSUrlReplacer getHttpDNSUrlReplacer();
    AppLifecycleCallbacks getComponentProvider();
    ActivityRepository getSettingsProvider();
    Retrofit.Builder getRetrofitBuilder();
    AppProvider getWebViewFactory();
}
