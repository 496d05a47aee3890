/*
 * Stand-in for the UMeng share SDK (share-core / share-wx, not served). It answers as a phone
 * without any share client installed: nothing is installed, and share / authorize calls report
 * a "client not installed" error through their listener, as the real SDK does for a missing client.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.ArrayList;
import java.util.List;

/** One share to one platform: text, media and a callback, sent by {@link #share()}. */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private final List<BaseMediaObject> media = new ArrayList<>();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject object) {
        media.add(object);
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** No share client is installed, so the callback gets the "not installed" error. */
    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(target, new Throwable(UMShareAPI.notInstalledMessage(target))));
    }
}
