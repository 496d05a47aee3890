/*
 * Stand-in for imsdk's TIMSoundElem (old TIM API): a voice element. The app only tells it apart by its type.
 */
package com.tencent.imsdk;

public class TIMSoundElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
