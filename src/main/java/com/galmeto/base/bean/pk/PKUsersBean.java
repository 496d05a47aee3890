package com.galmeto.base.bean.pk;

/**
 * One top supporter on a side of a PK, shown by avatar; the uid opens that user's card.
 */
public class PKUsersBean {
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
