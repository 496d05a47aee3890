/*
 * Stand-in for imsdk's TIMFileElem (old TIM API): a file element. The app only tells it apart by its type.
 */
package com.tencent.imsdk;

public class TIMFileElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
