/*
 * Flat holder for one fan's entry. assistance, continuity_day, fans_level, level, rank, sign_rank
 * and vip_level are ints; avatar, fans_name, nickname and uid are Strings. There is no logic,
 * validation or serialization support. Each getter returns the value last set, or 0 or null before
 * any set. EntenModel keeps vip_level as a String, but this class stores it as an int, so values
 * moved between the two need conversion.
 */
package com.galmeto.base.bean;

public class FansModel {
    private int assistance;
    private String avatar;
    private int continuity_day;
    private int fans_level;
    private String fans_name;
    private int level;
    private String nickname;
    private int rank;
    private int sign_rank;
    /**
     * A String here, unlike the long uid in FansCheckModel and the int uid in
     * FansCheckMsgModel.MsgBean.
     */
    private String uid;
    private int vip_level;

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

    public String getFans_name() {
        return fans_name;
    }

    public void setFans_name(String fans_name) {
        this.fans_name = fans_name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getSign_rank() {
        return sign_rank;
    }

    public void setSign_rank(int sign_rank) {
        this.sign_rank = sign_rank;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }
}
