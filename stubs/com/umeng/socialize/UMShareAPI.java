/*
 * Stand-in for the UMeng share SDK (share-core / share-wx, not served). It answers as a phone
 * without any share client installed: nothing is installed, and share / authorize calls report
 * a "client not installed" error through their listener, as the real SDK does for a missing client.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    static String notInstalledMessage(SHARE_MEDIA media) {
        return "client of " + media + " is not installed";
    }

    public void setShareConfig(UMShareConfig config) {
        if (config != null) {
            shareConfig = config;
        }
    }

    /** No share client is installed on this phone. */
    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return false;
    }

    /** Authorization needs the platform's client, so it fails. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        failAuth(media, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    /** Fetching the user profile needs the platform's client, so it fails. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        failAuth(media, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /** Nothing was ever authorized here, so there is nothing to remove: completes with no data. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.onComplete(media, UMAuthListener.ACTION_DELETE,
                    Collections.<String, String>emptyMap()));
        }
    }

    /** No share client was started, so no result is pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Holds no Activity references, so there is nothing to release. */
    public void release() {
    }

    private void failAuth(final SHARE_MEDIA media, final int action, final UMAuthListener listener) {
        if (listener != null) {
            mainHandler.post(() -> listener.onError(media, action, new Throwable(notInstalledMessage(media))));
        }
    }
}
