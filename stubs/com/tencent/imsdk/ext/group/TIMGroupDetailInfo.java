/*
 * Stand-in for imsdk's ext.group.TIMGroupDetailInfo (old TIM API): a group's details as the
 * in-process relay (com.tencent.imsdk.ImRelay) keeps them; the app reads the notice.
 */
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
    private final String groupNotification;

    TIMGroupDetailInfo(String groupNotification) {
        this.groupNotification = groupNotification;
    }

    public String getGroupNotification() {
        return groupNotification;
    }
}
