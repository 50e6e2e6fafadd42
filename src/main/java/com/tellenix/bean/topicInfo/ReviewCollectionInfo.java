package com.tellenix.bean.topicInfo;

/**
 * 浏览收藏的进度(不分区)
 */
public class ReviewCollectionInfo extends DoTopicInfo {
}
