/*
 * Stand-in for the UMeng share SDK (share-core / share-wx, not served). It answers as a phone
 * without any share client installed: nothing is installed, and share / authorize calls report
 * a "client not installed" error through their listener, as the real SDK does for a missing client.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA media);

    void onResult(SHARE_MEDIA media);

    void onError(SHARE_MEDIA media, Throwable throwable);

    void onCancel(SHARE_MEDIA media);
}
