/*
 * Holds one message payload: the sender's uid, nickname, level and avatar, the message text, award
 * and send_coin strings, and several int flags and type codes, all private with plain accessors
 * and no logic. Here uid is an int while level and send_coin are strings, so copying values
 * between this and string-based models needs conversion. Serializable allows Java serialization of
 * every field.
 */
package com.calrovel.live.model;

import java.io.Serializable;

public class GoddessDanmakuModel implements Serializable {

    /**
     * err, goddess_type, isPickDanmaku and goddess are ints that read as 0 until they are set;
     * this class only stores them and gives them no other meaning.
     */
    private int err;
    private int uid;
    private String award;
    private String send_coin;
    private String level;
    private int goddess_type;
    private String msg;
    private String avatar;
    private int isPickDanmaku;
    private int goddess;
    private String goddess_name;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getAward() {
        return award;
    }

    public int getErr() {
        return err;
    }

    public int getGoddess() {
        return goddess;
    }

    public String getGoddess_name() {
        return goddess_name;
    }

    public int getGoddess_type() {
        return goddess_type;
    }

    public int getIsPickDanmaku() {
        return isPickDanmaku;
    }

    public String getLevel() {
        return level;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSend_coin() {
        return send_coin;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public void setGoddess(int goddess) {
        this.goddess = goddess;
    }

    public void setGoddess_name(String goddess_name) {
        this.goddess_name = goddess_name;
    }

    public void setGoddess_type(int goddess_type) {
        this.goddess_type = goddess_type;
    }

    public void setIsPickDanmaku(int isPickDanmaku) {
        this.isPickDanmaku = isPickDanmaku;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSend_coin(String send_coin) {
        this.send_coin = send_coin;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
