package com.galmeto.im.msg;

import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 文件消息: received only; the app shows it as "[文件]".
 */
public class FileMessage extends IMMessage<TIMFileElem> {

    public FileMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    @Override
    protected void parseIMMessage(TIMFileElem elem) {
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
        return "[文件]";
    }
}
