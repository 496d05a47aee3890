/*
 * Base class for the app's IM message types, each tied to one element type E. It holds the SDK
 * message and the element read from it. Subclasses supply parsing, building, saving and the
 * conversation-list text, while this class passes sender, id, conversation and read-state calls
 * through to the SDK message. A received message must go through parseFrom before timElem and
 * getMsgType carry anything.
 */
package com.galmeto.im.msg;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * An IM message as the app handles it: the TIM message and its element of type E. A received
 * message is wrapped with {@link #IMMessage(TIMMessage)} and read by {@link #parseFrom()}; an
 * outgoing one starts from a new TIM message that {@link #buildTimMsg()} fills.
 */
public abstract class IMMessage<E extends TIMElem> {

    /**
     * Public and mutable; every getter below reads it at the time of the call.
     */
    public TIMMessage timMessage;
    /**
     * The element this message is about: the first one of a received message.
     */
    public E timElem;

    public IMMessage() {
        // An empty SDK message for an outgoing one; buildTimMsg adds its element later.
        timMessage = new TIMMessage();
    }

    public IMMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    /**
     * Reads the first element of the wrapped message; returns this message.
     */
    @SuppressWarnings("unchecked")
    public IMMessage<E> parseFrom() {
        // A message with no elements leaves timElem null and skips parseIMMessage, so getMsgType
        // then returns null.
        if (timMessage.getElementCount() > 0) {
            // The cast is unchecked, so the element's actual class is not verified at this point.
            timElem = (E) timMessage.getElement(0);
            parseIMMessage(timElem);
        }
        return this;
    }

    protected abstract void parseIMMessage(E elem);

    /**
     * The TIM message to send, with this message's content as its element.
     */
    public abstract TIMMessage buildTimMsg();

    public abstract void save();

    /**
     * The text shown for this message in a conversation list.
     */
    public abstract String getConvShowContent();

    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public E getTimElem() {
        return timElem;
    }

    /**
     * The element's type; null for a message without one.
     */
    public TIMElemType getMsgType() {
        // Reads the type from the element itself, so it reports what parseFrom found, whatever the
        // subclass.
        return timElem == null ? null : timElem.getType();
    }

    /**
     * The type of the conversation the message was sent or received in; null before it is sent.
     */
    public TIMConversationType getConvType() {
        // The conversation is read from the SDK message on each call rather than stored here.
        TIMConversation conversation = timMessage.getConversation();
        return conversation == null ? null : conversation.getType();
    }

    public String getSender() {
        return timMessage.getSender();
    }

    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> callback) {
        timMessage.getSenderProfile(callback);
    }

    public String getMsgId() {
        return timMessage.getMsgId();
    }

    public boolean isSelf() {
        // Comes from the SDK message, so it is true for messages sent by the logged-in account.
        return timMessage.isSelf();
    }

    /**
     * Marks the conversation read up to this message; the outcome is not reported.
     */
    public void setRead() {
        TIMConversation conversation = timMessage.getConversation();
        // Without a conversation there is nothing to mark, so it returns without calling the SDK.
        if (conversation == null) {
            return;
        }
        conversation.setReadMessage(timMessage, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
