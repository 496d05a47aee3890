/*
 * Wraps one IM message and the conversation it goes to. Each ElemOption becomes an element in the
 * order it is added, and send hands the message to the conversation. The builder holds a single
 * message object, so every call to send passes that same object.
 */
package com.galmeto.im;

import com.quararen.logger.LogUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * Builds one message from element options, in order, and sends it in a conversation.
 */
public class MessageBuilder {
    private final TIMConversation conversation;
    private final TIMMessage message = new TIMMessage();

    public MessageBuilder(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public MessageBuilder(TIMConversationType type, String peer) {
        // Gets the conversation for this type and peer from the SDK manager.
        this(TIMManager.getInstance().getConversation(type, peer));
    }

    public MessageBuilder addElemOption(ElemOption option) {
        // The element is built right away, so addData calls made on the option afterwards do not
        // reach this message.
        message.addElement(option.buildElem());
        return this;
    }

    /**
     * Without a callback a failed send is only logged.
     */
    public void send(TIMValueCallBack<TIMMessage> callback) {
        // A fresh fallback callback is made for each send, and it ignores success.
        conversation.sendMessage(message, callback != null ? callback : new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // The peer is read from the same conversation when the error arrives.
                LogUtil.tag("IMLOG:  ").debug("send failed to " + conversation.getPeer() + " code=" + code + " msg=" + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
            }
        });
    }
}
