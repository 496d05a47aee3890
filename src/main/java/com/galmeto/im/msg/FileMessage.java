/*
 * Wraps a received file element; parsing, saving and the list label come from ReceivedMessage.
 */
package com.galmeto.im.msg;

import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 文件消息: received only; the app shows it as "[文件]".
 */
public class FileMessage extends ReceivedMessage<TIMFileElem> {

    public FileMessage(TIMMessage timMessage) {
        super(timMessage, "[文件]");
    }
}
