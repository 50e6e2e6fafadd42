package com.tellenix.bean.topicInfo;

/**
 * 浏览排行题目的进度(不分区)
 */
public class ViewRankInfo extends DoTopicInfo {
}
