/*
 * Stand-in for the Shanyan one-key login SDK (vendor AAR with native code, not served). No carrier
 * login is available here: init, pre-fetch and the auth page all report a failure code, so the
 * app falls back to its own SMS / password login.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    /** Called with the result code and the SDK's result text. */
    void a(int code, String result);
}
