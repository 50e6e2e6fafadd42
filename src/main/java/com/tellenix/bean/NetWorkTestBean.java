/*
 * Parses a video-play JSON reply into nested beans with Gson, for a network test: the result code,
 * the video title, and for each quality a list of copies with play URLs. Gson fills the private
 * fields by matching JSON keys to field names, so renaming a field changes which key it reads.
 */
package com.tellenix.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 视频播放信息（网络测试用）
 */
public class NetWorkTestBean {
    private ResponseBean response;

    /**
     * Builds a fresh Gson on each call; null or empty input returns null, and malformed JSON
     * throws.
     */
    public static NetWorkTestBean objectFromData(String str) {
        return new Gson().fromJson(str, NetWorkTestBean.class);
    }

    public ResponseBean getResponse() {
        return response;
    }

    public static class ResponseBean {
        private int result;
        private VideoBean video;
        private List<QualitiesBean> qualities;

        public int getResult() {
            return result;
        }

        public VideoBean getVideo() {
            return video;
        }

        public List<QualitiesBean> getQualities() {
            return qualities;
        }

        public static class VideoBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }

        /**
         * One quality can list several copies, each with its own play URL.
         */
        public static class QualitiesBean {
            private List<CopiesBean> copies;

            public List<CopiesBean> getCopies() {
                return copies;
            }

            public static class CopiesBean {
                private String playurl;

                public String getPlayurl() {
                    return playurl;
                }
            }
        }
    }
}
