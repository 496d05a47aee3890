/*
 * Runs the on-screen PK overlay of a live room: the countdown, the contribution progress bar, the
 * top three supporter avatars on each side, and the start, flame, result and draw animations. Data
 * reaches it two ways: HTTP results delivered through PKRoomViewModel LiveData, handled in
 * observeLiveData, and pushed messages the host passes in through the public setters setPKTime,
 * setPkProgressData, setPKPunishData and setPkStartAgain. The shared field pkStatus (1 in
 * progress, 2 punishment, 3 ended) ties them together. Countdown ticks animate only in stage 1,
 * the countdown's end asks the server for the stage, and the status observer then re-polls, moves
 * to the new stage and refetches progress, or reports the end. The host must call setData, and
 * requestPKEnterRoomData if wanted, before the view is built, because initView and setViewData
 * read their values. User actions leave through OnPkControlListener.
 */
package com.calrovel.live.room.pk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.quararen.beautify.StickSendManager;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.viewmodel.PKRoomViewModel;
import com.calrovel.live.utils.DrawableUtility;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CustomDialog;
import com.calrovel.live.view.SimpleWebpView;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.pk.PKAgainReceiveBean;
import com.galmeto.base.bean.pk.PKAgainStartBean;
import com.galmeto.base.bean.pk.PKEnterRoomBean;
import com.galmeto.base.bean.pk.PKProgressBean;
import com.galmeto.base.bean.pk.PKPunishBean;
import com.galmeto.base.bean.pk.PKReceiveBean;
import com.galmeto.base.bean.pk.PKRequestBean;
import com.galmeto.base.bean.pk.PKResultBean;
import com.galmeto.base.bean.pk.PKSendBean;
import com.galmeto.base.bean.pk.PKStatus;
import com.galmeto.base.bean.pk.PKUsersBean;
import com.galmeto.base.bean.pk.ResponsePKBean;
import com.galmeto.base.helper.UserInfoManager;
import com.calrovel.live.utils.ScreenUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.MarqueTextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The home side is always the room given by auid; server payloads name their sides send and
 * receive, so each handler matches auids to decide which side is drawn on the left as home.
 */
public class PKControlFragment extends BaseFragment<PKRoomViewModel> implements View.OnClickListener {
    //是否是主播
    private boolean isLiver;
    /**
     * Room anchor id parsed from the string passed to setData; it decides which payload side is
     * home and is the key for the status and progress requests.
     */
    private int auid;
    //我这边的等级
    private int homeLevel;
    //我这边的分数
    private int homeScore;
    //别人的等级
    private int otherLevel;
    //别人的分数
    private int otherScore;
    //PK的时间
    private TextView tvPKTime;
    //PK规则
    private ImageView ivPKRule;
    //PK时间的背景色，用于设置渐变色
    private ImageView ivPKTimeBG,ivPKTimeIcon;
    //PK倒计时布局
    private RelativeLayout rlPKTime;

    //PK倒计时的背景布局
    private LinearLayout llPKTime;
    //PK的等级显示
    private TextView ivHomePKLevel, ivOtherPKLevel;
    //PK的状态，开始还是结束
    private ImageView ivPKStatus;
    //动画库
    private RelativeLayout rlWebpView;
    //PK的布局
    private RelativeLayout rlPKBottom;
    //两个房间的名字
    private TextView tvHomeRoom, tvOtherRoom;
    //获得PK点所需的最低贡献值
    private String minContribution;

    /**
     * Implemented by the host and installed through setPkControlListener; the fragment only calls
     * it and keeps no other link to the host.
     */
    public interface OnPkControlListener {
        //进入对方直播间
        void pkClickOtherPlace(int auid);
        //PK结束
        void pkFinished();

        //点击粉丝头像
        void pkClickMember(String uid);
    }

    //PK进度条上的光效webp
    private SimpleWebpView processWebpView;
    //PK结果动画
    private SimpleWebpView homeResultWebp, otherResultWebp;
    //PK开始的动画
    private SimpleWebpView pkStartWebp;
    //平局
    private SimpleWebpView equalWebp;
    //火焰
    private SimpleWebpView hotPKWebp;

    //提示语
    private MarqueTextView tvTipMarque;
    //进度条
    private ProgressBar pkProgress;
    //双方贡献值
    private TextView tvHomeSupportNum, tvOtherSupportNum;
    //双方支持粉丝的列表
    private List<PKUsersBean> homeSupportFansList = new ArrayList<>();
    /**
     * Both lists are cleared and refilled on each progress update, and onClick reads them by
     * avatar position, so their order must match the avatars shown.
     */
    private List<PKUsersBean> otherSupportFansList = new ArrayList<>();
    //双方前三名粉丝头像
    ImageView ivHomeFans1, ivHomeFans2, ivHomeFans3;
    ImageView ivOtherFans1, ivOtherFans2, ivOtherFans3;
    /**
     * Checked for null in setProgressData and setPunishData to tell whether initView has bound the
     * views yet.
     */
    RelativeLayout rlProcessRoot;

    //开始PK携带的数据
    private PKEnterRoomBean mPkEnterRoomBean;
    /**
     * Last progress message pushed through setPkProgressData; setProgressData reads it when it is
     * not working from enter-room data.
     */
    private PKProgressBean mPKProgressBean;

    //惩罚阶段的数据
    private PKPunishBean mPKPunishBean;

