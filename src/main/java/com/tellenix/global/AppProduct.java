/*
 * Holds one product's configuration: its type, display name and storage folder are fixed at
 * construction, while server port, guest credentials and module switches are set through chained
 * setters that return the same object. Two products count as equal when their type strings match,
 * and the type also decides database names: the default type keeps plain names while any other
 * type prefixes them. update copies the changeable settings from another instance onto this one,
 * leaving identity fields untouched.
 */
package com.tellenix.global;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellenix.bean.God;
import com.tellenix.util.ApkFileUtil;

@Keep
public class AppProduct extends God {
    public static final String TAG = "AppProduct";
    /**
     * Read once at class load; while false, setVideoModuleEnable refuses to switch video on.
     */
    public static final boolean VITAMIOLIBSO_EXISTS = Boolean.parseBoolean("true");//vitamio的so库是否存在
    private final String productType;//当前产品对应的type
    private final String productCnName;//产品名称

    private final String folderInSd;//本产品在sd卡下的目录
    private int productServerPort;
    private String guestUserName;
    private String guestPassword;

    private long initTimeStamp;

    private int id;
    private boolean videoModuleEnable;
    private boolean newsModuleEnable;
    private boolean circleModuelEnable;
    private boolean teachcastEnable;

    public AppProduct(Context context, String productType, String productCnName) {
        this.productType = productType;
        this.productCnName = productCnName;
        // The folder is derived from the context and type here, so objects built any other way do
        // not get it computed.
        folderInSd = ApkFileUtil.getProductFolder(context, productType);
    }

    public boolean isTeachcastEnable() {
        return teachcastEnable;
    }

    public static AppProduct objectFromData(String str) {

        // Gson fills the fields straight from the JSON without running the constructor above, so
        // folderInSd holds only what the JSON supplies.
        return new Gson().fromJson(str, AppProduct.class);
    }

    public String getOriginProductType() {
        return "SCZHONGYIZHULI";
    }

    public boolean isDefaultAppProduct() {
        return TextUtils.equals("SCZHONGYIZHULI", getProductType());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppProduct)) {
            return false;
        }
        // Only the type is compared; TextUtils.equals also treats two null types as equal.
        return TextUtils.equals(this.getProductType(), ((AppProduct) o).getProductType());
    }

    public String getProductType() {
        return productType;
    }

    public String getProductCnName() {
        return this.productCnName;
    }

    public String getFolderInSd() {
        return folderInSd;
    }

    public int getProductServerPort() {
        return productServerPort;
    }

    public String getGuestUserName() {
        return guestUserName;
    }

    public AppProduct setGuestUserName(String guestUserName) {
        this.guestUserName = guestUserName;
        return this;
    }

    public String getGuestPassword() {
        return guestPassword;
    }

    public AppProduct setGuestPassword(String guestPassword) {
        this.guestPassword = guestPassword;
        return this;
    }

    public boolean isVideoModuleEnable() {
        return videoModuleEnable;
    }

    public AppProduct setVideoModuleEnable(boolean videoModuleEnable) throws IllegalStateException {
        // Only enabling is checked; passing false always succeeds.
        if (videoModuleEnable && !VITAMIOLIBSO_EXISTS) {
            throw new IllegalStateException("vitamio so lib not exits");
        }
        this.videoModuleEnable = videoModuleEnable;
        return this;
    }

    public boolean isNewsModuleEnable() {
        return newsModuleEnable;
    }

    public AppProduct setNewsModuleEnable(boolean newsModuleEnable) {
        this.newsModuleEnable = newsModuleEnable;
        return this;
    }

    public boolean isCircleModuelEnable() {
        return circleModuelEnable;
    }

    public AppProduct setCircleModuelEnable(boolean circleModuelEnable) {
        this.circleModuelEnable = circleModuelEnable;
        return this;
    }

    public AppProduct setTeachcastEnable(boolean teachcastEnable) {
        this.teachcastEnable = teachcastEnable;
        return this;
    }

    public AppProduct setProductServerPort(int productServerPort) {
        this.productServerPort = productServerPort;
        return this;
    }

    public int getId() {
        return id;
    }

    public AppProduct setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * 当前产品对应的拿科目的数据库
     */
    public String getEverstarDbName() {
        // Example: the default type gives EVERSTAR_DB, while a type ABC gives ABC_EVERSTAR_DB.
        return isDefaultAppProduct() ? "EVERSTAR_DB" : getProductType() + "_" + "EVERSTAR_DB";
    }

    /**
     * 当前产品对应的视频的数据库
     */
    public String getVideoDbName() {

		// Same rule: a type ABC gives ABC_VideoDB.
		return isDefaultAppProduct() ? "VideoDB" : getProductType() + "_" + "VideoDB";
    }


    /**
     * Copies every setting except type, name, folder, id and init time stamp; if
     * setVideoModuleEnable throws, port and guest fields are already overwritten while the
     * remaining flags keep their old values.
     */
    public void update(AppProduct newProduct) {

        setProductServerPort(newProduct.getProductServerPort());
        setGuestUserName(newProduct.getGuestUserName());
        setGuestPassword(newProduct.getGuestPassword());
        setVideoModuleEnable(newProduct.isVideoModuleEnable());
        setNewsModuleEnable(newProduct.isNewsModuleEnable());
        setCircleModuelEnable(newProduct.isCircleModuelEnable());
        setTeachcastEnable(newProduct.isTeachcastEnable());

    }
}
