/*
 * Response holder with public fields: a code and a list of items, each pairing an id with a state
 * value.
 */
package com.tellenix.bean.response;

import java.util.List;

/**
 * 服务器上的错题本
 */
public class TopicWrongResponse {
    public int code;
    public List<TopicWrongItem> wrongs;

    public static class TopicWrongItem {
        public int id;
        public int state;

        public TopicWrongItem(int id, int state) {
            this.id = id;
            this.state = state;
        }
    }
}
