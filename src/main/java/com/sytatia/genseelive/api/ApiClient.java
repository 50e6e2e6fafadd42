/*
 * Builds Retrofit clients and exposes two static calls for the live-class server. createBuilder
 * takes the shared builder from AppComponent and adds an RxJava call adapter. Each call then
 * builds a new Retrofit instance against the same base URL, creates an ApiService proxy and
 * returns its Observable, so nothing is cached between calls.
 */
package com.sytatia.genseelive.api;

import android.support.annotation.NonNull;

import com.tellenix.global.AppComponent;
import com.sytatia.genseelive.bean.TopicTestBean;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ApiClient {

    @NonNull
    private static Retrofit.Builder createBuilder() {
        // The io scheduler runs each request on a background thread once subscribed, so callers
        // must switch to the main thread before touching views.
        return AppComponent.getInstance().getRetrofitBuilder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
    }

    public static Observable<TopicTestBean> getTopicTest(String everstarLiveId) {

        return createBuilder()
                .baseUrl("http://www.liveclass.example")
                .build()
                .create(ApiService.class)
                .getTopicTest(everstarLiveId);
    }

    public static Observable<String> saveAssessment(String assessment, String username, String everstarLiveId) {

        return createBuilder()
                .baseUrl("http://www.liveclass.example")
                .build()
                .create(ApiService.class)
                .saveAssessment(assessment, username, everstarLiveId);
    }

}
