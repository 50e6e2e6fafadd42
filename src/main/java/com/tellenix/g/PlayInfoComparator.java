/*
 * Orders VideoPlayInfoBean objects by ascending update time, placing null entries before non-null
 * ones and treating two nulls as equal.
 */
package com.tellenix.g;

import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.Comparator;

public class PlayInfoComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareUpdateTime((VideoPlayInfoBean) o1, (VideoPlayInfoBean) o2);
    }


    public int compareUpdateTime(VideoPlayInfoBean lhs, VideoPlayInfoBean rhs) {

        int result = -1;
        // 两个都为空认为由是相等的
        final int valueFromEqual = 0;
        // Only lhs is null: it sorts first, giving -1.
        if (((rhs != null ? 1 : 0) & (lhs == null ? 1 : 0)) != 0) {
            return -1;
        }

        if (((rhs == null ? 1 : 0) & (lhs != null ? 1 : 0)) != 0) {
            return 1;
        }

        if (lhs == null && rhs == null) {
            result = valueFromEqual;
        } else {
            long lParam = lhs.getUpdateTime();
            long rparam = rhs.getUpdateTime();
            // Example: update times 5 and 9 give -1, 9 and 9 give 0, 9 and 5 give 1.
            result = lParam < rparam ? -1 : (lParam == rparam ? valueFromEqual : 1); // 升序
        }

        return result;

    }
}
