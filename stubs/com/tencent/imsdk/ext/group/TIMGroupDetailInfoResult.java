/*
 * Stand-in for imsdk's ext.group.TIMGroupDetailInfoResult (old TIM API): one requested group's
 * details, made by the in-process relay (com.tencent.imsdk.ImRelay); empty for no such group.
 */
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfoResult extends TIMGroupDetailInfo {

    public TIMGroupDetailInfoResult(String groupNotification) {
        super(groupNotification);
    }
}
