// Stand-in for the live-class SDK's join parameters (com.gensee.entity.InitParam).
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
    private ServiceType serviceType;
    private String domain;
    private String number;
    private String nickName;
    private String joinPwd;
    private long userId;
    private String userData;

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDomain() {
        return domain;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLiveId() {
        return number;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public String getJoinPwd() {
        return joinPwd;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Nothing in this stub sets userData, so this getter always returns null.
     */
    public String getUserData() {
        return userData;
    }
}
