/*
 * Reports whether a friend request succeeded, or failed with a code and description.
 */
package com.galmeto.im.call;

/**
 * 申请添加好友回调： 通过下面两个方法进行回调
 */
public interface AddFriendListener {
    public void onAddSuccess();
    public void onAddFail(int code, String desc);
}
