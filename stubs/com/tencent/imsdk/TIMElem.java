/*
 * Stand-in for imsdk's TIMElem (old TIM API): one element of a message.
 */
package com.tencent.imsdk;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
