package com.galmeto.im.msg;

import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 语音消息: received only; the app shows it as "[语音]".
 */
public class VoiceMessage extends IMMessage<TIMSoundElem> {

    public VoiceMessage(TIMMessage timMessage) {
        super(timMessage);
    }

    @Override
    protected void parseIMMessage(TIMSoundElem elem) {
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
        return "[语音]";
    }
}
