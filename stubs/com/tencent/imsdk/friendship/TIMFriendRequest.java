/*
 * Stand-in for imsdk's friendship.TIMFriendRequest (old TIM API): whom to add as a friend, and to
 * which friend group. The in-process relay keeps one list of friends, so the group is not used.
 */
package com.tencent.imsdk.friendship;

public class TIMFriendRequest {
    private String identifier;

    public TIMFriendRequest(String identifier) {
        this.identifier = identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setFriendGroup(String friendGroup) {
    }

    public String getIdentifier() {
        return identifier;
    }
}
