/*
 * Stand-in for the Shanyan one-key login SDK (vendor AAR with native code, not served). No carrier
 * login is available here: init, pre-fetch and the auth page all report a failure code, so the
 * app falls back to its own SMS / password login.
 */
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

/** Click handler of a custom view added to the auth page. */
public interface ShanYanCustomInterface {
    void a(Context context, View view);
}
