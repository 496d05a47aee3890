package com.galmeto.base.bean;

/**
 * The opponent found by random PK matching: its uid starts the PK and its avatar is shown.
 */
public class PKRandomModel {
    private String uid;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
