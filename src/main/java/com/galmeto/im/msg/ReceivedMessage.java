/*
 * Shared base for the face, file, image and voice messages. It keeps a fixed label and makes
 * parsing and saving do nothing, so the SDK message is used as it was received.
 */
package com.galmeto.im.msg;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/**
 * A message of a type the app only receives and shows by a fixed label in conversation lists.
 */
public abstract class ReceivedMessage<E extends TIMElem> extends IMMessage<E> {

    private final String label;

    /**
     * Package-private, so only message types in this package can extend it.
     */
    ReceivedMessage(TIMMessage timMessage, String label) {
        super(timMessage);
        this.label = label;
    }

    @Override
    protected void parseIMMessage(E elem) {
    }

    @Override
    public TIMMessage buildTimMsg() {
        // 接收的消息已带有元素，原样返回
        return timMessage;
    }

    @Override
    public void save() {

    }

    @Override
    public String getConvShowContent() {
        return label;
    }
}
