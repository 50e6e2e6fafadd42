package com.tellenix.bean.topicInfo;

/**
 * 浏览笔记的进度(不分区)
 */
public class LookUpNotesInfo extends DoTopicInfo {
}
