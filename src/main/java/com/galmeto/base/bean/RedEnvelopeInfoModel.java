/*
 * Flat holder of two Strings and one int with get/set pairs and no logic.
 */
package com.galmeto.base.bean;

public class RedEnvelopeInfoModel {

    private String avatar;
    private String nickname;
    /**
     * A camel-case int that is zero until set; unlike avatar and nickname it is numeric, so
     * callers need no parsing.
     */
    private int goddessRedPack;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGoddessRedPack() {
        return goddessRedPack;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGoddessRedPack(int goddessRedPack) {
        this.goddessRedPack = goddessRedPack;
    }
}