    //实现PK的接口
    private OnPkControlListener pkControlListener;
    //胜利等级webp

    private SimpleWebpView homeWinLevelWebp;
    /**
     * Both win-level views are filled only by playWinLevelWebp, for the side that won.
     */
    private SimpleWebpView otherWinLevelWebp;

    //是否已经获取过PK相关信息和是否已经设置过PK倒计时。因为这两个设置是分开的。所以用状态位控制
    private boolean isGetProgressData = false;
    /**
     * Seconds of the current countdown; 300 until replaced by the enter-room stage time, a pushed
     * PK time, punishment time or rematch grab time.
     */
    private int pkTime = 300;
    /**
     * Lets setPKTime act once, so repeated pushes of the PK time don't restart a running
     * countdown.
     */
    private boolean isSetTimeAlready = false;
    //火焰动画是否已播放
    private boolean isHotWebpPlayed = false;

    //对方的id号
    private String otherAuId;
    /**
     * Compared with the server stage in the status observer; setPunishData sets it to 2 and
     * setPkStartAgain sets it back to 1.
     */
    private int pkStatus = 1;//PK的状态  1-pk进行中 2-pk惩罚中 3-pk结束
    //PK时间的动画效果
    private AnimatorSet animatorSet;

    /**
     * One reusable instance; the status observer posts it with a delay so the stage is queried
     * again when the server's remaining time has run out.
     */
    CheckRunnable checkRunnable = new CheckRunnable();
    //再来一局和退出PK按钮
    private Button btnPKAgain, btnPKOut;
    /**
     * PK id from setData; it is sent when ending the PK and when answering a rematch invite.
     */
    private int mPkId;

    /**
     * Maps levels 1 to 6 onto their own win-level animation and returns without playing for any
     * other level. Example: level 3 for the home side loads pk_win_level_3 into homeWinLevelWebp
     * and starts it.
     */
    private void playWinLevelWebp(boolean isHome, int level) {
        int resId = 0;
        if (level == 1) {
            resId = R.drawable.pk_win_level_1;
        } else if (level == 2) {
            resId = R.drawable.pk_win_level_2;
        } else if (level == 3) {
            resId = R.drawable.pk_win_level_3;
        } else if (level == 4) {
            resId = R.drawable.pk_win_level_4;
        } else if (level == 5) {
            resId = R.drawable.pk_win_level_5;
        } else if (level == 6) {
            resId = R.drawable.pk_win_level_6;
        } else {
            return;
        }
        if (isHome) {
            homeWinLevelWebp.setWebpResource(resId);
            homeWinLevelWebp.setAutoPlay(true);
        } else {
            otherWinLevelWebp.setWebpResource(resId);
            otherWinLevelWebp.setAutoPlay(true);
        }
    }

    /**
     * Reads pkStatus when it runs, not when it was posted, so the stage sent is the one current
     * after the delay.
     */
    class CheckRunnable implements Runnable {

        @Override
        public void run() {
            viewModel.getPKStatus(auid, pkStatus);
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.pk_control_fragment;
    }

