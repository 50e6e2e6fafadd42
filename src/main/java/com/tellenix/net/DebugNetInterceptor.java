/*
 * An OkHttp interceptor that can rewrite outgoing requests before they proceed. It walks the
 * static rule list, and the first rule whose matches returns true rewrites the request. A rule
 * either swaps the host or replaces the whole URL. Requests that no rule matches pass through
 * unchanged.
 */
package com.tellenix.net;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import com.tellenix.util.Logger;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 调试拦截器
 */
public class DebugNetInterceptor implements Interceptor {

    public static final String TAG = "DebugNetInterceptor";

    private static final String BASE_HOST = "http://api.examhost.example";

    private interface ReplaceRule {
        boolean matches(Request request);

        Request rewrite(Request request);
    }

    private static abstract class HostReplaceRule implements ReplaceRule {

        @Override
        public Request rewrite(Request request) {
            HttpUrl requestUrl = request.url();
            HttpUrl.Builder builder = requestUrl.newBuilder();
            HttpUrl httpUrl = builder.host(BASE_HOST.replace("http://", "")).build();
            return request.newBuilder().url(httpUrl).build();
        }
    }

    private static final List<ReplaceRule> rules = new ArrayList<>();

    private static final ReplaceRule replaceTimeTableRule = new HostReplaceRule() {

        @Override
        public boolean matches(Request request) {
            return request.url().encodedPath().startsWith("/xtk/timeTable/ZHULIYISHI.do");
        }
    };
    private static final ReplaceRule replaceKsRule = new ReplaceRule() {

        @Override
        public boolean matches(Request request) {
            return request.url().encodedPath().startsWith("/xtk/timeTable/ks/");
        }

        @Override
        public Request rewrite(Request request) {
            // Discards the original path and query, so every matching request goes to the same
            // ks/2.do URL. The method, headers and body are carried over by newBuilder.
            String url = "http://www.examhost.example".concat("/xtk/timeTable/ks/2.do");
            return request.newBuilder().url(url).build();
        }
    };

    private static final ReplaceRule replaceLiveRule = new HostReplaceRule() {

        @Override
        public boolean matches(Request request) {

            // Matches on the encoded path suffix, whatever the host is.
            String path = request.url().encodedPath();
            return path.endsWith("insertliveapt.do");
        }
    };

    /**
     * The first matching rule wins and later rules are not consulted. Passing originalRequest to
     * rewrite is equivalent to passing request, since nothing has been rewritten before the break.
     */
    private Request applyRules(Request originalRequest) {
        Request request = originalRequest;
        for (int i = 0; i < rules.size(); i++) {
            ReplaceRule replaceRule = rules.get(i);
            if (replaceRule.matches(request)) {
                Logger.trace(TAG, MessageFormat.format("request has replace,originalRequest{0}",
                        originalRequest));
                request = replaceRule.rewrite(originalRequest);
                break;
            }
        }
        return request;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request replacedRequest = applyRules(chain.request());
        return chain.proceed(replacedRequest);
    }
}
