/*
 * Builds and drives the top bar of a live room: it inflates one layout, keeps references to its
 * child views, and updates host details, online members, rank texts, gift and diamond totals, a PK
 * race countdown and a running chronometer as callers push data in. Data enters through initData,
 * setRoomInfoData, notifyMemberList, updataAnchorDiamondNum and the PK race setters. Taps are
 * routed through onClick to one OnTopViewClickListener, and chronometer ticks reach
 * OnTimeTickListener as elapsed seconds. setRankData starts a looping carousel of two shared
 * AnimatorSets whose end listeners chain steps 1, 2 and, when the PK rank is shown, 3, back to 1.
 * animationStatus and isPKTopShow are shared by the carousel and click handling. stop() ends the
 * carousel, and onDestroy stops the chronometer and the shake loop.
 */
package com.calrovel.live.room.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.TimeUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.adapter.MemberOnlineAdapter;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Fonts;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.MarqueTextView;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GoddessModel;
import com.galmeto.base.bean.MemberModel;
import com.galmeto.base.bean.UpdateFansNumBean;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.helper.UserInfoManager;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 直播间顶部View
 */
@NBSInstrumented
public class LiveRoomTopView extends RelativeLayout implements LifecycleObserver, View.OnClickListener {


    /**
     * Follow state that setData reads to choose whether btnFollow shows; the two-argument initData
     * leaves it as it was, so it keeps the last value passed, false at first.
     */
    private boolean mIsFollow;
    private boolean mIsLiver;

    private RecyclerView onlineRecycler;
    /**
     * Records whether a PK race is active, so that expanding the icon row in setTopIconMore
     * re-shows the race frames only while a race runs; written by setPkRaceData and
     * setPKRaceVisible.
     */
    private boolean isShowPKRace = false;//是否显示PK榜

    private OnTimeTickListener mOnTimeTickListener;

    private Chronometer chronometer;
    private ObjectAnimator moreAnimator;
    private Button btnFollow;
    private MemberOnlineAdapter onlineAdapter;
    /**
     * This same list instance is handed to the adapter in setMemberRecyclerView, so every update
     * mutates it in place (clear, addAll, remove) and then notifies the adapter; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<MemberModel> mMemberList = new ArrayList<>();
    private OnTopViewClickListener mListener;
    private Button btnMoreOnline;
    private ImageView headImg;//头像
    private MarqueTextView adminUserName;//用户名称
    private TextView tvMyDiamond;//钻石数量
    private TextView btnLiveReport;//投诉按钮
    private TextView hostId;//主播id
    private TextView tvLuckGiftCoin;//礼物金额
    private TextView tvHotTop;//热力值排行
    private TextView tvEightHour;//8小时排行
    private TextView tvPKTop;//pk排行榜
    private TextView tvFansChat;
    private ImageView ivLiveTag;//直播间房间标签
    private ImageView ivBaiSheng;//拜神
    private TextView tvTodayReward;//今日打赏金额
    private ImageView ivTopMore;//展开更多按钮
    private ImageView ivPickGoddess;
    private FrameLayout flPKRace;//pk倒计时
    private ImageView ivPickGoddess2;
    private FrameLayout flPKRace2;
    private TextView tvPKRaceTime;//pk倒计时
    private ImageView ivTodayReward;//今日打赏
    private TextView tvFansCheck;//粉丝牌
    private FrameLayout flTodayReward;//今日打赏入口
    private LinearLayout llIcons;
    private LinearLayout llIcons2;
    private ImageView ivFistPollenTip;//第一次集花提示
    private ImageView ivRaider;
    private LiveModel mLiveModel;
    /**
     * Tip passed with clickPKTopRace(2, ...) when the race frame is tapped; stays empty until
     * initPkRaceData stores one.
     */
    private String pkRaceTipStr = "";

    /**
     * Inflates the header layout with no parent, looks up the child views, sends their taps to
     * onClick, then starts the shake animation and the chronometer and sets up the member list
     * before adding the tree as this layout's child. Some ids come from a different R class; if a
     * view is absent under its id, findViewById returns null and the listener setup throws a
     * NullPointerException.
     */
    public LiveRoomTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(getContext(), R.layout.live_room_headview, null);

