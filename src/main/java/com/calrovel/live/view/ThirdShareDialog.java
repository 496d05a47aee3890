/*
 * Bottom share sheet offering QQ, Qzone, WeChat friends and WeChat Moments through UShare. Each
 * constructor fills the same title, text, image and link fields from a different source.
 * showDialog builds the window once and reuses it, and onClick dismisses it and shares to the
 * chosen platform. shareListener turns UShare's callbacks into toasts and calls on the two
 * optional result listeners.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.share.Platform;
import com.quararen.share.UShare;
import com.quararen.share.UShareEntity;
import com.quararen.share.UShareListener;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.RoomListParcelable;
import com.calrovel.live.model.ShareInvite;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.live.LiveModel;

import java.util.Random;

@NBSInstrumented
public class ThirdShareDialog implements View.OnClickListener {
    private LinearLayout sinaLayout;
    private LinearLayout qqLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout weChatLayout;
    private LinearLayout memoryLayout;
    private LinearLayout bodyLayout;
    private Activity activity;
    /**
     * Built on the first showDialog call and reused afterwards.
     */
    private AlertDialog dialog = null;
    private String shareContent;

    private String shareTitle;
    private String shareAvatar;
    private String appName;
    private String appUrl;
    private String userId;
    private String shareLink;

    private boolean ready = false;

    /**
     * Both listeners are optional and null-checked before every call; shareSuccessedListener hears
     * only successes.
     */
    private ShareSuccessedListern shareSuccessedListener;
    private WebActivity.shareResultListener shareResultListener;

    /**
     * Title, text, image and link come from the invite; the uid and readiness flag come from the
     * caller.
     */
    public ThirdShareDialog(Activity activity, ShareInvite shareInvite, String uid, boolean isReady) {
        this.activity = activity;
        userId = uid;
        shareContent = shareInvite.getContent();
        shareTitle = shareInvite.getTitle();
        shareAvatar = shareInvite.getAvatar();
        appName = activity.getString(R.string.app_name);
        appUrl = AppConfig.apiHost;
        shareLink = shareInvite.getLink();
        ready = isReady;
    }

    /**
     * Picks a random template from App.listShare and replaces every "%s" with the host's name;
     * nextInt throws IllegalArgumentException if the list is empty. The title reads "name(uid)",
     * and the link is the room URL base followed by the host uid.
     */
    public ThirdShareDialog(Activity activity, RoomListParcelable live) {
        this.activity = activity;
        Random random = new Random();//定义随机类
        int result = random.nextInt(App.listShare.size());
        shareContent = App.listShare.get(result).replace("%s", live.getHost().getUsername());
        shareTitle = live.getHost().getUsername() + "(" + live.getHost().getUid() + ")";
        shareAvatar = live.getHost().getAvatar();
        appName = activity.getString(R.string.app_name);
        appUrl = AppConfig.apiHost;
        userId = live.getHost().getUid();
        shareLink = AppConfig.shareRoomUrl + userId;
        ready = true;
    }


    /**
     * Set only by the LiveModel constructor.
     */
    private String liveType;
    private String liveId;

    /**
     * Builds the same fields as the room-list constructor from a LiveModel host, and also keeps
     * liveType and liveId.
     */
    public ThirdShareDialog(Activity activity, LiveModel liveModel, String liveType, String liveId) {
        this.activity = activity;
        Random random = new Random();//定义随机类
        int result = random.nextInt(App.listShare.size());
        shareContent = App.listShare.get(result).replace("%s", liveModel.getHost().getUsername());
        shareTitle = liveModel.getHost().getUsername() + "(" + liveModel.getHost().getUid() + ")";
        shareAvatar = liveModel.getHost().getAvatar();
        appName = activity.getString(R.string.app_name);
        appUrl = AppConfig.apiHost;
        userId = liveModel.getHost().getUid();
        shareLink = AppConfig.shareRoomUrl + userId;
        ready = true;
        this.liveId = liveId;
        this.liveType = liveType;
    }

    /**
     * The first call creates, shows and then configures the dialog. Later calls only show it
     * again, keeping the existing views and click listeners.
     */
    public void showDialog() {
        if (dialog == null) {
            dialog = new android.app.AlertDialog.Builder(activity, R.style.NormalDialog)
                    .create();

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Full display width, anchored to the bottom by the gravity set below.
            layoutParams.width = defaultDisplay.getWidth();

            Window window = dialog.getWindow();
            window.setAttributes(layoutParams);
            window.setGravity(Gravity.BOTTOM);
            // Set after show() because AlertDialog installs its own layout when first shown;
            // setting the content afterwards replaces that layout.
            window.setContentView(R.layout.dialog_fragment_share_item);
            bodyLayout = (LinearLayout) window.findViewById(R.id.ly_body);
            sinaLayout = (LinearLayout) window.findViewById(R.id.shareSina);
            qqLayout = (LinearLayout) window.findViewById(R.id.shareQq);
            qzoneLayout = (LinearLayout) window.findViewById(R.id.shareQzone);
            weChatLayout = (LinearLayout) window.findViewById(R.id.shareWeiChat);
            memoryLayout = (LinearLayout) window.findViewById(R.id.shareMemory);
            // The body area also routes to onClick, where it falls into the default case and only
            // dismisses the dialog.
            bodyLayout.setOnClickListener(this);
            sinaLayout.setOnClickListener(this);
            qqLayout.setOnClickListener(this);
            qzoneLayout.setOnClickListener(this);
            weChatLayout.setOnClickListener(this);
            memoryLayout.setOnClickListener(this);
        } else {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Every click closes the sheet first, including taps on the body area.
        dialog.dismiss();
        switch (v.getId()) {
            // QQ and Qzone share through shareTo, whose title is the app name; the WeChat cases
            // below use shareTitle instead.
            case R.id.shareQq:
                shareTo(Platform.QQ);
                break;
            case R.id.shareQzone:
                shareTo(Platform.QZONE);
                break;
            case R.id.shareWeiChat:
                // 微信好友
                UShareEntity WChat = new UShareEntity(Platform.Wechat);
                /**
                 * 分享标题
                 * 分享内容
                 * 分享图片
                 * 分享跳转链接
                 */
                WChat.setTitle(shareTitle);
                WChat.setText(shareContent);
                WChat.setImageUrl(shareAvatar);
                WChat.setLinkUrl(shareLink);
                UShare.share(activity, WChat, shareListener);
                dialog.dismiss();
                break;
            case R.id.shareMemory:
                // 朋友圈
                UShareEntity wCircleChat = new UShareEntity(Platform.Wechat_Circle);
                wCircleChat.setTitle(shareTitle);
                wCircleChat.setText(shareContent);
                wCircleChat.setImageUrl(shareAvatar);
                wCircleChat.setLinkUrl(shareLink);
                UShare.share(activity, wCircleChat, shareListener);
                dialog.dismiss();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shares with the app name as title and the share text as both text and summary, plus the
     * avatar image and the link.
     */
    public void shareTo(Platform platform) {
        UShareEntity qzoneShare = new UShareEntity(platform);
        qzoneShare.setTitle(appName);
        qzoneShare.setText(shareContent);
        qzoneShare.setLinkUrl(shareLink);
        qzoneShare.setSummary(shareContent);
        qzoneShare.setImageUrl(shareAvatar);
        UShare.share(activity, qzoneShare, shareListener);
    }


    /**
     * Receives UShare outcomes and turns them into toasts and listener calls, using the activity
     * captured by the constructor.
     */
    public UShareListener shareListener = new UShareListener() {//分享回调
        @Override
        public void onCancel(Platform media) {
            // A cancel from QQ or Qzone is reported exactly like a success, with the toast and
            // both listeners. A cancel from any other platform reaches only
            // shareResultListener.onShareCancel.
            if (media.equals(Platform.QQ) || media.equals(Platform.QZONE)) {
                ToastUtils.show(activity, "分享成功");
                if (null != shareSuccessedListener) {
                    shareSuccessedListener.shareSuccess();
                }
                if (null != shareResultListener) {
                    shareResultListener.shareSuccess();
                }
            } else {
                if (null != shareResultListener) {
                    shareResultListener.onShareCancel();
                }
            }

        }

        @Override
        public void onError(Platform platform, Throwable t) {
            // Tells the user why nothing was shared (e.g. the platform's app is not installed).
            ToastUtils.show(activity, t.getMessage());
            // An error reaches shareResultListener as a cancel; shareSuccessedListener is not
            // called.
            if (null != shareResultListener) {
                shareResultListener.onShareCancel();
            }
        }

        // Nothing is shown when sharing begins.
        @Override
        public void onStart(Platform platform) {

        }

        // A success shows a toast and notifies both listeners, whichever platform it came from.
        @Override
        public void onResult(Platform platform)

        {
            ToastUtils.show(activity, "分享成功");
            if (null != shareSuccessedListener) {
                shareSuccessedListener.shareSuccess();
            }
            if (null != shareResultListener) {
                shareResultListener.shareSuccess();
            }
        }
    };


    /**
     * Replaces any earlier listener; passing null turns the notifications off.
     */
    public void setShareSuccessedListener(ShareSuccessedListern shareSuccessedListener) {
        this.shareSuccessedListener = shareSuccessedListener;
    }

    public interface ShareSuccessedListern {
        void shareSuccess();
    }

    /**
     * Receives success, and also cancel, which covers both cancels and errors.
     */
    public void setShareResultListener(WebActivity.shareResultListener shareResultListener) {
        this.shareResultListener = shareResultListener;
    }
}
