/*
 * A single callback that is handed each incoming link-related system notice as a TextMessage.
 */
package com.galmeto.im.call;

import com.galmeto.im.msg.TextMessage;

/**
 * 接受连麦系统消息通知
 *
 */
public interface C2CLinkListener {
    public void receiveLinkMsg(TextMessage textMessage);
}