    /**
     * Binds every view and applies the values stored by setData. If setData has not run yet, the
     * tip shows the text null in place of the threshold and both badges show 0.
     */
    @Override
    protected void initView(View view) {
        tvPKTime = view.findViewById(R.id.tvPKTime);
        rlPKTime = view.findViewById(R.id.rlPKTime);
        ivPKRule = view.findViewById(R.id.ivPKRule);
        ivPKTimeIcon = view.findViewById(R.id.ivPKTimeIcon);
        ivPKTimeBG = view.findViewById(R.id.ivPKTimeBG);
        llPKTime = view.findViewById(R.id.llPKTime);
        ivHomePKLevel = view.findViewById(R.id.ivLeftPKLevel);
        ivOtherPKLevel = view.findViewById(R.id.ivRightPKLevel);
        ivPKStatus = view.findViewById(R.id.ivPKStatus);
        rlWebpView = view.findViewById(R.id.rlWebpView);
        rlPKBottom = view.findViewById(R.id.rlPKBottom);
        tvHomeRoom = view.findViewById(R.id.tvHomeRoom);
        tvOtherRoom = view.findViewById(R.id.tvOtherRoom);
        processWebpView = view.findViewById(R.id.processWebpView);
        homeResultWebp = view.findViewById(R.id.homeResultWebp);
        otherResultWebp = view.findViewById(R.id.otherResultWebp);
        pkStartWebp = view.findViewById(R.id.pkStartWebp);
        equalWebp = view.findViewById(R.id.equalWebp);
        hotPKWebp = view.findViewById(R.id.hotPKWebp);
        tvTipMarque = view.findViewById(R.id.tvTipMarque);
        pkProgress = view.findViewById(R.id.pkProgress);
        tvHomeSupportNum = view.findViewById(R.id.tvHomeSupportNum);
        tvOtherSupportNum = view.findViewById(R.id.tvOtherSupportNum);
        ivHomeFans1 = view.findViewById(R.id.ivHomeFans1);
        ivHomeFans2 = view.findViewById(R.id.ivHomeFans2);
        ivHomeFans3 = view.findViewById(R.id.ivHomeFans3);
        ivOtherFans1 = view.findViewById(R.id.ivOtherFans1);
        ivOtherFans2 = view.findViewById(R.id.ivOtherFans2);
        ivOtherFans3 = view.findViewById(R.id.ivOtherFans3);
        rlProcessRoot = view.findViewById(R.id.rlProcessRoot);

        //等级展示
        homeWinLevelWebp = view.findViewById(R.id.homeWinLevelWebp);
        otherWinLevelWebp = view.findViewById(R.id.otherWinLevelWebp);
        btnPKAgain = view.findViewById(R.id.btnPKAgain);
        btnPKOut = view.findViewById(R.id.btnPKOut);


        // The tip is capped at 134dp and scrolls as a marquee without end (repeat limit -1). A
        // marquee only moves while its view is selected, hence the focus and selection calls at
        // the end of this method.
        tvTipMarque.setMaxWidth(ScreenUtils.dip2px(getContext(), 134));
        tvTipMarque.setText("双方数值需要达到" + minContribution + "值，才可获得PK点");
        tvTipMarque.setMarqueeEnable(true);
        tvTipMarque.getPaint().setFakeBoldText(true);
        tvTipMarque.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTipMarque.setMarqueeRepeatLimit(-1);
        // Start-up badges from setData; progress and result data overwrite them later.
        ivHomePKLevel.setText(String.valueOf(homeScore));
        ivHomePKLevel.setBackgroundResource(DrawableUtility.getPKLevelBackground(homeLevel));
        ivOtherPKLevel.setText(String.valueOf(otherScore));
        ivOtherPKLevel.setBackgroundResource(DrawableUtility.getPKLevelBackground(otherLevel));

        // Anchors see a plain label; viewers get a clickable label that opens the opponent's room
        // through onClick.
        if (isLiver) {
            tvOtherRoom.setText("敌方");
        } else {
            tvOtherRoom.setOnClickListener(this);
            tvOtherRoom.setText("进入直播间");
        }
        //PK布局的高度是屏幕宽度一半的4/3
        float rootLayoutH = ScreenUtils.getScreenW(getContext()) / 2 * 640 / 480f;
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) rlPKTime.getLayoutParams();
        // Every vertical position is an offset from App.PK_TOP_MARGIN: the timer 26dp above it,
        // the room names 10dp below it, the animation area at it.
        rp.topMargin = ScreenUtils.dip2px(getContext(), App.PK_TOP_MARGIN - 26);
        rlPKTime.setLayoutParams(rp);
        RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) tvHomeRoom.getLayoutParams();
        rp1.topMargin = ScreenUtils.dip2px(getContext(), App.PK_TOP_MARGIN + 10);
        tvHomeRoom.setLayoutParams(rp1);
        RelativeLayout.LayoutParams rp2 = (RelativeLayout.LayoutParams) tvOtherRoom.getLayoutParams();
        rp2.topMargin = ScreenUtils.dip2px(getContext(), App.PK_TOP_MARGIN + 10);
        tvOtherRoom.setLayoutParams(rp2);
        RelativeLayout.LayoutParams wp = (RelativeLayout.LayoutParams) rlWebpView.getLayoutParams();
        wp.topMargin = ScreenUtils.dip2px(getContext(), App.PK_TOP_MARGIN);
        // Example: on a screen 1080px wide, 1080 / 2 = 540, then 540 * 640 / 480 = 720px of
        // height.
        wp.height = (int) rootLayoutH;
        rlWebpView.setLayoutParams(wp);

