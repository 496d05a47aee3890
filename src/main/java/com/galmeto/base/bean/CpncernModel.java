/*
 * Holds eight values (six profile Strings, a Boolean follow and a token) behind plain accessors.
 * It implements Serializable, and no field is transient, so Java object serialization writes every
 * field, token included.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class CpncernModel implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String sign;
    private String xanchor;
    private String vip_level;
    private Boolean follow;
    /**
     * token starts as an empty String rather than null, unlike the other String fields, so
     * getToken returns non-null unless setToken is given null.
     */
    private String token = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * Returns the boxed Boolean as is, so the result is null until setFollow is called. Using it
     * directly in a condition unboxes it and throws NullPointerException when it is null.
     */
    public Boolean isFollow() {
        return follow;
    }

    public void setFollow(Boolean follow) {
        this.follow = follow;
    }

    /**
     * The text covers uid through vip_level but leaves out follow and token, so printing or
     * logging an instance never shows the token.
     */
    @Override
    public String toString() {
        return "CpncernModel{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", sign='" + sign + '\'' +
                ", xanchor='" + xanchor + '\'' +
                ", vip_level='" + vip_level + '\'' +
                '}';
    }
}
