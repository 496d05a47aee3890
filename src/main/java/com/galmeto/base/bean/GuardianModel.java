package com.galmeto.base.bean;

/**
 * One guardian in an anchor's guardian ranking. amount (the intimacy value) and level are Strings,
 * so they are parsed where numbers are needed. ouid is the fallback id used when uid is absent.
 */
public class GuardianModel {
    private String uid;
    private String ouid;
    private String nickname;
    private String avatar;
    private String level;
    private String amount;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOuid() {
        return ouid;
    }

    public void setOuid(String ouid) {
        this.ouid = ouid;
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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
