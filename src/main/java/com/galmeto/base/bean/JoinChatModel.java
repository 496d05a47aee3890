/*
 * Holds a single int, nowords, with a plain getter and setter.
 */
package com.galmeto.base.bean;

/**
 * 加入聊天室
 */
public class JoinChatModel {
    private int nowords;

    public int getNowords() {
        return nowords;
    }

    public void setNowords(int nowords) {
        this.nowords = nowords;
    }
}
