/*
 * Serializable holder for eight values, with level as the only int and the rest strings, moved
 * through plain getters and setters. numval and diff_numval are strings too, so sorting or
 * comparing them numerically needs parsing first; comparing the strings directly puts "10" before
 * "9".
 */
package com.calrovel.live.model;

import java.io.Serializable;

public class RankingListModel implements Serializable {
    private String avatar;
    private String diff_numval;
    private String familyname;
    /**
     * Defaults to 0 when never set, which a caller cannot tell apart from a real level of 0.
     */
    private int level;
    private String nickname;
    private String numval;
    private String star;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public String getDiff_numval() {
        return diff_numval;
    }

    public String getFamilyname() {
        return familyname;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNumval() {
        return numval;
    }

    public String getStar() {
        return star;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDiff_numval(String diff_numval) {
        this.diff_numval = diff_numval;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumval(String numval) {
        this.numval = numval;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
