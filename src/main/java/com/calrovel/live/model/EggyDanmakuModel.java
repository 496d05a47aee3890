/*
 * Carries one message payload: sender uid, nickname, level and avatar, the text in contents, a
 * prop string and an int grab_coin, all private with plain getters and setters and no logic. The
 * string fields read as null and grab_coin reads as 0 until they are set. Serializable lets the
 * object travel through Java serialization.
 */
package com.calrovel.live.model;

import java.io.Serializable;

public class EggyDanmakuModel implements Serializable{

    private String contents;
    private String prop;
    private String nickname;
    private String level;
    private String avatar;
    private String uid;
    private int grab_coin;

    public String getAvatar() {
        return avatar;
    }

    public String getContents() {
        return contents;
    }

    public int getGrab_coin() {
        return grab_coin;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProp() {
        return prop;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setGrab_coin(int grab_coin) {
        this.grab_coin = grab_coin;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
