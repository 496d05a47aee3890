package com.galmeto.im.msg;

import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 图片消息: received only; the app shows it as "[图片]".
 */
public class PicMessage extends IMMessage<TIMImageElem> {

    public PicMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    @Override
    protected void parseIMMessage(TIMImageElem elem) {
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
        return "[图片]";
    }
}
