/*
 * Stand-in for imsdk's TIMGroupSystemElem (old TIM API): a group system message from the relay,
 * either a group being dissolved (by opUser) or a server notice carrying userData.
 */
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;
    private final String groupId;
    private final String opUser;
    private final byte[] userData;

    TIMGroupSystemElem(TIMGroupSystemElemType subtype, String groupId, String opUser, byte[] userData) {
        this.subtype = subtype;
        this.groupId = groupId;
        this.opUser = opUser;
        this.userData = userData == null ? new byte[0] : userData;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getOpUser() {
        return opUser;
    }

    public byte[] getUserData() {
        return userData;
    }
}
