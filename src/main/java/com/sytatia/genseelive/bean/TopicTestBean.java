/*
 * Wraps one nested Message, a key/value pair of strings, so that it can pass through a Parcel. The
 * outer object writes the Message with writeParcelable. Reading it back uses Message's class
 * loader, which relies on Message.CREATOR to rebuild it. Message writes key and then value as
 * strings. Outside a Parcel a Message can only be created empty.
 */
package com.sytatia.genseelive.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * @Description 答题数据
 */

@Keep
@SuppressWarnings("unused")
public class TopicTestBean implements Parcelable {
    private Message msg;

    public static final Parcelable.Creator<TopicTestBean> CREATOR = new Parcelable.Creator<TopicTestBean>() {

        public TopicTestBean createFromParcel(Parcel source) {
            return new TopicTestBean(source);
        }

        public TopicTestBean[] newArray(int size) {
            return new TopicTestBean[size];
        }

    };

    protected TopicTestBean(Parcel source) {
        // Message's class loader lets the Parcel find Message.CREATOR when rebuilding the nested
        // object.
        msg = source.readParcelable(Message.class.getClassLoader());
    }

    public TopicTestBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null msg is also allowed here: Parcel writes a null marker, and readParcelable returns
        // null for it.
        dest.writeParcelable(msg, flags);
    }

    public Message getMsg() {
        return msg;
    }

    /**
     * Stores the given reference as is, replacing any previous message.
     */
    public void setMsg(Message msg) {
        this.msg = msg;
    }

    /**
     * Key and value have no setters; in this class they are set only by the Parcel constructor, so
     * a new Message() keeps both null.
     */
    public static class Message implements Parcelable {
        private String key;
        private String value;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Key is written before value. Message(Parcel) reads in the same order, and swapping
            // either side would exchange the two strings.
            dest.writeString(key);
            dest.writeString(value);
        }

        public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {

            public Message createFromParcel(Parcel source) {
                return new Message(source);
            }

            public Message[] newArray(int size) {
                return new Message[size];
            }

        };

        protected Message(Parcel in) {
            // writeString and readString keep null, so a null key or value survives the round
            // trip.
            key = in.readString();
            value = in.readString();
        }

        public Message() {
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
