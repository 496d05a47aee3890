/*
 * Implements the app's share processor on top of the Umeng social SDK: it configures the SDK and
 * per-platform keys, then handles sharing, authorization, user info, removing authorization and
 * install checks. initialize must run first, because it stores the application context that
 * getShareApi uses to get the UMShareAPI instance for every later call. Each operation converts
 * the app's Platform to SHARE_MEDIA with toShareMedia. It wraps the caller's UAuthListener or
 * UShareListener in an SDK listener that maps results back. Sharing goes to a new UShareImp for
 * each request, built from the fields of a UShareEntity.
 */
package com.quararen.share.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quararen.share.IShareProcessor;
import com.quararen.share.Platform;
import com.quararen.share.ShareConfig;
import com.quararen.share.UAuthListener;
import com.quararen.share.ULoginBean;
import com.quararen.share.UShareEntity;
import com.quararen.share.UShareListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * umeng处理器
 */
public final class UShareProcessor implements IShareProcessor {
    public static final int REQUEST_CODE = 12312;
    /**
     * Static, so the most recent initialize call on any instance replaces it.
     */
    private static ShareConfig shareConfig;
    /**
     * Application context, set by initialize and null before that.
     */
    private Context context;
    private UAuthListener authListener;

    public UShareProcessor() {
    }

    /**
     * Maps each of the eight supported platforms to its SDK constant; any other value throws
     * IllegalArgumentException before the SDK is reached.
     */
    private SHARE_MEDIA toShareMedia(Platform platform) {
        switch (platform) {
            case Wechat:
                return SHARE_MEDIA.WEIXIN;
            case Wechat_Circle:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case QQ:
                return SHARE_MEDIA.QQ;
            case QZONE:
                return SHARE_MEDIA.QZONE;
            case Sina:
                return SHARE_MEDIA.SINA;
            case Facebook:
                return SHARE_MEDIA.FACEBOOK;
            case Line:
                return SHARE_MEDIA.LINE;
            case Twitter:
                return SHARE_MEDIA.TWITTER;
            default:
                throw new IllegalArgumentException("not support platform:" + platform);
        }
    }


    @Override
    public void getUserInfo(Activity activity, Platform platform, final UAuthListener authListener) {
        // onStart is ignored; a completed request turns the SDK's string map into a ULoginBean
        // through populate.
        getShareApi().getPlatformInfo(activity, toShareMedia(platform), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (authListener != null) {
                    ULoginBean bean = new ULoginBean();
                    bean.populate(map);
                    authListener.onComplete(bean);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (authListener != null) {
                    // The SDK's integer code is passed on as the error code, together with the
                    // exception message.
                    authListener.onError(i, throwable.getMessage());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (authListener != null) {
                    // A cancellation reaches the caller as an error with the message "canceled",
                    // since only onComplete and onError of UAuthListener are called here.
                    authListener.onError(i, "canceled");
                }
            }
        });
    }

