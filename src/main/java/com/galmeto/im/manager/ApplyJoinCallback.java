package com.galmeto.im.manager;

import android.util.Log;

import com.galmeto.im.call.JoinGroupListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;

/**
 * @描述: 申请加入群组
 */
class ApplyJoinCallback implements TIMCallBack {
    final String groupId;
    final IMManager manager;
    final JoinGroupListener listener;

    ApplyJoinCallback(IMManager manager, String groupId, final JoinGroupListener listener) {
        this.manager = manager;
        this.groupId = groupId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String desc) {
        // A quit failure (for example when not a member) is logged; the join is still attempted.
        Log.e("MAY", "applyJoinGroup  onError------>" + code + desc);
        onSuccess();
    }

    @Override
    public void onSuccess() {
        // The join's result goes to the original listener through JoinGroupCallback.
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new JoinGroupCallback(this));
    }
}
