/*
 * Serializable holder for two values, an avatar string and an int avatarstatus, with plain getters
 * and setters; an unset avatarstatus reads as 0.
 */
package com.calrovel.live.model;

import java.io.Serializable;

public class uploadPicModle implements Serializable {
    private String avatar;
    private int avatarstatus;

    public String getAvatar() {
        return avatar;
    }

    public int getAvatarstatus() {
        return avatarstatus;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarstatus(int avatarstatus) {
        this.avatarstatus = avatarstatus;
    }
}
