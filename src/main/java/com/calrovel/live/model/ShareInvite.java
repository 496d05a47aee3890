/*
 * Mutable share payload. Title, content, avatar and link have setters so they can be filled or
 * changed before sharing. finish and person are read-only and keep the values the object was built
 * with; if unset, they read as false and 0.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Share content passed from web pages: title, text, picture and link. For invitations, finish
 * tells whether the invitation task is done and person how many people have been invited.
 */
public class ShareInvite implements Serializable {
    private String title;
    private String content;
    private String avatar;
    private String link;
    private boolean finish;
    /**
     * 0 both when no one has been invited and when the value is missing.
     */
    private int person;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isFinish() {
        return finish;
    }

    public int getPerson() {
        return person;
    }
}