    @Override
    public void deleteAuth(Activity activity, Platform platform, final UAuthListener authListener) {
        getShareApi().deleteOauth(activity, toShareMedia(platform), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (authListener != null) {
                    // Removing authorization has no profile to report, so completion is signalled
                    // with a null bean.
                    authListener.onComplete(null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (authListener != null) {
                    authListener.onError(i, throwable.getMessage());

                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (authListener != null) {
                    authListener.onError(i, "canceled");
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the activity result so the SDK can finish flows that came back through an
        // activity.
        getShareApi().onActivityResult(requestCode, resultCode, data);
    }

    private UMShareAPI getShareApi() {
        return UMShareAPI.get(this.context);
    }

    @Override
    public void updateConfig(Context context, ShareConfig shareConfig) {
        // Runs the full SDK init with the same app id and share text that initialize gave to
        // preInit, for a phone device type, with the last argument left empty.
        UMConfigure.init(
                context,
                shareConfig.getAppId(),
                shareConfig.getShareText(),
                UMConfigure.DEVICE_TYPE_PHONE,
                "");
    }

    @Override
    public void initialize(Context context, ShareConfig shareConfig, boolean lazyUpdate) {
        // Keeps the application context instead of the passed one, so the processor does not hold
        // an Activity for its whole lifetime.
        this.context = context.getApplicationContext();
        UShareProcessor.shareConfig = shareConfig;
        UMConfigure.setLogEnabled(shareConfig.isLogEnabled());
        // preInit always runs here. The full init through updateConfig happens here only when
        // lazyUpdate is true; otherwise a later updateConfig call is needed.
        UMConfigure.preInit(
                context,
                shareConfig.getAppId(),
                shareConfig.getShareText());
        if (lazyUpdate) {
            updateConfig(context, shareConfig);
        }
        // Each platform is configured only when its id or key is non-empty, so a missing key just
        // leaves that platform unconfigured.
        if (!TextUtils.isEmpty(shareConfig.getWxAppId())) {
            PlatformConfig.setWeixin(shareConfig.getWxAppId(), shareConfig.getWxAppSecret());
        }
        if (!TextUtils.isEmpty(shareConfig.getQqAppId())) {
            // A blank redirect falls back to a fixed default callback address.
            String redirect = !TextUtils.isEmpty(shareConfig.getQqRedirect()) ? shareConfig.getQqRedirect() :
                    "http://sns.whalecloud.com/sina2/callback";

            PlatformConfig.setSinaWeibo(shareConfig.getQqAppId(),
                    shareConfig.getQqAppKey(), redirect);
        }

        if (!TextUtils.isEmpty(shareConfig.getUmengKey())) {
            PlatformConfig.setQQZone(shareConfig.getUmengKey(), shareConfig.getUmengSecret());
        }

        // In silent mode a new UMShareConfig with isNeedAuthOnGetUserInfo set to true is installed
        // on the API.
        if (shareConfig.isSilent()) {
            UMShareConfig umShareConfig = new UMShareConfig();
            umShareConfig.isNeedAuthOnGetUserInfo(true);
            getShareApi().setShareConfig(umShareConfig);
        }
    }

    @Override
    public boolean isPlatformInstalled(Activity activity, Platform platform) {
        // Asks the SDK whether the client app for the mapped platform is installed; an unsupported
        // platform throws before that.
        return getShareApi().isInstall(activity, toShareMedia(platform));
    }

    /**
     * 释放{@code UMShareAPI}持有的Activity引用
     */
    @Override
    public void attachActivity(Activity activity) {
        // Gets the API instance through the given activity rather than the stored application
        // context.
        UMShareAPI.get(activity).release();
    }

    @Override
    public void authorize(Activity activity, Platform platform, final UAuthListener authListener) {
        // Uses the same listener mapping as getUserInfo: a ULoginBean on completion, the code and
        // message on failure, and "canceled" on cancel.
        getShareApi().doOauthVerify(activity, toShareMedia(platform), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (authListener != null) {
                    ULoginBean bean = new ULoginBean();
                    bean.populate(map);
                    authListener.onComplete(bean);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                if (authListener != null) {
                    authListener.onError(i, throwable.getMessage());

                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (authListener != null) {
                    authListener.onError(i, "canceled");
                }
            }
        });
    }

    @Override
    public void share(Activity activity, UShareEntity shareEntity, UShareListener listener) {
        Platform platform = shareEntity.getPlatform();
        SHARE_MEDIA media = toShareMedia(platform);
        // The entity's title becomes the share text, and its interceptor, if any, is handed to
        // UShareImp.
        UShareImp imp = new UShareImp(activity, media)
                .withText(shareEntity.getTitle())
                .setInterceptor(shareEntity.getInterceptor());
        // A link url takes priority: the summary is passed as the page title, the image url as the
        // description and the content as the thumbnail.
        if (shareEntity.getLinkUrl() != null) {
            imp.addWebPage(
                    shareEntity.getLinkUrl(),
                    shareEntity.getSummary(),
                    shareEntity.getImageUrl(),
                    shareEntity.getContent()
            );
        } else if (shareEntity.getPayload() != null) {
            // With a payload but no link, the payload is the image and media is its thumbnail,
            // falling back to the payload itself when media is null.
            Object m = shareEntity.getMedia() != null ? shareEntity.getMedia() : shareEntity.getPayload();
            imp.addImageWithThumb(shareEntity.getPayload(), m);
        } else {
            // With neither a link nor a payload, the listener is told the content is not
            // supported.
            if (listener != null) {
                listener.onError(shareEntity.getPlatform(),
                        new RuntimeException("not supported share content"));
            }
        }
        // Runs after whichever branch was taken and sends the action as built so far.
        imp.share2(listener);
    }
}
