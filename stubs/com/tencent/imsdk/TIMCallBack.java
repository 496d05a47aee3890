/*
 * Stand-in for imsdk's TIMCallBack (old TIM API; the served imsdk loads native code): the result of
 * an operation without a value. Backed by the in-process relay, see ImRelay.
 */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
