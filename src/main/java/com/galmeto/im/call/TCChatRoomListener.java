/*
 * Room callbacks for group messages carrying an alert type and the sender's profile, for group
 * deletion with an alert, and for room system notices.
 */
package com.galmeto.im.call;

import com.tencent.imsdk.TIMUserProfile;

public interface TCChatRoomListener {

    public void onReceiveRoomGroupMsg(int alertType, String account, TIMUserProfile profile, String data);


    public void onGroupDelete(String groupId, String alert);

    public void onReceiveRoomSystemMsg(String type, String alert);

}
