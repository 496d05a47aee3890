/*
 * Wraps a received image element; parsing, saving and the list label come from ReceivedMessage.
 */
package com.galmeto.im.msg;

import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 图片消息: received only; the app shows it as "[图片]".
 */
public class PicMessage extends ReceivedMessage<TIMImageElem> {

    public PicMessage(TIMMessage timMessage) {
        super(timMessage, "[图片]");
    }
}
