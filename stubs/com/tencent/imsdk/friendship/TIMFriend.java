/*
 * Stand-in for imsdk's friendship.TIMFriend (old TIM API): one entry of a friend list, made by the
 * in-process relay (com.tencent.imsdk.ImRelay).
 */
package com.tencent.imsdk.friendship;

public class TIMFriend {
    private final String identifier;

    public TIMFriend(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
