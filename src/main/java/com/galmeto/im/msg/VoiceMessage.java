/*
 * Wraps a received sound element; parsing, saving and the list label come from ReceivedMessage.
 */
package com.galmeto.im.msg;

import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 语音消息: received only; the app shows it as "[语音]".
 */
public class VoiceMessage extends ReceivedMessage<TIMSoundElem> {

    public VoiceMessage(TIMMessage timMessage) {
        super(timMessage, "[语音]");
    }
}
