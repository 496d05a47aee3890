/*
 * Final step of ApplyJoinCallback's quit-then-join. Reports the join result to the stored listener
 * with the stored group id, and maps codes 10010 and 6013 to fixed messages.
 */
package com.galmeto.im.manager;

import com.tencent.imsdk.TIMCallBack;

/**
 * @描述: 加入群组回调类
 */
class JoinGroupCallback implements TIMCallBack {
    final ApplyJoinCallback applyCallback;

    JoinGroupCallback(ApplyJoinCallback applyCallback) {
        this.applyCallback = applyCallback;
    }

    @Override
    public void onError(int i, String s) {
        // A null listener discards the result.
        if (null != applyCallback.listener) {
            String error = s;
            if (i == 10010) {
                error = "房间群组不存在";
            } else if (i == 6013) {
                error = "群组通讯未初始化";
            }
            applyCallback.listener.onJoinGroupError(i, error, applyCallback.groupId);
        }
    }

    @Override
    public void onSuccess() {
        if (null != applyCallback.listener) {
            applyCallback.listener.onJoinGroupSuccess(applyCallback.groupId);
        }
    }
}
