/*
 * Serializable tree: a result code and a list of courses, each with an id, a name and its
 * chapters. Each chapter holds a unit id, a chapter id, a name and a video count. Every nested
 * class is Serializable as well, which serializing the outer object needs. All values are
 * read-only from outside.
 */
package com.tellenix.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 班级地图: 每门课程一页, 列出它的章节
 */
public class ClassMapBean implements Serializable {
    private int code;
    private List<MapVideoDetail> details;

    public int getCode() {
        return code;
    }

    public List<MapVideoDetail> getDetails() {
        return details;
    }

    public static class MapVideoDetail implements Serializable {
        private int courseId;
        private String name;
        private List<ChapterBean> chapters;

        public int getCourseId() {
            return courseId;
        }

        public String getName() {
            return name;
        }

        public List<ChapterBean> getChapters() {
            return chapters;
        }

        public static class ChapterBean implements Serializable {
            private int unitId;
            private int charpterId;
            private String charpterName;
            private int videoCount;

            public int getUnitId() {
                return unitId;
            }

            public int getCharpterId() {
                return charpterId;
            }

            public String getCharpterName() {
                return charpterName;
            }

            public int getVideoCount() {
                return videoCount;
            }
        }
    }
}
