/*
 * Read-only bean for one linked user: every field is text with no setter, so its values come only
 * from the data the object is built from.
 */
package com.calrovel.live.model.linkmic;

import java.io.Serializable;

/**
 * A user linked to the anchor's mic, with the stream to play for that user.
 */
public class LinkMicModel implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String playUrl;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
