/*
 * Holds a simple message: the sender's id, nickname and avatar, the text, and an int userAction
 * code, with plain getters and setters and no logic. It implements neither Serializable nor
 * Parcelable, so it cannot be put into a Bundle or Intent as it is. userAction reads 0 until it is
 * set.
 */
package com.calrovel.live.model;

/**
 * 金波礼物信息
 */

public class MsgJinBoMode {
    private String headPic;
    private String msg;
    private String nickName;
    private String userId;
    private int userAction;

    public String getHeadPic() {
        return headPic;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickName() {
        return nickName;
    }

    public int getUserAction() {
        return userAction;
    }

    public String getUserId() {
        return userId;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