        // pkStartWebp gets new params sized like the animation area, which replace those from the
        // layout file.
        RelativeLayout.LayoutParams pkWebpl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) rootLayoutH);
        //都要加上这个顶部的距离
        pkWebpl.topMargin = ScreenUtils.dip2px(getContext(), App.PK_TOP_MARGIN);
        pkStartWebp.setLayoutParams(pkWebpl);
        // Flame and progress-light animations are only loaded here; setProgressData starts them
        // once both sides reach the threshold.
        hotPKWebp.setWebpResource(R.drawable.pk_hot);
        processWebpView.setWebpResource(R.drawable.pk_progress_light);
        tvTipMarque.setFocusable(true);
        tvTipMarque.requestFocus();
        tvTipMarque.setSelected(true);
        ivPKRule.setOnClickListener(this);
        btnPKAgain.setOnClickListener(this);
        btnPKOut.setOnClickListener(this);
    }

    /**
     * Sets the bar to proportion, taken as a percentage, and moves the light effect to the edge of
     * the fill.
     */
    private void setProcessIcon(int proportion) {
        if (pkProgress == null) {
            return;
        }
        pkProgress.setProgress(proportion);
        // Before the bar has been laid out its width is 0, so the margin works out to -14dp and
        // the effect sits at the left end.
        int pkLayoutW = pkProgress.getWidth();
        //跟随进度条
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) processWebpView.getLayoutParams();
        float leftMargin;

        // Example: proportion 60 on a 500px bar gives 60 * 500 * 0.01 = 300px, less 14dp, so the
        // effect is shifted 14dp left of the fill edge.
        leftMargin = proportion * pkLayoutW * 0.01f - ScreenUtils.dip2px(getContext(), 14);

        LogUtil.verbose("setProcessIcon-->" + leftMargin + " -- " + pkLayoutW);

        rp.setMargins((int) leftMargin, 0, 0, 0);
        rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        processWebpView.setLayoutParams(rp);
    }

    /**
     * Fills the progress UI from the enter-room bean (isFromEnterRoom true) or the last pushed
     * progress. action 1 is the in-progress case and is the only one that may start the flame; the
     * enter-room punishment path passes 2.
     */
    private void setProgressData(boolean isFromEnterRoom, int action) {
        // Does nothing before initView has bound the views.
        if (rlProcessRoot == null) {
            return;
        }
        PKSendBean leftSendBeanReceive;
        PKReceiveBean rightReceiveBeanSend;
        if (isFromEnterRoom) {
            leftSendBeanReceive = mPkEnterRoomBean.getSend();
            rightReceiveBeanSend = mPkEnterRoomBean.getReceive();
        } else {
            PKProgressBean.MsgBean msg = mPKProgressBean.getMsg();
            leftSendBeanReceive = msg.getSend();
            rightReceiveBeanSend = msg.getReceive();
        }

        // Both sides are needed; if either is missing, no view is changed.
        if (leftSendBeanReceive == null || rightReceiveBeanSend == null) {
            return;
        }
        // Cleared before refilling, so avatar positions in onClick match the current supporters.
        homeSupportFansList.clear();
        otherSupportFansList.clear();
        // Send is home when its auid is the current user or this room's anchor; otherwise receive
        // is home and every value swaps sides. The bar proportion always comes from the home side.
        if (leftSendBeanReceive.getAuid() == UserInfoManager.INSTANCE.getUserId() || leftSendBeanReceive.getAuid() == auid) {
            homeSupportFansList.addAll(leftSendBeanReceive.getUsers());
            otherSupportFansList.addAll(rightReceiveBeanSend.getUsers());
            tvHomeSupportNum.setText(leftSendBeanReceive.getContribution());
            tvOtherSupportNum.setText(rightReceiveBeanSend.getContribution());
            setProcessIcon(leftSendBeanReceive.getProportion());
            ivHomePKLevel.setText(String.valueOf(leftSendBeanReceive.getScore()));
            ivHomePKLevel.setBackgroundResource(DrawableUtility.getPKLevelBackground(leftSendBeanReceive.getLevel()));
            ivOtherPKLevel.setText(String.valueOf(rightReceiveBeanSend.getScore()));
            ivOtherPKLevel.setBackgroundResource(DrawableUtility.getPKLevelBackground(rightReceiveBeanSend.getLevel()));
        } else {
            // Mirror of the branch above: receive is home, send is the opponent.
            homeSupportFansList.addAll(rightReceiveBeanSend.getUsers());
            otherSupportFansList.addAll(leftSendBeanReceive.getUsers());
            tvHomeSupportNum.setText(rightReceiveBeanSend.getContribution());
            tvOtherSupportNum.setText(leftSendBeanReceive.getContribution());
            setProcessIcon(rightReceiveBeanSend.getProportion());
            ivOtherPKLevel.setText(String.valueOf(leftSendBeanReceive.getScore()));
            ivOtherPKLevel.setBackgroundResource(DrawableUtility.getPKLevelBackground(leftSendBeanReceive.getLevel()));
            ivHomePKLevel.setText(String.valueOf(rightReceiveBeanSend.getScore()));
            ivHomePKLevel.setBackgroundResource(DrawableUtility.getPKLevelBackground(rightReceiveBeanSend.getLevel()));
        }

        //第一次播放火焰，且双方都达标的时候播放
        if (!isHotWebpPlayed && leftSendBeanReceive.getIs_achieve() == 1 && rightReceiveBeanSend.getIs_achieve() == 1 && action == 1) {
            // Runs once per fragment, only in stage 1 when both sides report is_achieve 1; once
            // the flag is set, onTick no longer shows the tip either.
            hotPKWebp.setAutoPlay(true);
            processWebpView.setAutoPlay(true);
            isHotWebpPlayed = true;
            tvTipMarque.setVisibility(View.GONE);
        }

        // Each avatar is loaded and made clickable only when the list has an entry at its index,
        // the same index that onClick reads.
        if (homeSupportFansList.size() >0) {
            List<PKUsersBean> myList = homeSupportFansList;
            GlideHelper.loadAvatar(ivHomeFans1, myList.get(0).getAvatar());
            ivHomeFans1.setOnClickListener(this);
        }
        if (homeSupportFansList.size() >1) {
            GlideHelper.loadAvatar(ivHomeFans2, homeSupportFansList.get(1).getAvatar());
            ivHomeFans2.setOnClickListener(this);
        }
        if (homeSupportFansList.size() >2) {
            GlideHelper.loadAvatar(ivHomeFans3, homeSupportFansList.get(2).getAvatar());
            ivHomeFans3.setOnClickListener(this);
        }

        if (otherSupportFansList.size() >0) {
            GlideHelper.loadAvatar(ivOtherFans1, otherSupportFansList.get(0).getAvatar());
            ivOtherFans1.setOnClickListener(this);
        }

        if (otherSupportFansList.size() >1) {
            GlideHelper.loadAvatar(ivOtherFans2, otherSupportFansList.get(1).getAvatar());
            ivOtherFans2.setOnClickListener(this);
        }

        if (otherSupportFansList.size() >2) {
            GlideHelper.loadAvatar(ivOtherFans3, otherSupportFansList.get(2).getAvatar());
            ivOtherFans3.setOnClickListener(this);
        }
    }

    //根据数据设置惩罚时候的界面
    private void setPunishData(boolean isFromEnterRoom) {
        // The result comes from the enter-room bean, which also gives the remaining stage seconds,
        // or from the pushed punishment message.
        PKResultBean msgBean;
        if (isFromEnterRoom) {
            msgBean = mPkEnterRoomBean.getResult();
            pkTime = mPkEnterRoomBean.getPkstage().getTime();
        } else {
            msgBean = mPKPunishBean.getMsg().getResult();
        }
        // Rematch and exit buttons appear only for the user whose id equals pkAgain_id; this step
        // runs before the view and null checks below.
        if(msgBean != null && msgBean.getPkAgain_id() == UserInfoManager.INSTANCE.getUserId()){
            btnPKAgain.setVisibility(View.VISIBLE);
            btnPKOut.setVisibility(View.VISIBLE);
        }


        // Everything below needs bound views and a result.
        if (rlProcessRoot == null || msgBean == null) {
            return;
        }
        // Marks the punishment stage, so onTick skips the pulse and tip logic and status polls
        // send stage 2.
        pkStatus = 2;
        //停止动画
        if (animatorSet != null) {
            // Stops the red pulse if the last ten seconds of the PK had already started it.
            animatorSet.cancel();
        }
        ivPKTimeBG.setVisibility(View.GONE);
        //换成透明
        ivPKTimeBG.setBackgroundResource(R.drawable.shape_round_40white);
        llPKTime.setBackgroundResource(R.drawable.shape_round_40white);
        ivPKTimeIcon.setBackgroundResource(R.drawable.studio_img_punishment_n);
        ivPKStatus.setBackgroundResource(R.drawable.studio_img_end_n);
        tvTipMarque.setVisibility(View.GONE);

        // is_win 1 means one side won; any other value shows the draw animation. The winner's side
        // shows winRemain and winLevel, the loser's side loseRemain and loseLevel.
        if (msgBean.getIs_win() == 1) {
            LogUtil.debug("MAY--->getWinUid==" + msgBean.getWinUid());
            LogUtil.debug("MAY--->resultBean==" + msgBean.toString());
            // The home side won when winUid is the current user or this room's anchor.
            if (msgBean.getWinUid() == UserInfoManager.INSTANCE.getUserId() || msgBean.getWinUid() == auid) {
                homeResultWebp.setWebpResource(R.drawable.pk_winner);
                homeResultWebp.setAutoPlay(true);
                homeResultWebp.setVisibility(View.VISIBLE);
                otherResultWebp.setWebpResource(R.drawable.pk_loser);
                otherResultWebp.setAutoPlay(true);
                otherResultWebp.setVisibility(View.VISIBLE);
                ivHomePKLevel.setText(String.valueOf(msgBean.getWinRemain()));
                ivHomePKLevel.setBackgroundResource(DrawableUtility.getPKLevelBackground(msgBean.getWinLevel()));
                ivOtherPKLevel.setText(String.valueOf(msgBean.getLoseRemain()));
                ivOtherPKLevel.setBackgroundResource(DrawableUtility.getPKLevelBackground(msgBean.getLoseLevel()));
                playWinLevelWebp(true, msgBean.getWinLevel());
                LogUtil.debug("MAY--->Win");
            } else {
                otherResultWebp.setWebpResource(R.drawable.pk_winner);
                otherResultWebp.setAutoPlay(true);
                otherResultWebp.setVisibility(View.VISIBLE);
                homeResultWebp.setWebpResource(R.drawable.pk_loser);
                homeResultWebp.setAutoPlay(true);
                homeResultWebp.setVisibility(View.VISIBLE);
                ivOtherPKLevel.setText(String.valueOf(msgBean.getWinRemain()));
                ivOtherPKLevel.setBackgroundResource(DrawableUtility.getPKLevelBackground(msgBean.getWinLevel()));
                ivHomePKLevel.setText(String.valueOf(msgBean.getLoseRemain()));
                ivHomePKLevel.setBackgroundResource(DrawableUtility.getPKLevelBackground(msgBean.getLoseLevel()));
                playWinLevelWebp(false, msgBean.getWinLevel());
                LogUtil.debug("MAY--->Fail");
                //惩罚时间结束后清除特效
                MainThreadHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StickSendManager.INSTANCE.clearSelection();
                    }
                },msgBean.getPk_ps_time()*1000);
                //如果是主播执行特效
                if(isLiver){
                    // The result passed to the selectSticker callback is ignored.
                    StickSendManager.INSTANCE.selectSticker("batman", new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean integer) {
                            return null;
                        }
                    });
                }
            }
        } else {
            //平
            equalWebp.setWebpResource(R.drawable.pk_equal);
            equalWebp.setAutoPlay(true);
            equalWebp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(Bundle bundle) {

    }


    /**
     * Only when requestPKEnterRoomData was called first does this request progress for auid and
     * play the start animation.
     */
    @Override
    protected void setViewData(Bundle bundle) {
        //请求PK进度并播放开始动画
        if (isGetProgressData) {
            viewModel.getPKProgress(auid);
            setStartPKWebp();
        }
    }

    /**
     * auid arrives as a string and goes through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException. The values are only stored here; initView applies them.
     */
    public void setData(int pkId,boolean isLiver, String auid, String minContribution, int homeLevel, int homeScore, int otherLevel, int otherScore, String otherAuId) {
        this.auid = Integer.parseInt(auid);
        this.isLiver = isLiver;
        this.homeLevel = homeLevel;
        this.homeScore = homeScore;
        this.otherLevel = otherLevel;
        this.otherScore = otherScore;
        this.otherAuId = otherAuId;
        this.minContribution = minContribution;
        this.mPkId = pkId;
    }

    /**
     * Public and null-checked, so a call made before the views are bound does nothing.
     */
    public void setStartPKWebp() {
        //开启PK webp动画
        if (pkStartWebp != null) {
            pkStartWebp.setWebpResource(R.drawable.pk_start);
            pkStartWebp.setAutoPlay(true);
            tvTipMarque.setFocusable(true);
            tvTipMarque.setSelected(true);
        }
    }

    /**
     * Only sets the flag that setViewData reads, so it must be called before that runs.
     */
    public void requestPKEnterRoomData() {
        isGetProgressData = true;
    }

    //PK时间的倒计时
    class PkTimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {#start()} until the countdown is done and {#onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {#onTick(long)} callbacks.
         */
        public PkTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * When time runs out the server is asked for the stage, sending the local pkStatus; the
         * status observer decides what follows.
         */
        @Override
        public void onFinish() {
            //到时间了需要请求一下是否还在PK状态
            viewModel.getPKStatus(auid, pkStatus);
        }

        /**
         * Called about once a second with the milliseconds left; the label shows whole seconds
         * through integer division.
         */
        @Override
        public void onTick(long leftTime) {
            if (tvPKTime != null) {
                tvPKTime.setText(Utility.secToTime2(leftTime / 1000));
            }
            // The pulse and the tip cycle run only during stage 1.
            if (pkStatus == 1) {
                int seconds = (int) (leftTime / 1000);
                //到10秒的时候，PK时间背景开始红色缩放动画
                if (seconds == 10) {
                    // Starts on the tick whose whole-second value is exactly 10.
                    setTimeBgAnimator();
                }
                //每30秒显示一次提示语，整10秒时隐藏
                if (!isHotWebpPlayed) {
                    // Counts ticks only until the flame has played. A tip is shown on every 30th
                    // tick and hidden on any tick whose seconds value is a multiple of 10.
                    tickCount = tickCount + 1;
                    if (tickCount % 30 == 0) {
                        tvTipMarque.setVisibility(View.VISIBLE);
                        tvTipMarque.setSelected(true);
                    }

                    if (seconds % 10 == 0) {
                        tvTipMarque.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * One counter shared by every PkTimeCount instance; startNewTimeCount does not reset it.
     */
    private int tickCount = 0;

    //PK倒计时背景循环缩放动画
    private void setTimeBgAnimator() {
        // Switches the timer background to the red shape and pulses it from 1.0 to 1.3 and back
        // every 500ms, repeating without end (repeat count -1) until setPunishData or releaseRes
        // cancels animatorSet.
        ivPKTimeBG.setBackgroundResource(R.drawable.shape_round_70f40025);
        animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(ivPKTimeBG, "scaleX", 1.0f, 1.3f, 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(ivPKTimeBG, "scaleY", 1.0f, 1.3f, 1.0f);
        objectAnimatorX.setRepeatCount(-1);
        objectAnimatorY.setRepeatCount(-1);
        objectAnimatorX.setDuration(500);
        objectAnimatorY.setDuration(500);
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();
    }

    /**
     * Routes every click listener set in this fragment by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPKAgain:
                // Sends the rematch request to the opponent and hides both buttons at once, so
                // this view can't send it again.
                viewModel.sendPKRequest(otherAuId,"1",1);
                btnPKAgain.setVisibility(View.GONE);
                btnPKOut.setVisibility(View.GONE);
                break;
            case R.id.btnPKOut:
                // The exit request carries mPkId; the host's pkFinished runs only when the finish
                // observer gets code 200.
                viewModel.finishPKRequest(otherAuId,"1",2,mPkId);
                break;
            case R.id.ivPKRule:
                // Shows the same threshold rule as the tip, with the cancel button hidden.
                CustomDialog customDialog = new CustomDialog(getContext());
                customDialog.setTitle("PK规则");
                customDialog.setMessage("双方数值需要达到" + minContribution + "值，才可获得PK点");
                customDialog.hideCancel();
                customDialog.show();
                break;
            case R.id.tvOtherRoom:
                if (pkControlListener != null) {
                    //进入对方的直播间
                    if (mPkEnterRoomBean != null) {
                        // Enter-room data takes priority: if this room is the receive side the
                        // opponent is send, otherwise receive. Example: with receive auid equal to
                        // auid, the send auid is opened.
                        if (mPkEnterRoomBean.getReceive().getAuid() == auid) {
                            pkControlListener.pkClickOtherPlace(mPkEnterRoomBean.getSend().getAuid());
                        }else{
                            pkControlListener.pkClickOtherPlace(mPkEnterRoomBean.getReceive().getAuid());
                        }
                    } else { //没有http数据时使用传入的对方id
                        // Falls back to the opponent id from setData; when that is empty the click
                        // is ignored.
                        if (!TextUtils.isEmpty(otherAuId)) {
                            pkControlListener.pkClickOtherPlace(Integer.parseInt(otherAuId));
                        }
                    }
                }
                break;
            case R.id.ivHomeFans1:
                if (pkControlListener != null ) {
                    // Each fan avatar passes the uid at its own index in the current list.
                    pkControlListener.pkClickMember(homeSupportFansList.get(0).getUid());
                }
                break;
            case R.id.ivHomeFans2:
                if (pkControlListener != null ) {
                    pkControlListener.pkClickMember(homeSupportFansList.get(1).getUid());
                }
                break;
            case R.id.ivHomeFans3:
                if (pkControlListener != null ) {
                    pkControlListener.pkClickMember(homeSupportFansList.get(2).getUid());
                }
                break;
            case R.id.ivOtherFans1:
                if (pkControlListener != null ) {
                    pkControlListener.pkClickMember(otherSupportFansList.get(0).getUid());
                }
                break;
            case R.id.ivOtherFans2:
                if (pkControlListener != null ) {
                    pkControlListener.pkClickMember(otherSupportFansList.get(1).getUid());
                }
                break;
            case R.id.ivOtherFans3:
                if (pkControlListener != null ) {
                    pkControlListener.pkClickMember(otherSupportFansList.get(2).getUid());
                }
                break;

        }
    }

    /**
     * All observers are tied to this fragment as LifecycleOwner, so they stop receiving once it is
     * destroyed.
     */
    @Override
    protected void observeLiveData() {
        //PK开始的
        viewModel.getPKEnterLiveData().observe(this, new Observer<CommonParseModel<PKEnterRoomBean>>() {
            @Override
            public void onChanged(CommonParseModel<PKEnterRoomBean> pkEnterRoomBeanCommonParseModel) {
                // Ignored unless code is 200. The threshold from the send side replaces the one
                // given to setData, and the tip text is updated with it.
                if (pkEnterRoomBeanCommonParseModel == null || pkEnterRoomBeanCommonParseModel.code != 200) {
                    return;
                }
                mPkEnterRoomBean = pkEnterRoomBeanCommonParseModel.data;
                minContribution = String.valueOf(pkEnterRoomBeanCommonParseModel.data.getSend().getMinContribution());
                tvTipMarque.setText("双方数值需要达到" + minContribution + "值，才可获得PK点");

                // Stage 1 starts the countdown with the stage time and fills progress with the
                // flame allowed. Stage 2 does the same with action 2 and then shows the result.
                // For other stages only the stored bean and tip change.
                if (mPkEnterRoomBean.getPkstage().getStage() == 1) {
                    pkTime = mPkEnterRoomBean.getPkstage().getTime();
                    startNewTimeCount(pkTime);
                    setProgressData(true, 1);
                } else if (mPkEnterRoomBean.getPkstage().getStage() == 2) {
                    pkTime = mPkEnterRoomBean.getPkstage().getTime();
                    startNewTimeCount(pkTime);
                    setProgressData(true, 2);
                    setPunishData(true);
                    LogUtil.debug("MAY--->from http");
                }
            }
        });

        //尝试去请求PK状态，要么PK中，要么惩罚中，要么PK结束。
        viewModel.getPKStatusLiveData().observe(this, new Observer<CommonParseModel<PKStatus>>() {
            @Override
            public void onChanged(CommonParseModel<PKStatus> pkStatusCommonParseModel) {
                // Acts only on code 200; the stage arrives as a string and is parsed to an int.
                if (pkStatusCommonParseModel.code == 200) {
                    int status = Integer.parseInt(pkStatusCommonParseModel.data.getStage());
                    int lastTime = pkStatusCommonParseModel.data.getTime();
                    // A remaining time of 0 ends handling here: no re-check is scheduled and the
                    // stage is not changed.
                    if (lastTime == 0) {
                        return;
                    }
                    //如果后台请求的状态和自己页面的状态一致，那么就需要再来一次检查
                    if (status == pkStatus) {
                        // The server agrees with the local stage, so the check repeats when its
                        // remaining time runs out. Example: stage 1 with 45 seconds left posts
                        // checkRunnable 45000ms later.
                        MainThreadHelper.postDelayed(checkRunnable, lastTime * 1000);
                    } else {
                        // Stage 3 ends the PK through the listener; any other new stage is adopted
                        // and progress is fetched again.
                        if (status == 3) {
                            pkControlListener.pkFinished();
                        } else {
                            pkStatus = status;
                            //PK状态变更
                            viewModel.getPKProgress(auid);
                        }
                    }
                }
            }
        });
        // Rematch request accepted by the server: a toast through ToastUtils.
        viewModel.getPkAgainRequestLiveData().observe(this, new Observer<CommonParseModel<PKRequestBean>>() {
            @Override
            public void onChanged(CommonParseModel<PKRequestBean> bean) {
                if(bean.code == 200){
                    ToastUtils.show(getContext(), "发送成功");
                }
            }
        });
        // Any message the ViewModel sends for display is shown as a toast.
        viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtils.show(getContext(),s);
            }
        });
        // The rematch answer succeeded; status 1 means the invite was accepted, any other value
        // that it was declined.
        viewModel.getResponsePKLiveData().observe(this, new Observer<CommonParseModel<ResponsePKBean>>() {
            @Override
            public void onChanged(CommonParseModel<ResponsePKBean> bean) {
                if(bean.code==200){
                    if(bean.data.getStatus() ==1 ){
                        ToastUtil.show(getContext(), "同意成功");
                    }else{
                        ToastUtil.show(getContext(), "取消成功");
                    }
                }
            }
        });
        // A second observer on the rematch-request LiveData, with its toast going through
        // ToastUtil.
        viewModel.getPkAgainRequestLiveData().observe(this, new Observer<CommonParseModel<PKRequestBean>>() {
            @Override
            public void onChanged(CommonParseModel<PKRequestBean> requestBeanCommonParseModel) {
                if(requestBeanCommonParseModel.code == 200){
                    ToastUtil.show(getContext(), "发送成功");
                }
            }
        });
        //结束PK请求
        viewModel.getPkFinishRequestLiveData().observe(this, new Observer<CommonParseModel<PKRequestBean>>() {
            @Override
            public void onChanged(CommonParseModel<PKRequestBean> pkRequestBeanCommonParseModel) {
                // Only a 200 response tells the host that the PK is over.
                if (pkRequestBeanCommonParseModel.code != 200 ) {
                    return;
                }
                if(pkControlListener != null){
                    pkControlListener.pkFinished();
                }
            }
        });
    }

    //从IM过来的设置的状态
    public void setPKPunishData(PKPunishBean message) {
        // IM path: stores the message, restarts the countdown with the punishment seconds, then
        // applies the result through setPunishData(false).
        mPKPunishBean = message;
        pkTime = message.getMsg().getPk_punishment_time();
        startNewTimeCount(pkTime); //惩罚时间开始计时
        setPunishData(false);
        LogUtil.debug("MAY--->from im");
    }

    //来了消息才开始设置PK时间,只能设置一次
    public void setPKTime(int seconds) {
        // Later calls are ignored once a time has been set, so a running countdown is never reset
        // from here.
        if (isSetTimeAlready) {
            return;
        }
        pkTime = seconds;
        isSetTimeAlready = true;
        startNewTimeCount(pkTime);
    }

    public void setPkProgressData(PKProgressBean message) {
        mPKProgressBean = message;
        // The message is always stored but applied only in stage 1, so pushes during punishment
        // don't overwrite the result badges.
        if (pkStatus == 1 && mPKProgressBean != null) {
            setProgressData(false, 1);
        }
    }

    public void setPkControlListener(OnPkControlListener pkControlListener) {
        this.pkControlListener = pkControlListener;
    }

    /**
     * At most one countdown runs; startNewTimeCount cancels the previous one before it replaces
     * it.
     */
    private PkTimeCount pkTimeCount;

    private void startNewTimeCount(int endTime) {
        if (pkTimeCount != null) {
            pkTimeCount.cancel();
        }
        // endTime is in seconds. Example: 300 gives 300000ms with ticks every 1000ms.
        pkTimeCount = new PkTimeCount(endTime * 1000, 1000);
        pkTimeCount.start();
    }


    /**
     * Stops the countdown and the pulse when the view goes, so they stop updating views that were
     * released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseRes();
    }

    //释放资源
    public void releaseRes() {
        // Nulling after cancel makes repeated calls skip these steps.
        if (pkTimeCount != null) {
            pkTimeCount.cancel();
            pkTimeCount = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    //再来一局 比赛重新开始
    public void setPkStartAgain(PKAgainStartBean pkAgainStartBean) {
        // A null bean is ignored. Otherwise the stage returns to 1, result and draw animations are
        // hidden, avatars are cleared, both contributions read 0, the bar is centred at 50, and a
        // countdown starts with pk_grab_time seconds.
        if(pkAgainStartBean!=null){
            pkStatus = 1;
            homeResultWebp.setVisibility(View.GONE);
            otherResultWebp.setVisibility(View.GONE);
            equalWebp.setVisibility(View.GONE);
            ivHomeFans1.setImageDrawable(null);
            ivHomeFans2.setImageDrawable(null);
            ivHomeFans3.setImageDrawable(null);
            ivOtherFans1.setImageDrawable(null);
            ivOtherFans2.setImageDrawable(null);
            ivOtherFans3.setImageDrawable(null);
            ivPKTimeIcon.setBackgroundResource(R.drawable.studio_img_pk1_n);
            tvHomeSupportNum.setText("0");
            tvOtherSupportNum.setText("0");
            // 50 puts both sides level, with the light effect moved to the middle of the bar.
            setProcessIcon(50);
            startNewTimeCount(pkAgainStartBean.getMsg().getPk_grab_time());

        }

    }
    /**
     * Entry point for a pushed rematch invite; it only opens the dialog.
     */
    public void showPKAgainMsg(PKAgainReceiveBean bean){
        showPKAgainDialog(bean);
    }

    private void showPKAgainDialog(PKAgainReceiveBean bean){
        // The invite id is captured for the callbacks; responsePK sends it with 1 to accept or 2
        // to decline, plus the current mPkId, and the response observer shows the outcome.
        final int pkId = bean.getMsg().getPk_id();
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.hideTitle();
        dialog.setMessage(bean.getMsg().getSend_nickname()+"邀请你再来一局PK");
        dialog.setOnCustomClickListener(new CustomDialog.OnCustomClickListener() {
            @Override
            public void onSure() {
                //同意
               viewModel.responsePK(pkId,1,mPkId);
            }

            @Override
            public void onCancel() {
                //拒绝
                viewModel.responsePK(pkId,2,mPkId);
            }
        });
        // The dialog is shown each time an invite arrives; no earlier dialog is tracked or closed.
        dialog.show();
    }
}
