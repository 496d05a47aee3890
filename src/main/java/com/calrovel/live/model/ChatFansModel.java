/*
 * Mutable bean with a getter and setter for each field, so one instance can be filled before
 * sending and read after receiving; because it is Serializable it can travel in an Intent or
 * Bundle.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * One fans-group chat message as sent in the IM text: the sender's nickname, avatar and fans
 * level with the text.
 */
public class ChatFansModel implements Serializable {
    private String nickName;
    private String headPic;
    private String content;
    /**
     * An int, so a message without a level reads as 0.
     */
    private int fansLevel;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFansLevel() {
        return fansLevel;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }
}
