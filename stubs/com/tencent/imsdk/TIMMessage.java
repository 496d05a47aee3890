/*
 * Stand-in for imsdk's TIMMessage (old TIM API): a message of elements. The relay stamps it when it
 * is sent (sender, sequence, id, time) and hands each receiver its own copy, bound to the
 * receiver's conversation.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elements = new ArrayList<>();
    String sender = "";
    /** The relay's order of messages; 0 until sent. */
    long seq;
    String msgId = "";
    long time = System.currentTimeMillis() / 1000;
    boolean self;
    TIMConversation conversation;

    public TIMMessage() {
    }

    /** Returns 0 when added, 1 for no element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    /** The element at i, or null outside the message. */
    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    /** The sender's identifier; empty until sent. */
    public String getSender() {
        return sender;
    }

    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> callback) {
        ImRelay.getInstance().profile(sender, callback);
    }

    /** The conversation it was sent or received in; null before it is sent. */
    public TIMConversation getConversation() {
        return conversation;
    }

    /** Seconds since the epoch: when it was sent, or made while not yet sent. */
    public long timestamp() {
        return time;
    }

    /** Unique per message; the sender's and the receivers' copies share it. Empty until sent. */
    public String getMsgId() {
        return msgId;
    }

    /** Whether the client holding this copy sent it. */
    public boolean isSelf() {
        return self;
    }

    /** Deletes the message from its conversation's history for the holder; false if not sent. */
    public boolean remove() {
        return conversation != null && conversation.remove(this);
    }

    /** The copy of a sent message that the viewer sees in conv. */
    TIMMessage viewFor(TIMConversation conv, String viewer) {
        TIMMessage view = new TIMMessage();
        view.elements.addAll(elements);
        view.sender = sender;
        view.seq = seq;
        view.msgId = msgId;
        view.time = time;
        view.self = sender.equals(viewer);
        view.conversation = conv;
        return view;
    }
}
