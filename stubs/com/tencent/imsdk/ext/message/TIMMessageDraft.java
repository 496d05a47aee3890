/*
 * Stand-in for imsdk's ext.message.TIMMessageDraft (old TIM API): a conversation's draft, kept by
 * the in-process relay (com.tencent.imsdk.ImRelay) per account and conversation.
 */
package com.tencent.imsdk.ext.message;

public class TIMMessageDraft {
    private byte[] userDefinedData;

    public TIMMessageDraft() {
    }

    public byte[] getUserDefinedData() {
        return userDefinedData;
    }

    public void setUserDefinedData(byte[] userDefinedData) {
        this.userDefinedData = userDefinedData;
    }
}
