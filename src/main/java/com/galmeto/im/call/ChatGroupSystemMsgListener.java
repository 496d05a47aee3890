/*
 * Receives fan-group system notices from MessageReceiver, together with the matched group id.
 */
package com.galmeto.im.call;

import com.galmeto.im.msg.IMMessage;

public interface ChatGroupSystemMsgListener {

    /**
     * @param imMessage 群系统消息
     */
    public void receiveChatGroupSystemMsg(IMMessage imMessage, String groupId);

}