        chronometer = view.findViewById(R.id.liveTime);
        btnFollow = view.findViewById(com.kuaimao.video.R.id.btnFollow);
        headImg = view.findViewById(com.kuaimao.video.R.id.headImg);
        onlineRecycler = view.findViewById(R.id.grid_online);
        btnMoreOnline = view.findViewById(R.id.btn_online);
        adminUserName = view.findViewById(R.id.adminUserName);
        tvMyDiamond = view.findViewById(R.id.tvMyDiamond);
        btnLiveReport = view.findViewById(R.id.btnLiveReport);
        hostId = view.findViewById(R.id.hostId);
        tvLuckGiftCoin = view.findViewById(R.id.tvLuckGiftCoin);
        tvHotTop = view.findViewById(R.id.tvHotTop);
        tvEightHour = view.findViewById(R.id.tvEightHour);
        tvPKTop = view.findViewById(R.id.tvPKTop);
        tvFansChat = view.findViewById(R.id.tvFansChat);
        ivLiveTag = view.findViewById(R.id.ivLiveTag);
        ivLiveTag = view.findViewById(R.id.ivLiveTag);
        ivBaiSheng = view.findViewById(R.id.ivBaiSheng);
        tvTodayReward = view.findViewById(R.id.tvTodayReward);
        ivTopMore = view.findViewById(R.id.ivTopMore);
        ivPickGoddess = view.findViewById(R.id.ivPickGoddess);
        flPKRace = view.findViewById(R.id.flPKRace);
        ivPickGoddess2 = view.findViewById(R.id.ivPickGoddess2);
        flPKRace2 = view.findViewById(R.id.flPKRace2);
        tvPKRaceTime = view.findViewById(R.id.tvPKRaceTime);
        ivTodayReward = view.findViewById(R.id.ivTodayReward);
        tvFansCheck = view.findViewById(R.id.tvFansCheck);
        flTodayReward = view.findViewById(R.id.flTodayReward);
        llIcons = view.findViewById(R.id.llIcons);
        llIcons2 = view.findViewById(R.id.llIcons2);
        ivFistPollenTip = view.findViewById(R.id.ivFistPollenTip);
        ivRaider = view.findViewById(R.id.ivRaider);


        btnFollow.setOnClickListener(this);
        btnMoreOnline.setOnClickListener(this);
        tvMyDiamond.setOnClickListener(this);
        btnLiveReport.setOnClickListener(this);
        headImg.setOnClickListener(this);
        tvFansChat.setOnClickListener(this);
        tvPKTop.setOnClickListener(this);
        ivBaiSheng.setOnClickListener(this);
        ivTopMore.setOnClickListener(this);
        flPKRace.setOnClickListener(this);
        ivPickGoddess.setOnClickListener(this);
        ivTodayReward.setOnClickListener(this);
        tvFansCheck.setOnClickListener(this);
        ivRaider.setOnClickListener(this);

        // Starting selected means the extra icon row is expanded when the view first appears;
        // setTopIconMore applies that state right away.
        ivTopMore.setSelected(true);
        setTopIconMore();
        setCameraDistance();
        tvTodayReward.setTypeface(Fonts.fromAsset(getContext(), "Impact.ttf"));//Impact 字体
        moreAnimator();
        // The chronometer starts at construction, not when room data arrives, so the reported
        // seconds count from when this view was built.
        timeGoing();
        setMemberRecyclerView();

