/*
 * Stand-in for imsdk's TIMImageElem (old TIM API): an image element. The app only tells it apart by its type.
 */
package com.tencent.imsdk;

public class TIMImageElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
