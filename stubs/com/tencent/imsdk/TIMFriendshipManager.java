/*
 * Stand-in for imsdk's TIMFriendshipManager (old TIM API): profile and friends of the app's own IM
 * client (TIMManager), kept by the in-process relay (ImRelay).
 */
package com.tencent.imsdk;

import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.HashMap;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private TIMFriendshipManager() {
    }

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /** Takes "Tag_Profile_IM_Nick" and "Tag_Profile_IM_Image"; other fields fail with 6017. */
    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callback) {
        TIMManager.getInstance().session().modifySelfProfile(profile, callback);
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> callback) {
        TIMManager.getInstance().session().getFriendList(callback);
    }

    /** Both accounts become friends of each other. */
    public void addFriend(TIMFriendRequest request, TIMValueCallBack<TIMFriendResult> callback) {
        // Only the identifier is read in this stub; imsdk also sends the request's remark, wording
        // and add source.
        TIMManager.getInstance().session().addFriend(request.getIdentifier(), callback);
    }
}
