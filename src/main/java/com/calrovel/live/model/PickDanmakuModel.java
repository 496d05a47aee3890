/*
 * Serializable holder for five values: goddess as an int and four strings, including send_coin and
 * uid, set and read without checks. send_coin stays a string, so a caller needing a number must
 * parse it, and unset strings read back as null and goddess as 0.
 */
package com.calrovel.live.model;

import java.io.Serializable;

public class PickDanmakuModel implements Serializable{
    private int goddess;
    private String goddess_name;
    private String nickname;
    private String send_coin;
    private String uid;

    public int getGoddess() {
        return goddess;
    }

    public String getGoddess_name() {
        return goddess_name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSend_coin() {
        return send_coin;
    }

    public String getUid() {
        return uid;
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

    public void setSend_coin(String send_coin) {
        this.send_coin = send_coin;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
