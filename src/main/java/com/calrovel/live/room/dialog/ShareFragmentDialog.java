/*
 * Bottom-sheet share dialog for a live room. It builds share text, title, link and avatar from the
 * host in the LiveModel, and on a tap reports the chosen platform number to LiveRoomViewModel.
 * Only when the view model's share LiveData answers with code 200 does the dialog start the UShare
 * share for that platform and dismiss itself. The UShare outcome comes back through the listener
 * field and is passed to the two optional callbacks. The two static helpers share an image or
 * plain text through the system chooser and use no dialog state.
 */
package com.calrovel.live.room.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.share.Platform;
import com.quararen.share.UShare;
import com.quararen.share.UShareEntity;
import com.quararen.share.UShareListener;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

import java.util.Random;

/**
 * Describe 分享dialog
 */
@NBSInstrumented
public class ShareFragmentDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout shareSina, shareQq, shareQzone, shareWeiChat, shareMemory;
    /**
     * Set through setData; init reads it, so it must be set before the view is built, or every
     * share field stays null.
     */
    private LiveModel liveModel;

    /**
     * 分享内容
     **/
    private String shareContent, shareTitle, shareAvatar, shareSite, shareSiteUrl, shareUrl;
    /**
     * 用户的id
     **/
    private String strUid;
    private boolean isShowListener = false;
    private LiveRoomViewModel liveRoomViewModel;
    private WebActivity.shareResultListener shareListener;
    private ShareSuccessedListern mShareSuccessedListern;

    public static void shareSingleImage(Context context, Uri imageUri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        context.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    public static void shareText(Context context, String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        //设置分享列表的标题，并且每次都显示分享列表
        context.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_share_item;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The view model is scoped to this dialog fragment and built from the fragment arguments,
        // so each dialog instance has its own share LiveData.
        liveRoomViewModel = ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments())).get(LiveRoomViewModel.class);
        // This fragment is the lifecycle owner, so replies are delivered only while it is at least
        // started.
        liveRoomViewModel.getShareLiveData().observe(this, new Observer<LiveRoomViewModel.ShareLiveModel>() {
            @Override
            public void onChanged(@Nullable LiveRoomViewModel.ShareLiveModel shareLiveModel) {
                // Only a 200 reply starts a share; any other code leaves the dialog open and
                // shares nothing. The type repeats the number onClick sent: 1 QQ, 2 QQ zone, 3
                // WeChat, 4 WeChat moments.
                if (shareLiveModel.getModel().code == 200) {
                    if (shareLiveModel.getType() == 1) {
                        share(Platform.QQ);
                    } else if (shareLiveModel.getType() == 2) {
                        share(Platform.QZONE);
                    } else if (shareLiveModel.getType() == 3) {
                        // WeChat entries are built here instead of through share(): the host title
                        // becomes the summary, the random content becomes the title, and the site
                        // name is left out.
                        UShareEntity shareEntity = new UShareEntity(Platform.Wechat);
                        shareEntity.setSummary(shareTitle);
                        shareEntity.setTitle(shareContent);
                        shareEntity.setText(shareAvatar);
                        shareEntity.setLinkUrl(shareUrl);
                        UShare.share(getActivity(), shareEntity, listener);
                    } else if (shareLiveModel.getType() == 4) {
                        UShareEntity shareEntity = new UShareEntity(Platform.Wechat_Circle);
                        shareEntity.setSummary(shareTitle);
                        shareEntity.setTitle(shareContent);
                        shareEntity.setText(shareAvatar);
                        shareEntity.setLinkUrl(shareUrl);
                        UShare.share(getActivity(), shareEntity, listener);
                    }

                    // Dismiss runs after the share has been started; the outcome still arrives at
                    // the listener field, which holds the callbacks set on this instance.
                    dismiss();
                }
            }
        });
    }

    @Override
    public void init() {
        // Every tile uses this dialog as its click handler, and onClick tells them apart by view
        // id.
        shareSina = (LinearLayout) getView().findViewById(R.id.shareSina);
        shareQq = (LinearLayout) getView().findViewById(R.id.shareQq);
        shareQzone = (LinearLayout) getView().findViewById(R.id.shareQzone);
        shareWeiChat = (LinearLayout) getView().findViewById(R.id.shareWeiChat);
        shareMemory = (LinearLayout) getView().findViewById(R.id.shareMemory);

        shareSina.setOnClickListener(this);
        shareQq.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        shareWeiChat.setOnClickListener(this);
        shareMemory.setOnClickListener(this);
        // The share fields are filled only when setData ran before init.
        if (liveModel != null) {
            //分享内容随机数
            int randomNumber = new Random().nextInt(App.listShare.size());
            //拿取不同的分享内容
            shareContent = App.listShare.get(randomNumber).replace("%s", liveModel.getHost().getUsername());
            //分享的标题
            shareTitle = liveModel.getHost().getUsername() + "(" + liveModel.getHost().getUid() + ")";
            //分享头像
            shareAvatar = liveModel.getHost().getAvatar();
            //站点名称
            shareSite = getActivity().getString(R.string.app_name);
            //站点地址
            shareSiteUrl = AppConfig.apiHost;
            //用户id
            strUid = liveModel.getHost().getUid();
            //拼装用户的链接
            shareUrl = AppConfig.shareRoomUrl + strUid;
            //回调开关打开
            isShowListener = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart, after the dialog has been created, so the sheet
        // sits at the bottom and spans the full width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    /**
     * This callback receives successes, and also cancels and errors, from the listener below.
     */
    public void setShareListener(WebActivity.shareResultListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * This callback receives only successes; errors and cancels never reach it.
     */
    public void setShareSuccessedListern(ShareSuccessedListern listern) {
        this.mShareSuccessedListern = listern;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each tile sends the host uid and a platform number to the view model, and the actual
        // share waits for the reply in the observer.
        switch (v.getId()) {
            case R.id.shareQq:
                liveRoomViewModel.sharecallback(strUid, 1);
                break;
            case R.id.shareQzone:
                liveRoomViewModel.sharecallback(strUid, 2);
                break;
            case R.id.shareWeiChat:
                liveRoomViewModel.sharecallback(strUid, 3);
                break;
            case R.id.shareMemory:
                //朋友圈
                liveRoomViewModel.sharecallback(strUid, 4);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setData(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    /**
     * Builds a UShare entity for QQ or QQ zone from the fields filled in init and starts the share
     * with the shared listener, so the result goes through the same callbacks.
     */
    public void share(Platform platform) {
        UShareEntity shareEntity = new UShareEntity(platform);
        shareEntity.setSummary(shareSite);
        shareEntity.setTitle(shareContent);
        shareEntity.setLinkUrl(shareUrl);
        shareEntity.setImageUrl(shareContent);
        shareEntity.setText(shareAvatar);
        UShare.share(getActivity(), shareEntity, listener);
    }


    /**
     * 分享回调接口
     */
    public UShareListener listener = new UShareListener() {

        @Override
        public void onError(Platform platform, Throwable throwable) {
            // An error is reported to shareListener as a cancel and is not reported to
            // mShareSuccessedListern.
            if (shareListener != null) {
                shareListener.onShareCancel();
            }
        }

        @Override
        public void onResult(Platform platform) {
            //分享成功
            ToastUtils.show(getActivity(), "分享成功");
            if (mShareSuccessedListern != null) {
                mShareSuccessedListern.shareSuccess();
            }
            if (shareListener != null) {
                shareListener.shareSuccess();
            }
        }

        // Start events are ignored.
        @Override
        public void onStart(Platform platform) {

        }

        @Override
        public void onCancel(Platform platform) {
            //qq和qzone在这里按分享成功处理
            if (platform.equals(Platform.QQ) || platform.equals(Platform.QZONE)) {
                ToastUtils.show(getActivity(), "分享成功");
                //分享成功
                if (mShareSuccessedListern != null) {
                    mShareSuccessedListern.shareSuccess();
                }
                if (shareListener != null) {
                    shareListener.shareSuccess();
                }
            } else {
                // For any other platform, a cancel is reported only to shareListener, as a cancel.
                if (shareListener != null) {
                    shareListener.onShareCancel();
                }

            }

        }
    };

    /**
     * Called from onResult, and from onCancel for QQ and QQ zone.
     */
    public interface ShareSuccessedListern {
        void shareSuccess();
    }
}
