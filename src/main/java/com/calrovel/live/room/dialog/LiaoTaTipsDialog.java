/*
 * Offers the user coins sent by an anchor, with accept and reject buttons. A click records the
 * choice in status and posts it through a LiveRoomViewModel built for this dialog. When the reply
 * arrives with code 200, the observer sends an IM invite message coded 300002 for accept or 300003
 * for reject. Accepting then plays a coin animation toward endView and dismisses when it ends;
 * rejecting dismisses at once. setData must supply the anchor id, amount, avatar and target view
 * before the dialog is shown.
 */
package com.calrovel.live.room.dialog;

import android.animation.Animator;
import android.graphics.PointF;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.ViewUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.giftAnimation.Gif500CoinView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.imengine.ImEngine;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

@NBSInstrumented
public class LiaoTaTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    private LiveRoomViewModel liveRoomViewModel;
    private ImageView ivHeadImg;
    private Button btnReceive;
    private TextView btnReject;
    private TextView tvContent;
    private Gif500CoinView gif500CoinView;
    /**
     * status is empty until a button is tapped, then holds "1" for accept or "2" for reject; the
     * reply observer reads it to choose its branch.
     */
    private String mAnchorId, mCoin, status = "", mAnchorAvatar;
    private View endView;


    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // Scoped to this fragment and built from its arguments, so this is a separate instance
        // from any room-level LiveRoomViewModel.
        liveRoomViewModel = ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments())).get(LiveRoomViewModel.class);
        // The observer's owner is the activity, not the dialog, and it reads code directly, so
        // each reply must be non-null.
        liveRoomViewModel.getLiaoTALiveData().observe(getActivity(), commonParseModel -> {
            if (commonParseModel.code == 200) {
                // Only "1" takes the accept branch; any other status, including the initial empty
                // one, takes the reject branch.
                if (status.equals("1")) {
                    // Both callbacks are empty, so a failed IM send does not stop the animation or
                    // the dismissal that follows.
                    ImEngine.getInstance().sendInviteRequest(300002, mAnchorId, "", new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess(TIMMessage timMessage) {

                        }
                    });

                    showCoinAnimator();
                    // Disabling the button during the animation stops a second accept request.
                    btnReceive.setEnabled(false);
                } else {
                    ImEngine.getInstance().sendInviteRequest(300003, mAnchorId, "", new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess(TIMMessage timMessage) {

                        }
                    });
                    dismiss();
                }
            }
        });
        // Toast text posted by the view model is shown as-is using this dialog's context.
        liveRoomViewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtil.show(getContext(), s);
            }
        });
    }

    /**
     * The start point is offset from tvContent's window position. For example, with tvContent at
     * (40, 300) and 2 pixels per dp, it becomes (40+220, 300+120) = (260, 420). The end point is
     * endView's top-left corner on screen. The view plays a coin count chosen within 15 to 20.
     */
    private void showCoinAnimator() {
        gif500CoinView.useCoinDrawable();
        PointF startPointF = new PointF();
        int startCoord[] = new int[2];
        tvContent.getLocationInWindow(startCoord);
        startPointF.x = startCoord[0] + ViewUtil.dp2px(110.0F);
        startPointF.y = startCoord[1] + ViewUtil.dp2px(60.0F);
        gif500CoinView.setCoinCountRange(15, 20);
        PointF endPointF = new PointF();
        int endCoord[] = new int[2];
        endView.getLocationOnScreen(endCoord);
        endPointF.x = endCoord[0];
        endPointF.y = endCoord[1];
        gif500CoinView.playCoinAnimation(startPointF, endPointF, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Dismissal for the accept path happens only here, after the coins finish flying,
                // not when the reply arrives.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


    @Override
    public void init() {
        ivHeadImg = getView().findViewById(R.id.ivHeadImg);
        btnReceive = getView().findViewById(R.id.btnReceive);
        btnReject = getView().findViewById(R.id.btnReject);
        tvContent = getView().findViewById(com.galmeto.im.R.id.tvContent);
        gif500CoinView = (Gif500CoinView) getView().findViewById(R.id.gif500CoinView);
        btnReceive.setOnClickListener(this);
        btnReject.setOnClickListener(this);

        // The avatar URL comes from setData, so it must be set before init.
        GlideHelper.loadAvatar(ivHeadImg, mAnchorAvatar);

        // The coin amount sits inside a colored font span; a null mCoin would print as the text
        // "null".
        tvContent.setText(Html.fromHtml("主播向你赠送了 <font color='#f31d8b'>" + mCoin + " </font> 金币"));
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btnReceive:
                // status is assigned before the request so the reply observer sees this choice.
                status = "1";
                liveRoomViewModel.userResponseCoin(mAnchorId, status);
                break;
            case R.id.btnReject:
                status = "2";
                liveRoomViewModel.userResponseCoin(mAnchorId, status);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_liao_tip;
    }

    /**
     * endView must be attached and laid out when the animation runs, since its on-screen position
     * becomes the coins' destination.
     */
    public void setData(String mAnchorId, String mCoin, String mAnchorAvatar, View endView) {
        this.mAnchorId = mAnchorId;
        this.mCoin = mCoin;
        this.mAnchorAvatar = mAnchorAvatar;
        this.endView = endView;
    }
}
