/*
 * Keys redo progress by a composite zone string.
 */
package com.tellenix.bean.topicInfo;

/**
 * 错题重做的进度, 分区由科目和错题状态组成
 */
public class RedoWrongInfo extends DoTopicInfo {

    public RedoWrongInfo() {
    }

    public RedoWrongInfo(int zoneId, int kStype) {
        super(createZoneId(zoneId, kStype));
    }

    /**
     * Joins both ints with an underscore, so (12, 3) gives "12_3".
     */
    public static String createZoneId(int zoneId, int kStype) {
        return zoneId + "_" + kStype;
    }
}
