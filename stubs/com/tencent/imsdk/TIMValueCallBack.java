/*
 * Stand-in for imsdk's TIMValueCallBack (old TIM API): the result of an operation that yields a
 * value. Backed by the in-process relay, see ImRelay.
 */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
