/*
 * Callbacks for closing a room, inherited by the streamer and viewer room interfaces.
 */
package com.calrovel.live.room.listener;

public interface BaseRoomInterface {
    /**
     * 关闭弹框
     */

    void closeRoom(boolean isFinishAc);
    /**
     * 登录关闭
     */
    void closeRoomLogin(String dialogMsg);

}
