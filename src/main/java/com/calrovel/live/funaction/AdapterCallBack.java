/*
 * One-method listener; the implementer gets only the id of the user whose image was tapped.
 */
package com.calrovel.live.funaction;

/**
 * Click on a user in the chat list.
 */
public interface AdapterCallBack {

    void onClickImage(String userId);
}
