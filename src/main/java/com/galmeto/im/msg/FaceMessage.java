package com.galmeto.im.msg;

import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 表情消息: received only; the app shows it as "[表情]".
 */
public class FaceMessage extends IMMessage<TIMFaceElem> {

    public FaceMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    @Override
    protected void parseIMMessage(TIMFaceElem elem) {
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
        return "[表情]";
    }
}
