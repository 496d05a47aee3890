/*
 * Builds one Umeng ShareAction for a single target platform, fills it with text, an image or a web
 * page, and sends it. The constructor binds the action to the activity and platform. The add and
 * with methods attach media to that same action, and share2 runs last: it may hand the action to
 * an interceptor, and otherwise registers the callback and calls share. Callbacks are mapped from
 * SHARE_MEDIA back to the app's Platform enum, so callers never see SDK types.
 */
package com.quararen.share.umeng;

import android.app.Activity;
import android.graphics.Bitmap;

import com.quararen.share.Platform;
import com.quararen.share.UShareInterceptor;
import com.quararen.share.UShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * umeng分享
 */
final class UShareImp {

    private Activity activity;
    private UShareInterceptor interceptor;
    /**
     * Created once in the constructor and changed by every add and with call; share2 sends
     * whatever it holds at that moment.
     */
    private ShareAction shareAction;
    private SHARE_MEDIA media;

    public UShareImp(Activity activity, SHARE_MEDIA media) {
        this.activity = activity;
        this.media = media;
        shareAction = new ShareAction(this.activity).setPlatform(this.media);
    }

    public void addImage(Object content) {
        // The same object serves as image and thumbnail, so toUMImage converts it twice, into two
        // separate UMImage instances.
        addImageWithThumb(content, content);
    }

    public void addImageWithThumb(Object content, Object thumb) {
        UMImage image = toUMImage(content),
                thumbImage = toUMImage(thumb);
        // Content of an unsupported type yields null and nothing is attached; an unsupported thumb
        // alone just leaves the image without a thumbnail.
        if (image != null) {
            if (thumbImage != null) {
                image.setThumb(thumbImage);
            }
            shareAction.withMedia(image);
        }

    }

    /**
     * Title and text are optional and skipped when null; content becomes the page thumbnail
     * through the same conversion used for images.
     */
    public void addWebPage(String url, String title, String text, Object content) {
        UMWeb web = new UMWeb(toFullUrl(url));
        if (title != null) {
            web.setTitle(title);
        }
        if (text != null) {
            web.setDescription(text);
        }
        UMImage image = toUMImage(content);
        if (image != null) {
            web.setThumb(image);
        }
        shareAction.withMedia(web);
    }

    private UMImage toUMImage(Object content) {
        // An existing UMImage is used as is, and a String, Bitmap, Integer or File is wrapped in a
        // new UMImage for the activity; any other type, including null, gives null.
        return content instanceof UMImage ? (UMImage) content :
                content instanceof String ? new UMImage(activity, (String) content) :
                        content instanceof Bitmap ? new UMImage(activity, (Bitmap) content) :
                                content instanceof Integer ? new UMImage(activity, (Integer) content) :
                                        content instanceof File ? new UMImage(activity, (File) content) :
                                                null;
    }

    private String toFullUrl(String url) {
        if (url != null &&
                !(url.startsWith("http") || url.startsWith("https"))) {
            url = "http://" + url;
        }
        return url;
    }

    public UShareImp withText(String text) {
        shareAction.withText(text);
        return this;
    }

    public UShareImp setInterceptor(UShareInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }


    public void share2(final UShareListener listener) {
        // When the interceptor returns true it takes over the action: share is not called here and
        // the listener gets no callbacks from this method.
        if (interceptor == null || !interceptor.intercept(shareAction)) {
            // Each callback forwards to the listener only when one was given, mapping the media
            // with toPlatform first.
            shareAction.setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    if (listener != null) {
                        listener.onStart(toPlatform(share_media));
                    }
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    if (listener != null) {
                        listener.onResult(toPlatform(share_media));
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    if (listener != null) {
                        listener.onError(toPlatform(share_media), throwable);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    if (listener != null) {
                        listener.onCancel(toPlatform(share_media));
                    }
                }
            }).share();
        }

    }

    private Platform toPlatform(SHARE_MEDIA media) {
        // Reverses UShareProcessor's mapping for the eight supported platforms; any other media
        // throws IllegalArgumentException, which here happens inside an SDK callback.
        switch (media) {
            case WEIXIN:
                return Platform.Wechat;
            case WEIXIN_CIRCLE:
                return Platform.Wechat_Circle;
            case QQ:
                return Platform.QQ;
            case QZONE:
                return Platform.QZONE;
            case SINA:
                return Platform.Sina;
            case TWITTER:
                return Platform.Twitter;
            case LINE:
                return Platform.Line;
            case FACEBOOK:
                return Platform.Facebook;
            default:
                throw new IllegalArgumentException("not support platform:" + media);
        }

    }

}
