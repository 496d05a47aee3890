/*
 * Holds eleven values, with avatar, nickname and uid as Strings and eight ints, each behind a
 * plain getter and setter. Nothing here checks ranges or links one field to another. An int left
 * unset reads as 0, which cannot be told apart from a stored 0.
 */
package com.galmeto.base.bean;

public class ChatFansModel {

    private int assistance;
    private String avatar;
    private String nickname;
    /**
     * uid is a String here, while EggyRewardMsgModel.MsgBean keeps uid as an int, so passing an id
     * from one to the other needs a conversion.
     */
    private String uid;
    private int gnid;
    private int is_online;
    private int level;
    private int continuity_day;
    /**
     * vip_level is an int here but a String in CpncernModel and AftrtHtmlModel, so comparing
     * levels across these models needs parsing on one side.
     */
    private int vip_level;
    private int fans_level;
    private int noword;

    public int getAssistance() {
        return assistance;
    }

    public void setAssistance(int assistance) {
        this.assistance = assistance;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getGnid() {
        return gnid;
    }

    public void setGnid(int gnid) {
        this.gnid = gnid;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getContinuity_day() {
        return continuity_day;
    }

    public void setContinuity_day(int continuity_day) {
        this.continuity_day = continuity_day;
    }

    public int getFans_level() {
        return fans_level;
    }

    public void setFans_level(int fans_level) {
        this.fans_level = fans_level;
    }

    public int getNoword() {
        return noword;
    }

    public void setNoword(int noword) {
        this.noword = noword;
    }
}
