/*
 * Stand-in for imsdk's TIMUserStatusListener (old TIM API): told when the account is logged in
 * elsewhere (or kicked by the server) and when the login signature has expired.
 */
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
