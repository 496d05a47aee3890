/*
 * Stand-in for imsdk's ext.group.TIMGroupManagerExt (old TIM API): the extended group manager, here
 * the same relay-backed operations as com.tencent.imsdk.TIMGroupManager.
 */
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    private TIMGroupManagerExt() {
    }

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> callback) {
        TIMGroupManager.getInstance().getGroupInfo(groupIds, callback);
    }
}
