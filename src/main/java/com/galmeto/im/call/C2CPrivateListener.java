/*
 * A callback handed private-chat text; MessageReceiver calls it for every C2C text message.
 */
package com.galmeto.im.call;

import com.galmeto.im.msg.TextMessage;

/**
 * 接受单聊系统消息通知
 *
 */
public interface C2CPrivateListener {
    public void receivePrivateMsg(TextMessage textMessage);
}
