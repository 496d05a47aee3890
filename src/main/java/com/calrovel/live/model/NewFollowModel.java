/*
 * Read-only bean: choice has a getter but no setter, so the selection is fixed by whatever builds
 * the object, and a missing value reads as false.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A followed user in the follow picker; choice marks the user as selected.
 */
public class NewFollowModel implements Serializable {
    private String nickname;
    private String avatar;
    private boolean choice;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isChoice() {
        return choice;
    }
}
