/*
 * Callback pair the PK screens use to start a PK with a user id or abandon one.
 */
package com.calrovel.live.room.pk;

public interface OnPKRoomListener {
    void startPk(String uid);

    void cancelLinkPk();
}
