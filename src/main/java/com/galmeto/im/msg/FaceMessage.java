/*
 * Wraps a received face element; parsing and display come from ReceivedMessage.
 */
package com.galmeto.im.msg;

import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 表情消息: received only; the app shows it as "[表情]".
 */
public class FaceMessage extends ReceivedMessage<TIMFaceElem> {

    public FaceMessage(TIMMessage timMessage) {
        super(timMessage, "[表情]");
    }
}
