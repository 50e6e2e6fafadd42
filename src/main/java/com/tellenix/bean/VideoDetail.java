/*
 * Models a course's video catalog as a Serializable tree: VideoDetail holds units (VideoCategory),
 * each unit holds chapters (ChaptersBean), and each chapter holds videos (VideoItemBean). The
 * parsed fields have no setters. The exceptions are the chapter's unitId and, on each video, the
 * course, unit and chapter ids, which are set through chained setters so the video can report its
 * own level ids to the player through ICVPlayerInfo. Playback and download info are attached to a
 * video at runtime and are transient, so they do not survive serialization.
 */
package com.tellenix.bean;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.oblelio.cvplayer.interfaces.ICVPlayerInfo;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.model.VideoPlayInfoBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程的视频目录：单元 → 章节 → 视频，以及授课老师
 */
public class VideoDetail implements Serializable {
    private String basepath;
    private List<VideoCategory> videos;
    private List<Teacher> teaches;

    public String getBasepath() {
        return basepath;
    }

    public List<VideoCategory> getVideos() {
        return videos;
    }

    public List<Teacher> getTeaches() {
        return teaches;
    }

    public static class Teacher implements Serializable {
        private String name;
        private String img;
        private String info;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getInfo() {
            return info;
        }
    }

    public static class VideoCategory implements Serializable {
        private int unitId;
        private String parentName;
        private List<ChaptersBean> chapters;

        public int getUnitId() {
            return unitId;
        }

        public String getParentName() {
            return parentName;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }

        public static class ChaptersBean implements Serializable {
            /**
             * This chapter id is an int, while VideoItemBean keeps chapterId as a String, so
             * copying it down through setChapterId needs a conversion to text.
             */
            private int charpterId;
            private String charpterName;
            private String unitId;
            private List<VideoItemBean> videos;

            public int getCharpterId() {
                return charpterId;
            }

            public String getCharpterName() {
                return charpterName;
            }

            public String getUnitId() {
                return unitId;
            }

            /**
             * This is the only setter on the chapter level, so unitId can be assigned after the
             * tree has been parsed.
             */
            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }

            public List<VideoItemBean> getVideos() {
                return videos;
            }

            /**
             * 一个视频；层级 课程(Top) → 单元(Middle) → 章节(Low)
             */
            public static class VideoItemBean extends OriginalVideoBean implements ICVPlayerInfo, Serializable {
                private String videoId;
                private String polyvId;
                private String title;
                /**
                 * ICVPlayerInfo.ROLE_TYPE_*
                 */
                private int roleType;
                /**
                 * Returned unchanged through ICVPlayerInfo, and 0 when never filled.
                 */
                private long limitWatchPosition;
                /**
                 * These three ids are filled through the chained setters below and back
                 * getLevelTopId, getLevelMiddleId and getLevelLowId.
                 */
                private String courseId;
                private String unitId;
                private String chapterId;
                private int progress;
                /**
                 * Transient: Java serialization and Gson both skip these two fields, so after a
                 * round trip they are null and must be attached again.
                 */
                private transient VideoPlayInfoBean videoPlayInfoBean;
                private transient VideoDownloadInfo videoDownloadInfo;

                /**
                 * Each setter returns this so the ids can be set in one chain, for example
                 * item.setCourseId(c).setUnitId(u).setChapterId(ch).
                 */
                public VideoItemBean setCourseId(String courseId) {
                    this.courseId = courseId;
                    return this;
                }

                public VideoItemBean setUnitId(String unitId) {
                    this.unitId = unitId;
                    return this;
                }

                public VideoItemBean setChapterId(String chapterId) {
                    this.chapterId = chapterId;
                    return this;
                }

                public String getChapterId() {
                    return chapterId;
                }

                public String getPolyvId() {
                    return polyvId;
                }

                /**
                 * 只有完整观看权限的视频可以下载
                 */
                @Override
                public boolean haveDownloadRole() {
                    // Only the single role value ROLE_TYPE_ENABLE grants download; every other
                    // roleType returns false.
                    return roleType == ROLE_TYPE_ENABLE;
                }

                public int getProgress() {
                    return progress;
                }

                public void setProgress(int progress) {
                    this.progress = progress;
                }

                public VideoPlayInfoBean getVideoPlayInfoBean() {
                    return videoPlayInfoBean;
                }

                public void setVideoPlayInfoBean(VideoPlayInfoBean videoPlayInfoBean) {
                    this.videoPlayInfoBean = videoPlayInfoBean;
                }

                public VideoDownloadInfo getVideoDownloadInfo() {
                    return videoDownloadInfo;
                }

                public void setVideoDownloadInfo(VideoDownloadInfo videoDownloadInfo) {
                    this.videoDownloadInfo = videoDownloadInfo;
                }

                @Override
                public String getVideoId() {
                    return videoId;
                }

                @Override
                public String getTitle() {
                    return title;
                }

                @Override
                public Bundle getData() {
                    // The player gets no extra data from this item; the method returns null every
                    // time.
                    return null;
                }

                @Override
                public int getRoleType() {
                    return roleType;
                }

                @Override
                public long getLimitWatchPosition() {
                    return limitWatchPosition;
                }

                @NonNull
                @Override
                public String getLevelLowId() {
                    // chapterId is a String, so this call resolves to String.valueOf(Object); a
                    // null chapterId becomes the text "null" rather than null, which keeps the
                    // @NonNull contract even before setChapterId is called.
                    return String.valueOf(chapterId);
                }

                @NonNull
                @Override
                public String getLevelMiddleId() {
                    // As with the low id, a unitId that was never set comes back as the text
                    // "null", not null.
                    return String.valueOf(unitId);
                }

                @Nullable
                @Override
                public String getLevelTopId() {
                    // The value is returned as stored, so it is null when setCourseId was never
                    // called, which matches @Nullable.
                    return courseId;
                }
            }
        }
    }
}
