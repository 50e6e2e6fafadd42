/*
 * Retrofit description of the two server calls, each an HTTP GET whose values are placed in the
 * URL path and whose reply comes back as an Observable.
 */
package com.sytatia.genseelive.api;

import com.sytatia.genseelive.bean.TopicTestBean;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface ApiService {
    // 获取问题
    @GET("/xtk/timeTable/ks/{everstarLiveId}.do")
    public Observable<TopicTestBean> getTopicTest(
            @Path("everstarLiveId") String everstarLiveId
    );

    // 保存答题结果
    @GET("/cmsAssessment/{assessment}/{username}/{everstarLiveId}/save.do")
    public Observable<String> saveAssessment(
            @Path("assessment") String assessment,
            @Path("username") String username,
            @Path("everstarLiveId") String everstarLiveId
    );

}