        addView(view);
    }

    /**
     * At most one countdown exists: startCountTime ignores calls while this is non-null, and
     * onFinish clears it again.
     */
    private CountDownTimer pKRaceCountDownTimer;

    /**
     * 获得时间
     *
     * @param chronometer
     * @return
     */
    private int getChronometerSeconds(Chronometer chronometer) {
        // Turns the chronometer's displayed text back into seconds. Text of 7 or more characters
        // is read as H:MM:SS, so "1:02:03" gives 3600 + 120 + 3 = 3723; exactly 5 characters is
        // read as MM:SS, so "05:30" gives 330; any other length, such as 6, returns 0. A
        // non-numeric part makes Integer.parseInt throw NumberFormatException.
        String time = chronometer.getText().toString();
        int seconds = 0;
        int minuts = 0;
        int hour = 0;
        if (time.length() >= 7) {// >= 1个小时
            String[] strArr = time.split(":");
            hour = Integer.parseInt(strArr[0]) * 60 * 60;
            minuts = Integer.parseInt(strArr[1]) * 60;
            seconds = Integer.parseInt(strArr[2]);
        } else if (time.length() == 5) {// <1个小时
            String[] strArr = time.split(":");
            hour = 0;
            minuts = Integer.parseInt(strArr[0]) * 60;
            seconds = Integer.parseInt(strArr[1]);
        }
        return hour + minuts + seconds;
    }

    private void moreAnimator() {// 展开菜单动画
        float s = 10f;
        // The keyframes move the icon 10 px left, to rest, 10 px right, to rest and left again, so
        // each 1200 ms linear cycle ends where the next begins and the endless repeat has no jump.
        moreAnimator = ObjectAnimator.ofFloat(ivTopMore, "translationX", new float[]{-s, 0, s, 0, -s});
        moreAnimator.setDuration(1200);
        moreAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        moreAnimator.setInterpolator(new LinearInterpolator());
        moreAnimator.start();
    }

    private boolean isStop = false;
    private AnimatorSet mLeftInSet;
    private AnimatorSet mRightOutSet;

    /**
     * The two sets are loaded once and reused, but stop() drops them, so this reload is what lets
     * the carousel run again after a stop. It also clears isStop, which the end listeners check,
     * and shows either the PK view or the hot view first, so step 1 starts from the layout it
     * expects.
     */
    private void setAnimators() {// 排行榜3个轮播动画
        isStop = false;
        if (mRightOutSet == null) {
            mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rank_out);
        }
        if (mLeftInSet == null) {
            mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rank_in);
        }
        if (isPKTopShow) {//3个动画显示顺序
            tvPKTop.setVisibility(VISIBLE);
            tvHotTop.setVisibility(GONE);
        } else {
            tvPKTop.setVisibility(GONE);
            tvHotTop.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置排行翻转动画的镜头距离
     */
    private void setCameraDistance() {
        // Scaling by display density keeps the perspective alike across screens: density 2.0 gives
        // 32000, density 3.0 gives 48000.
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        tvHotTop.setCameraDistance(scale);
        tvEightHour.setCameraDistance(scale);
        tvPKTop.setCameraDistance(scale);
    }

    /**
     * Needs mLiveModel and its host to be set; only initData calls it, right after assigning the
     * model. For the host, the name, follow and report controls are hidden. For a viewer, the
     * chronometer gets zero width instead of being hidden, so it keeps running and still feeds the
     * time listener.
     */
    private void setData(boolean isLiver) {
        this.mIsLiver = isLiver;
        if (isLiver) {
            adminUserName.setVisibility(GONE);
            btnFollow.setVisibility(GONE);
            btnLiveReport.setVisibility(GONE);
        } else {
            ViewGroup.LayoutParams params = chronometer.getLayoutParams();
            int c = 0;
            params.width = c;
            chronometer.setLayoutParams(params);
            adminUserName.setVisibility(VISIBLE);
            btnLiveReport.setVisibility(VISIBLE);
            // Hiding and disabling go together, so an already-followed host has no active follow
            // button.
            if (mIsFollow) {
                btnFollow.setVisibility(View.GONE);
                btnFollow.setEnabled(false);
            } else {
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setEnabled(true);
            }
        }
        // The running gift total is reset from the model here and later grown in
        // updataAnchorDiamondNum, where Long.valueOf needs it to stay an integer string.
        luckCoinStr = (mLiveModel.getLuckcoin());
        tvLuckGiftCoin.setText("礼物金额:" + Utility.formatChineseCount(luckCoinStr));
        GlideHelper.loadAvatar(headImg, mLiveModel.getHost().getAvatar());
        hostId.setText(String.format("ID%s", mLiveModel.getHost().getUid()));
        adminUserName.setText(mLiveModel.getHost().getUsername());
        tvMyDiamond.setText(Utility.formatChineseCount(mLiveModel.getAccumulatePoints()));
        // Needs the live model to carry a goddess model, because notifyGoddeddData reads it
        // without a check.
        notifyGoddeddData(mLiveModel.getGoddessModel());
    }

    private void setFansChatInfo(String fansName, int fansCount) {
        tvFansChat.setText(fansName + " " + fansCount);
    }

    /**
     * 显示粉丝牌
     *
     * @param roomInfoModel
     */
    private void setFansCheckData(RoomInfoModel roomInfoModel) {
        // A sign_rank of 0 hides the badge. Any other value shows it and posts a main-thread task
        // that hides it after 5000 ms. That task is not cancelled, so a showTvFansCheck(true) call
        // inside the window still ends with the badge hidden.
        if (roomInfoModel.getSign_rank() == 0) {//没有就隐藏
            tvFansCheck.setVisibility(View.GONE);
        } else {//有的话就显示5秒以后隐藏
            tvFansCheck.setVisibility(View.VISIBLE);
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvFansCheck.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    private void setMemberRecyclerView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        onlineRecycler.setLayoutManager(mLinearLayoutManager);
        onlineAdapter = new MemberOnlineAdapter(getContext(), R.layout.item_member_list, mMemberList);
        onlineRecycler.setAdapter(onlineAdapter);
        onlineAdapter.notifyDataSetChanged();
        onlineAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The checks keep a tap from firing before initData supplies the host; the
                // listener gets the tapped member's uid and the host's uid.
                if (mListener != null && mLiveModel != null && position >= 0) {
                    mListener.clickMember(mMemberList.get(position).getUid(), mLiveModel.getHost().getUid());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    /**
     * Set by setRankData from is_topPk == 1. It decides whether the carousel has two steps (hot
     * and 8-hour) or three (adding PK), and which view setAnimators shows first.
     */
    private boolean isPKTopShow = false;

    /**
     * A positive startTime, in seconds, shows both race frames and starts the countdown at
     * startTime * 1000 ms, so 90 gives 90000 ms; zero or a negative value hides them. The frames
     * are shown even while the icon row is collapsed. The product is an int, so startTime must
     * stay at or below 2147483.
     */
    private void setPkRaceData(int startTime) {
        if (startTime > 0) {
            isShowPKRace = true;
            flPKRace.setVisibility(View.VISIBLE);
            flPKRace2.setVisibility(View.VISIBLE);
            startCountTime(startTime * 1000);
        } else {
            isShowPKRace = false;
            flPKRace.setVisibility(View.GONE);
            flPKRace2.setVisibility(View.GONE);
        }
    }

    /**
     * 设置排行数据
     *
     * @param roomInfoModel
     */
    private void setRankData(RoomInfoModel roomInfoModel) {
        // All three rank texts follow one rule: 0 shows 未上榜, and any other rank n shows 第n名, so 3
        // gives 第3名.
        if (roomInfoModel.getIs_topPk() == 1) {//是否显示pk排行
            isPKTopShow = true;
        } else {
            isPKTopShow = false;
        }
        if (roomInfoModel.getRmorder() == 0) {//房间排行 未上榜
            tvHotTop.setText("未上榜");
        } else {
            tvHotTop.setText(String.format("第%s名", roomInfoModel.getRmorder() + ""));
        }

        if (roomInfoModel.getTopPK_rank() == 0) {
            tvPKTop.setText("未上榜");
        } else {
            tvPKTop.setText(String.format("第%s名", roomInfoModel.getTopPK_rank() + ""));
        }
        if (roomInfoModel.getCharm_rank() == 0) {//8小时排行
            tvEightHour.setText("未上榜");
        } else {
            tvEightHour.setText(String.format("第%s名", roomInfoModel.getCharm_rank() + ""));
        }
        // Each call resets the starting visibility and restarts the carousel at step 1, cancelling
        // whichever step was running.
        setAnimators();
        startRankAnimation1();
    }

    /**
     * Listeners hang only on the out set, so the out set ending moves the carousel to its next
     * step; once isStop is set, they return and the chain ends.
     */
    private AnimatorListenerAdapter rankAnimation1 = new AnimatorListenerAdapter() {// 排行榜动画1
        @Override
        public void onAnimationEnd(Animator animation) {
            if (isStop) {
                return;
            }
            startRankAnimation2();
        }
    };

    /**
     * After step 2 the loop goes back to step 1, unless the PK rank is shown, in which case step 3
     * runs first.
     */
    private AnimatorListenerAdapter rankAnimation2 = new AnimatorListenerAdapter() {// 排行榜动画2
        @Override
        public void onAnimationEnd(Animator animation) {
            if (isStop) {
                return;
            }
            if (isPKTopShow) {
                startRankAnimation3();
            } else {
                startRankAnimation1();
            }
        }
    };
    private AnimatorListenerAdapter rankAnimation3 = new AnimatorListenerAdapter() {// 排行榜动画3
        @Override
        public void onAnimationEnd(Animator animation) {
            if (isStop) {
                return;
            }
            startRankAnimation1();
        }
    };
    /**
     * 当前排行轮播动画的序号(1~3)
     */
    private int animationStatus = 1;

    /**
     * 排行轮播第一步
     */
    private void startRankAnimation1() {
        // Listeners are removed before cancel because cancelling a running AnimatorSet calls
        // onAnimationEnd, which would otherwise start another step and split the loop in two. With
        // PK shown, the PK view leaves while the 8-hour view enters; without it, the 8-hour view
        // leaves while the hot view enters. Both sets wait 2000 ms before running.
        animationStatus = 1;
        mRightOutSet.removeAllListeners();
        mRightOutSet.cancel();
        mLeftInSet.cancel();
        mRightOutSet.addListener(rankAnimation1);
        if (isPKTopShow) {
            mRightOutSet.setTarget(tvPKTop);
            mLeftInSet.setTarget(tvEightHour);
        } else {
            mRightOutSet.setTarget(tvEightHour);
            mLeftInSet.setTarget(tvHotTop);
        }
        mRightOutSet.setStartDelay(2000);
        mLeftInSet.setStartDelay(2000);
        mRightOutSet.start();
        mLeftInSet.start();
    }

    /**
     * 排行轮播第二步
     */
    private void startRankAnimation2() {
        // With PK shown, the hot view is made visible first, because setAnimators hid it; then the
        // 8-hour view leaves and the hot view enters. Without PK, the hot view leaves and the
        // 8-hour view enters, which restores the layout step 1 starts from.
        animationStatus = 2;
        mRightOutSet.removeListener(rankAnimation1);
        mRightOutSet.removeAllListeners();
        mRightOutSet.cancel();
        mLeftInSet.cancel();
        mRightOutSet.addListener(rankAnimation2);
        if (isPKTopShow) {
            tvHotTop.setVisibility(View.VISIBLE);
            mRightOutSet.setTarget(tvEightHour);
            mLeftInSet.setTarget(tvHotTop);
        } else {
            mRightOutSet.setTarget(tvHotTop);
            mLeftInSet.setTarget(tvEightHour);
        }
        mRightOutSet.setStartDelay(2000);
        mLeftInSet.setStartDelay(2000);
        mRightOutSet.start();
        mLeftInSet.start();
    }

    /**
     * 排行轮播第三步，显示PK榜
     */
    private void startRankAnimation3() {
        // Runs only when PK is shown: the hot view leaves and the PK view enters, which restores
        // the layout step 1 starts from, so the three steps close into a cycle.
        animationStatus = 3;
        mRightOutSet.removeListener(rankAnimation2);
        mRightOutSet.removeAllListeners();
        mRightOutSet.cancel();
        mLeftInSet.cancel();
        mRightOutSet.addListener(rankAnimation3);
        mRightOutSet.setTarget(tvHotTop);
        mLeftInSet.setTarget(tvPKTop);
        mRightOutSet.setStartDelay(2000);
        mLeftInSet.setStartDelay(2000);
        mRightOutSet.start();
        mLeftInSet.start();
    }

    /**
     * 设置监听直播间时间
     */
    private void timeGoing() {
        chronometer.start();
        // Ticks arrive each second while the chronometer runs; with no time listener set, they are
        // simply dropped.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (mOnTimeTickListener != null) {
                    mOnTimeTickListener.timeTick(getChronometerSeconds(chronometer));
                }
            }
        });
    }

    public void SetOnTopViewClickListener(OnTopViewClickListener listener) {
        mListener = listener;
    }

    /**
     * uid must not be null, since uid.equals is called on it; after removal the whole adapter is
     * refreshed.
     */
    public void clearLeaveUserHead(String uid) {
        if (mMemberList != null && mMemberList.size() > 0) {
            for (int i = 0; i < mMemberList.size(); i++) {
                if (uid.equals(mMemberList.get(i).getUid())) {
                    mMemberList.remove(i);
                }
            }
            if (onlineAdapter != null) {
                onlineAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both the model and the follow state are stored before setData, because setData reads both.
     */
    public void initData(boolean isLiver, LiveModel model, boolean isFollow) {
        mLiveModel = model;
        mIsFollow = isFollow;
        setData(isLiver);
    }

    /**
     * Keeps whatever follow state an earlier call set.
     */
    public void initData(boolean isLiver, LiveModel model) {
        mLiveModel = model;
        setData(isLiver);
    }

    /**
     * The tip is kept for later taps on the race frame. If a countdown is already running, the new
     * startTime does not restart it (see startCountTime).
     */
    public void initPkRaceData(String tip, int startTime) {
        this.pkRaceTipStr = tip;
        setPkRaceData(startTime);
    }


    /**
     * Scans the members now shown, comparing uids; an empty list returns false, and uid must not
     * be null.
     */
    public boolean isUserInRoom(String uid) {
        if (mMemberList != null && mMemberList.size() > 0) {
            for (int i = 0; i < mMemberList.size(); i++) {
                if (uid.equals(mMemberList.get(i).getUid())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void notifyGoddeddData(GoddessModel model) {
        // The price string is shown as given; the model must not be null.
        tvTodayReward.setText(model.getGoddess_price());
    }

    /**
     * Replaces the member contents in place, so the adapter's list reference stays valid. The
     * count on btnMoreOnline depends on the room state.
     */
    public void notifyMemberList(List<MemberModel> data,
                                 long tourister_count,
                                 long pwd_count,
                                 int room_leve,
                                 boolean is_black) {
        if (mMemberList == null) {
            mMemberList = new ArrayList<>();
        }
        mMemberList.clear();
        mMemberList.addAll(data);
        if (onlineAdapter != null) {
            onlineAdapter.notifyDataSetChanged();
        }

        // Since && binds tighter than ||, this reads as (room password flag equals "1") or (the
        // current user is the host and App.secretPsd is non-empty). Either case shows pwd_count;
        // otherwise tourister_count is shown.
        if (mLiveModel != null && !TextUtils.isEmpty(mLiveModel.getRoom_password()) && mLiveModel.getRoom_password().equals("1")
                || mLiveModel != null && UserInfoManager.INSTANCE.getUserIdtoString().equals(mLiveModel.getHost().getUid())
                && !TextUtils.isEmpty(App.secretPsd)) {
            btnMoreOnline.setText(String.valueOf(pwd_count));
        } else {
            btnMoreOnline.setText(String.valueOf(tourister_count));
        }
    }


    /**
     * Visibility and enabled state change together, as they do in setData.
     */
    public void setBtnFollowGone() {
        btnFollow.setVisibility(View.GONE);
        btnFollow.setEnabled(false);
    }

    public void setBtnFollowVisible() {
        btnFollow.setVisibility(View.VISIBLE);
        btnFollow.setEnabled(true);
    }


    /**
     * Only the frames change; a running countdown keeps going.
     */
    public void setPKRaceVisible(boolean isVisible) {
        isShowPKRace = isVisible;
        if (flPKRace != null) {
            flPKRace.setVisibility(isVisible ? VISIBLE : GONE);
            flPKRace2.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * Changes only the text; isPKTopShow stays as it was, so the carousel's step count does not
     * change.
     */
    public void setTopRacePK(int rank) {
        if (tvPKTop != null) {
            if (rank == 0) {
                tvPKTop.setText("未上榜");
            } else {
                tvPKTop.setText(String.format("第%s名", rank + ""));
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the switch, so each case ends with
        // break rather than return, letting the exit call run.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {

            case com.kuaimao.video.R.id.headImg:
                if (mListener != null) {
                    mListener.clickAnchorHead();
                }
                break;
            case com.kuaimao.video.R.id.btnFollow:
                if (mListener != null) {
                    mListener.payAttentionTo();
                }
                break;
            case R.id.btnLiveReport:
                if (mListener != null) {
                    mListener.reportAnchor();
                }
                break;
            case R.id.tvMyDiamond:
                if (mListener != null) {
                    mListener.clickGuard();
                }
                break;
            case R.id.btn_online:// 在线用户列表
                if (mListener != null) {
                    mListener.clickMoreMembers();
                }
                break;
            case R.id.tvFansChat:
                if (mListener != null) {
                    mListener.clickFansChat();
                }
                break;
            case R.id.tvPKTop:
                // Which callback a tap fires depends on the carousel step last started, even
                // during its 2000 ms delay, not on what is on screen. Step 1 sends pos 1 with an
                // empty tip, step 2 sends the 8-hour rank tap, and step 3 sends nothing.
                if (animationStatus == 1) {//排行榜弹出框
                    if (mListener != null) {
                        mListener.clickPKTopRace(1, "");
                    }
                } else if (animationStatus == 2) {
                    if (mListener != null) {
                        mListener.clickEightHourRank();//点击8小时榜单
                    }
                }
                break;
            case R.id.ivBaiSheng:
                if (mListener != null) {
                    mListener.clickBaiSheng();
                }
                break;
            case R.id.ivTopMore:
                // Flips the expanded state, then applies it to the icon row.
                ivTopMore.setSelected(!ivTopMore.isSelected());
                setTopIconMore();
                break;
            case R.id.ivPickGoddess:
                if (mListener != null) {
                    mListener.clickPickGoddess();
                }
                break;
            case R.id.flPKRace:
                if (mListener != null) {
                    mListener.clickPKTopRace(2, pkRaceTipStr);
                }
                break;
            case R.id.ivTodayReward:
                if (mListener != null) {
                    mListener.clickToadyReward();
                }
                break;
            case R.id.tvFansCheck:
                if (mListener != null) {
                    mListener.clickFansCheck();
                }
                break;
            case R.id.ivRaider:
                if (mListener != null) {
                    mListener.clickRaider();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Expanding shows the goddess icons and the raider icon, plus the race frames only when
     * isShowPKRace is set. Collapsing hides all five either way.
     */
    private void setTopIconMore() {
        if (ivTopMore.isSelected()) {
            ivPickGoddess.setVisibility(VISIBLE);
            ivPickGoddess2.setVisibility(VISIBLE);
            ivRaider.setVisibility(VISIBLE);
            if (isShowPKRace) {
                flPKRace.setVisibility(VISIBLE);
                flPKRace2.setVisibility(VISIBLE);
            }
        } else {
            ivPickGoddess.setVisibility(GONE);
            flPKRace.setVisibility(GONE);
            ivPickGoddess2.setVisibility(GONE);
            flPKRace2.setVisibility(GONE);
            ivRaider.setVisibility(GONE);
        }
    }

    /**
     * Receives the elapsed seconds parsed from the chronometer text, once per tick.
     */
    public interface OnTimeTickListener {
        void timeTick(int seconds);
    }


    /**
     * raceTime is in milliseconds, ticking every 1000 ms. onTick shows whole seconds left, so
     * 89500 ms left shows 89. A call while a timer exists is ignored, including its new raceTime.
     * onFinish hides the text and clears the field so the next race can build a fresh timer, which
     * shows the text again.
     */
    private void startCountTime(int raceTime) {
        if (pKRaceCountDownTimer == null) {
            pKRaceCountDownTimer = new CountDownTimer(raceTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvPKRaceTime.setText(TimeUtil.formatSeconds((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    pKRaceCountDownTimer.cancel();
                    pKRaceCountDownTimer = null;
                    tvPKRaceTime.setVisibility(GONE);
                }
            };
            tvPKRaceTime.setVisibility(VISIBLE);
            pKRaceCountDownTimer.start();
        }
    }

    public void setOnTimeTickListener(OnTimeTickListener listener) {
        mOnTimeTickListener = listener;
    }

    /**
     * Callbacks for the top bar. clickPKTopRace gets pos 1 from the PK rank view, and pos 2 with
     * the stored tip from the race frame.
     */
    public interface OnTopViewClickListener {

        void clickMember(String uid, String anchorId);

        void clickMoreMembers();

        void clickAnchorHead();

        void reportAnchor();

        void payAttentionTo();

        void clickFansChat();

        void clickPKTopRace(int pos, String tip);//pk排行榜

        void clickEightHourRank();

        void clickBaiSheng();

        void clickGuard();

        void clickPickGoddess();

        void clickToadyReward();

        void clickFansCheck();

        void clickRaider();
    }

    /**
     * Running gift total as an integer string, set in setData and grown for cid 1 gifts.
     */
    private String luckCoinStr = "0";

    /**
     * 更新主播（钻石、利益）数量
     *
     * @param model
     */
    public void updataAnchorDiamondNum(GiftAnimationModel model) {
        // Gifts with cid 8 change nothing. When App.newshell is 1 and the model has a luckcoin,
        // both texts are taken straight from the model. Otherwise the diamond count is rebuilt
        // from the text now shown, then grown by this gift's share.
        if (model.getCid() == 8) {
            return;
        }
        if (App.newshell == 1 && !TextUtils.isEmpty(model.getLuckcoin())) {
            tvLuckGiftCoin.setText("礼物金额:" + Utility.formatChineseCount(String.valueOf(model.getLuckcoin())));
            tvMyDiamond.setText(Utility.formatChineseCount(String.valueOf(model.getDailyShell())));
        } else {
            // Worked example: shown "1.5万" splits to "1.5" and becomes 15000. With charge_assign
            // "40", giftAmount 2 and price 100, the gift adds 40 / 100 × 2 × 100 = 80, so 15080 is
            // formatted back. 亿 multiplies by 100000000, and plain text is parsed as it is.
            // Non-numeric text before the unit makes parseDouble throw NumberFormatException.
            String tempDiamond = tvMyDiamond.getText().toString();
            Double double_d = 0D;
            if (tempDiamond.contains("万")) {
                tempDiamond = tempDiamond.split("万")[0];
                double_d = Double.valueOf(Double.parseDouble(tempDiamond) * 10000);
                double_d += Double.parseDouble(model.getCharge_assign()) / 100f * model.getGiftAmount() * model.getPrice();

            } else if (tempDiamond.contains("亿")) {
                tempDiamond = tempDiamond.split("亿")[0];
                double_d = Double.valueOf(Double.parseDouble(tempDiamond) * 100000000);
                double_d += Double.parseDouble(model.getCharge_assign()) / 100f * model.getGiftAmount() * model.getPrice();


            } else {
                double_d = Double.valueOf(Double.parseDouble(tempDiamond));
                double_d += Double.parseDouble(model.getCharge_assign()) / 100f * model.getGiftAmount() * model.getPrice();

            }
            // For cid 1 the gift total grows by price × amount; price 100 and amount 2 added to
            // "500" give "700".
            if (model.cid == 1) {
                luckCoinStr = String.valueOf(model.getPrice() * model.getGiftAmount() + Long.valueOf(luckCoinStr));
                tvLuckGiftCoin.setText("礼物金额:" + Utility.formatChineseCount(luckCoinStr));
            }
            tvMyDiamond.setText(Utility.formatChineseCount(String.valueOf(double_d)));
        }
    }

    /**
     * 显示第一次集花提示
     */
    public void showPollenTips() {
        // Each call posts its own 5000 ms hide, and later calls do not cancel earlier ones.
        ivFistPollenTip.setVisibility(View.VISIBLE);
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivFistPollenTip.setVisibility(GONE);
            }
        }, 5000);
    }

    /**
     * These handlers run only while the view is registered with a Lifecycle; create and resume
     * only log.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        DebugLogs.debug("ON_CREATE");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        DebugLogs.debug("ON_RESUME");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Stops the chronometer ticks and the shake loop; the rank carousel is not stopped here
        // and needs stop().
        chronometer.stop();

        DebugLogs.debug("ON_DESTROY");
        if (moreAnimator != null) {
            moreAnimator.cancel();
        }
    }

    public void stop() {
        // isStop is set before cancel because cancel calls onAnimationEnd, and the listeners must
        // see the flag and return instead of starting another step. The sets are then dropped, and
        // setRankData reloads them through setAnimators. The null checks let stop run before any
        // carousel has started.
        isStop = true;
        if (mRightOutSet != null) {
            mRightOutSet.cancel();
            mRightOutSet.removeAllListeners();
        }
        if (mLeftInSet != null) {
            mLeftInSet.cancel();
            mLeftInSet.removeAllListeners();
        }
        mLeftInSet = null;
        mRightOutSet = null;
    }

    public void setTodayRewardViewGone() {
        // The reward entry and both icon rows are shown and hidden together.
        flTodayReward.setVisibility(View.GONE);
        llIcons.setVisibility(View.GONE);
        llIcons2.setVisibility(View.GONE);
    }

    public void setTodayRewardViewVisible() {
        flTodayReward.setVisibility(View.VISIBLE);
        llIcons.setVisibility(View.VISIBLE);
        llIcons2.setVisibility(View.VISIBLE);
    }

    public void showTvFansCheck(boolean isShow) {
        // Shows or hides the badge with no timer, unlike setFansCheckData.
        if (isShow) {
            tvFansCheck.setVisibility(View.VISIBLE);
        } else {
            tvFansCheck.setVisibility(View.GONE);
        }
    }


    /**
     * Applies room info in order: fans text, rank texts with a carousel restart, the fans badge
     * and its timed hide, then the room tag image.
     */
    public void setRoomInfoData(RoomInfoModel roomInfoModel) {
        setFansChatInfo(roomInfoModel.getFans_name(), roomInfoModel.getFans_count());
        setRankData(roomInfoModel);
        setFansCheckData(roomInfoModel);
        if (ivLiveTag != null) {
            GlideHelper.loadImage(ivLiveTag, roomInfoModel.getTalent_icon());
        }
    }

    public void updateFansNum(UpdateFansNumBean updateFansNumBean) {
        // Checks the bean for null but expects getMsg() to be non-null.
        if (tvFansChat != null && updateFansNumBean != null) {
            setFansChatInfo(updateFansNumBean.getMsg().getFans_name(), updateFansNumBean.getMsg().getNum());
        }
    }


}
