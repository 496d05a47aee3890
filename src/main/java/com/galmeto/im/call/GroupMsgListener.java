package com.galmeto.im.call;

import com.galmeto.im.msg.IMMessage;

/**
 * 接受群消息通知
 *
 */
public interface GroupMsgListener {
    /**
     * 接收群消息普通消息
     *
     * @param imMessage 群消息
     */
    public void receiveGroupMsg(IMMessage imMessage, String groupId);

}
