/*
 * Holds one reward record as plain fields with getters and setters and no logic. uid, auid,
 * goddess and times are ints, while coin, nickname and goddess_name are Strings, so coin stays as
 * text and is not parsed here. Unset fields read 0 or null.
 */
package com.galmeto.base.bean;

public class GoddessKissRewardModel {
    private int auid;
    private String coin;
    private int goddess;
    private String goddess_name;
    private String nickname;
    private int times;
    private int uid;

    public int getAuid() {
        return this.auid;
    }

    public String getCoin() {
        return this.coin;
    }

    public int getGoddess() {
        return this.goddess;
    }

    public String getGoddess_name() {
        return this.goddess_name;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getTimes() {
        return this.times;
    }

    public int getUid() {
        return this.uid;
    }

    public void setAuid(int auid) {
        this.auid = auid;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setGoddess(int goddess) {
        this.goddess = goddess;
    }

    public void setGoddess_name(String goddess_name) {
        this.goddess_name = goddess_name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
