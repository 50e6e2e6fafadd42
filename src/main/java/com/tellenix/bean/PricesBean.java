/*
 * Course price package that can travel both as an Android Parcel and through Java serialization.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, and
 * CREATOR connects the two for the framework, so both methods must change together. Outside of
 * parceling the object is read-only through its getters.
 */
package com.tellenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 课程价格（套餐）
 */
public class PricesBean implements Parcelable, Serializable {
    private int id;
    private int relationCourseId;
    private String name;
    private float price;
    private float relationCoursePrice;
    private boolean shu;
    private boolean xiti;
    private String url;
    /**
     * Starts at 100, so an instance built with the no-arg constructor that never has discount set
     * keeps 100; a parcel overwrites it with the value that was written.
     */
    private int discount = 100;
    private float originalPrice;
    private boolean goumai;
    private String adpic;

    public PricesBean() {
    }

    /**
     * Must read the same types in the same order as writeToParcel; one field read out of place
     * shifts every value after it.
     */
    protected PricesBean(Parcel in) {
        id = in.readInt();
        relationCourseId = in.readInt();
        name = in.readString();
        price = in.readFloat();
        relationCoursePrice = in.readFloat();
        // Booleans travel as one byte, and any nonzero byte reads back as true.
        shu = in.readByte() != 0;
        xiti = in.readByte() != 0;
        url = in.readString();
        discount = in.readInt();
        originalPrice = in.readFloat();
        goumai = in.readByte() != 0;
        adpic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(relationCourseId);
        // Parcel writeString accepts null and readString returns null again, so null strings
        // survive the round trip.
        dest.writeString(name);
        dest.writeFloat(price);
        dest.writeFloat(relationCoursePrice);
        dest.writeByte((byte) (shu ? 1 : 0));
        dest.writeByte((byte) (xiti ? 1 : 0));
        dest.writeString(url);
        dest.writeInt(discount);
        dest.writeFloat(originalPrice);
        dest.writeByte((byte) (goumai ? 1 : 0));
        dest.writeString(adpic);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable; the framework uses it to rebuild single instances and arrays.
     */
    public static final Creator<PricesBean> CREATOR = new Creator<PricesBean>() {
        @Override
        public PricesBean createFromParcel(Parcel in) {
            return new PricesBean(in);
        }

        @Override
        public PricesBean[] newArray(int size) {
            return new PricesBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getRelationCourseId() {
        return relationCourseId;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public float getRelationCoursePrice() {
        return relationCoursePrice;
    }

    public boolean isshu() {
        return shu;
    }

    public boolean isxiti() {
        return xiti;
    }

    public String getUrl() {
        return url;
    }

    public int getDiscount() {
        return discount;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public boolean isGoumai() {
        return goumai;
    }

    public String getAdpic() {
        return adpic;
    }
}
