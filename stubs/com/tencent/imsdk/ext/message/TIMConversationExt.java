/*
 * Stand-in for imsdk's ext.message.TIMConversationExt (old TIM API): history, read marks and drafts
 * of a conversation, kept by the in-process relay (com.tencent.imsdk.ImRelay).
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Up to count messages before last (from the newest for null), newest first. */
    public void getMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        conversation.getMessage(count, last, callback);
    }

    /** Marks the conversation read up to the message, or entirely for null. */
    public void setReadMessage(TIMMessage upTo, TIMCallBack callback) {
        conversation.setReadMessage(upTo, callback);
    }

    /** The saved draft, or null. */
    public TIMMessageDraft getDraft() {
        return conversation.getDraft();
    }

    public void setDraft(TIMMessageDraft draft) {
        conversation.setDraft(draft);
    }
}
