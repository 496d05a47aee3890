/*
 * Stand-in for imsdk's TIMFaceElem (old TIM API): an emoticon element. The app only tells it apart by its type.
 */
package com.tencent.imsdk;

public class TIMFaceElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.Face;
    }
}
