/*
 * Stand-in for the Shanyan one-key login SDK (vendor AAR with native code, not served). No carrier
 * login is available here: init, pre-fetch and the auth page all report a failure code, so the
 * app falls back to its own SMS / password login.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    /** Result code of every call here: carrier login is not available on this device. */
    public static final int CODE_UNAVAILABLE = 1023;
    public static final String MSG_UNAVAILABLE = "one-key login is not available on this device";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ShanYanUIConfig uiConfig;

    /** The shared instance. */
    public static OneKeyLoginManager a() {
        return INSTANCE;
    }

    /** Init: reports that no carrier login is available. */
    public void a(Context context, String appId, final InitListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.a(CODE_UNAVAILABLE, MSG_UNAVAILABLE));
        }
    }

    /** Pre-fetch of the phone number: always fails. */
    public void a(final GetPhoneInfoListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.a(CODE_UNAVAILABLE, MSG_UNAVAILABLE));
        }
    }

    /** Installs the auth page configuration. */
    public void a(ShanYanUIConfig config) {
        uiConfig = config;
    }

    /** Opens the auth page: it cannot be opened, so the open listener gets the failure code. */
    public void a(boolean finishOnClick, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            mainHandler.post(() -> openListener.a(CODE_UNAVAILABLE, MSG_UNAVAILABLE));
        }
    }
}
