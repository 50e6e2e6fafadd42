/*
 * Holds the app-wide networking and service objects: an OkHttpClient, an HttpDNSUrlReplacer, an
 * AppLifecycleCallbacks and an AppProvider. Builder checks that each one is present and copies
 * them into a new AppComponent. That component becomes the process singleton only when it is
 * passed to setInstance. Calling getInstance before then creates an instance whose fields are all
 * null. getSettingsProvider ignores these fields and always returns the ActivityRepository
 * singleton.
 */
package com.tellenix.global;

import android.app.Application;

import com.sina.util.dnscache.HttpDNSUrlReplacer;
import com.tellenix.AppLifecycleCallbacks;
import com.tellenix.contract.AppProvider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppComponent implements AppComponent2 {
    private static AppComponent instance;
    private OkHttpClient client;
    private HttpDNSUrlReplacer dnsReplacer;
    private AppLifecycleCallbacks shareManager;
    private AppProvider webViewProvider;

    private AppComponent() {

    }

    /**
     * Creates an empty component only if setInstance has not supplied one; the null check inside
     * the lock keeps racing callers from creating two.
     */
    public static AppComponent getInstance() {
        if (instance == null) {
            synchronized (AppComponent.class) {
                if (instance == null) {
                    instance = new AppComponent();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the singleton unconditionally, so a component made by Builder.build is reachable
     * through getInstance only after this call.
     */
    public static void setInstance(AppComponent component) {
        synchronized (AppComponent.class) {
            instance = component;
        }
    }


    @Override
    public OkHttpClient getOkHttpClient() {
        return client;
    }

    @Override
    public HttpDNSUrlReplacer getHttpDNSUrlReplacer() {
        return dnsReplacer;
    }

    @Override
    public AppLifecycleCallbacks getComponentProvider() {
        return shareManager;
    }

    @Override
    public ActivityRepository getSettingsProvider() {
        return ActivityRepository.getInstance();
    }

    /**
     * Returns a new Retrofit.Builder on every call, already holding the shared client and a Gson
     * converter. Retrofit rejects a null client, so this needs a component whose client was set.
     * Retrofit's build also requires a base URL, which is not set here.
     */
    @Override
    public Retrofit.Builder getRetrofitBuilder() {
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create());
    }

    @Override
    public AppProvider getWebViewFactory() {
        return webViewProvider;
    }


    public static class Builder {
        private OkHttpClient client;
        private HttpDNSUrlReplacer dnsReplacer;
        private AppLifecycleCallbacks shareManager;
        private AppProvider webViewProvider;
        /**
         * Checked by build but not copied into the component.
         */
        private final Application application;


        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDnsReplacer(HttpDNSUrlReplacer dnsReplacer) {
            this.dnsReplacer = dnsReplacer;
            return this;
        }

        public Builder setShareManager(AppLifecycleCallbacks shareManager) {
            this.shareManager = shareManager;
            return this;
        }

        public Builder setWebViewProvider(AppProvider webViewProvider) {
            this.webViewProvider = webViewProvider;
            return this;
        }

        public Builder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /**
         * Checks run in a fixed order: client, application, dnsReplacer, shareManager,
         * webViewProvider. The first missing one throws NullPointerException, so each call reports
         * at most one missing field.
         */
        public AppComponent build() {

            if (client == null) {
                throw new NullPointerException("mOkHttpClient can't be null");
            }

            if (application == null) {
                throw new NullPointerException("mApplication can't be null");
            }

            if (dnsReplacer == null) {
                throw new NullPointerException("mHttpDNsUrlReplacer can't be null");
            }

            if (shareManager == null) {
                throw new NullPointerException("mShareManager can't be null");
            }

            if (webViewProvider == null) {
                throw new NullPointerException("mIWebViewProvider can't be null");
            }

            // build does not call setInstance; each call returns a separate new component.
            AppComponent component = new AppComponent();
            component.client = client;
            component.dnsReplacer = dnsReplacer;
            component.shareManager = shareManager;
            component.webViewProvider = webViewProvider;
            return component;
        }
    }

}
