/*
 * Stand-in for the UMeng share SDK (share-core / share-wx, not served). It answers as a phone
 * without any share client installed: nothing is installed, and share / authorize calls report
 * a "client not installed" error through their listener, as the real SDK does for a missing client.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Result of an authorize / profile / delete-authorization call; action tells which one. */
public interface UMAuthListener {
    int ACTION_AUTHORIZE = 0;
    int ACTION_DELETE = 1;
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA media);

    void onComplete(SHARE_MEDIA media, int action, Map<String, String> data);

    void onError(SHARE_MEDIA media, int action, Throwable throwable);

    void onCancel(SHARE_MEDIA media, int action);
}
