/*
 * Stand-in for imsdk's ext.message.TIMMessageExt (old TIM API): removing a message from its
 * conversation's history, for the account holding it.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage message;

    public TIMMessageExt(TIMMessage message) {
        this.message = message;
    }

    public boolean remove() {
        return message.remove();
    }
}
