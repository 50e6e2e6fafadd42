/*
 * Wraps a one-off JSON GET in an Observable: the private constructor fixes the target class,
 * fetchRankings is the one factory, and request defers the fetch until subscription.
 */
package com.tellenix.net.api;

import com.google.gson.Gson;
import com.tellenix.bean.NewRankingBean;
import com.tellenix.util.CacheManager;

import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 以 GET 取回 JSON 并解析成指定类型
 */
public class NetRequest<T> {
    private final Class<T> type;

    private NetRequest(Class<T> type) {
        this.type = type;
    }

    public static NetRequest<NewRankingBean> fetchRankings() {
        return new NetRequest<>(NewRankingBean.class);
    }

    public Observable<T> request(final String url) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                String json = CacheManager.getInstance().get(CacheManager.CachePolicy.NetOnly, url);
                // A null body from the network-only cache lookup becomes an IOException, which the
                // Observable delivers through onError.
                if (json == null) {
                    throw new IOException("no answer from " + url);
                }
                return new Gson().fromJson(json, type);
            }
        });
    }
}
