/*
 * Stand-in for imsdk's TIMGroupSystemElemType (old TIM API): the group system messages the relay
 * sends, a group being dissolved and a custom notice from the server.
 */
package com.tencent.imsdk;

public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE,
    TIM_GROUP_SYSTEM_CUSTOM_INFO
}
