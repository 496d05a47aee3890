package com.galmeto.im.call;

import com.galmeto.im.msg.IMMessage;

/**
 * 接受群系统消息通知
 *
 */
public interface GroupSystemMsgListener {

    /**
     * @param imMessage 群系统消息
     */
    public void receiveGroupSystemMsg(IMMessage imMessage, String groupId);

}
