/*
 * Holds two int codes, gender and identity, and converts them to and from a Parcel and a Gson JSON
 * string. The Parcel constructor and writeToParcel are one pair, fromJsonStr and toJson the other.
 * Setters return this so calls can be chained.
 */
package com.sytatia.genseelive.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * @Description gensee sdk的附带参数类
 */

@Keep
@SuppressWarnings("unused")
public class GSUserData implements Parcelable {

    private int gender;
    private int identity;

    public static final Parcelable.Creator<GSUserData> CREATOR = new Parcelable.Creator<GSUserData>() {

        public GSUserData createFromParcel(Parcel source) {
            return new GSUserData(source);
        }

        public GSUserData[] newArray(int size) {
            return new GSUserData[size];
        }

    };

    /**
     * Reads gender and then identity. Parcel values carry no names, so this order must match
     * writeToParcel exactly.
     */
    protected GSUserData(Parcel source) {
        gender = source.readInt();
        identity = source.readInt();
    }

    public GSUserData() {
    }

    @Nullable
    public static GSUserData fromJsonStr(String jsonStr) {
        // A null or empty string returns null at once, without calling Gson.
        if (TextUtils.isEmpty(jsonStr)) return null;
        GSUserData userData = null;
        // If the JSON cannot be parsed, the exception is printed and null is returned, so callers
        // must check for null.
        try {
            userData = new Gson().fromJson(jsonStr, GSUserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, gender then identity, is the read order of the Parcel constructor.
        dest.writeInt(gender);
        dest.writeInt(identity);
    }

    public int getGender() {
        return gender;
    }

    public int getIdentity() {
        return identity;
    }

    /**
     * FEMALE is 0, the default int value, so a new GSUserData() with no setGender call reports
     * FEMALE.
     */
    public static interface GenderType {
        int MALE = 1;
        int FEMALE = 0;
    }

    public static interface IdentityType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
    }

    public GSUserData setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public GSUserData setIdentity(int identity) {
        this.identity = identity;
        return this;
    }

    /**
     * Gson skips static fields by default, so CREATOR is left out and only gender and identity
     * appear in the output.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        return "UserData{" +
                "gender=" + gender +
                ", identity=" + identity +
                '}';
    }
}
