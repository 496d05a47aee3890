/*
 * Viewer room callbacks for requesting a mic link and showing or hiding its close control.
 */
package com.calrovel.live.room.listener;

public interface ViewerActivityInterface extends BaseRoomInterface {

    /**
     * 请求连麦
     */
    void startLinkMic();


    void showCloseLinkMac();

    /**
     *  隐藏关闭连麦
     */
    void hideCloseLinkMac();

}
