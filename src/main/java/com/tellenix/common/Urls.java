package com.tellenix.common;

/**
 * All hosts use plain http. BASE_URL and TELLENIX_URL hold the same host.
 */
public interface Urls {

 String BASE_URL = "http://www.exam-school.example";

 interface HostUrls {
  String TELLENIX_URL = "http://www.exam-school.example";
  String TIKULA_URL = "http://www.question-bank.example";
  String MOBILE_URL = "http://mobile.exam-school.example";
 }

 interface PageKeys {
  //课程购买界面
  String COURSE_SHOPPING = "courseShopping";
  String LIVE_MAIN = "liveMain";
 }

}
