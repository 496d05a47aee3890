/*
 * Stand-in for imsdk's TIMConversation (old TIM API): one client's conversation with a user (C2C),
 * in a group, or the system conversation. Sending, history, read marks and drafts go through the
 * in-process relay (ImRelay) for the client (ImSession) it belongs to.
 */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.List;

public class TIMConversation {
    final ImSession session;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(ImSession session, TIMConversationType type, String peer) {
        this.session = session;
        this.type = type;
        this.peer = peer;
    }

    /** Sends to the peer, or to the group's other members; the callback gets the stamped message. */
    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        ImRelay.getInstance().send(session, this, message, callback);
    }

    /** Marks the conversation read up to the message, or entirely for null. */
    public void setReadMessage(TIMMessage upTo, TIMCallBack callback) {
        ImRelay.getInstance().setRead(session, this, upTo, callback);
    }

    /** The messages with unread marks, not counting the holder's own. */
    public long getUnreadMessageNum() {
        return ImRelay.getInstance().unread(session, this);
    }

    /** Up to count messages before last (from the newest for null), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        ImRelay.getInstance().history(session, this, count, last, callback);
    }

    /** The saved draft, or null. */
    public TIMMessageDraft getDraft() {
        return ImRelay.getInstance().draft(session, this);
    }

    /** Saves the draft; null clears it. */
    public void setDraft(TIMMessageDraft draft) {
        ImRelay.getInstance().setDraft(session, this, draft);
    }

    boolean remove(TIMMessage message) {
        return ImRelay.getInstance().remove(session, this, message);
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The group's name for a group conversation, otherwise empty. */
    public String getGroupName() {
        return type == TIMConversationType.Group ? ImRelay.getInstance().groupName(peer) : "";
    }

    @Override
    public String toString() {
        return "TIMConversation{" + type + " " + peer + "}";
    }
}
