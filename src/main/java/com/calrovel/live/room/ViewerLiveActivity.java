/*
 * Runs a viewer's live room as a vertically swiped, wrap-around list of rooms. init reads the room
 * list from the Intent extras and filters it, then starts a RecyclerView with PagerLayoutManager
 * at a large position so the user can swipe either way. setViewData inflates one container holding
 * a ViewPager (an empty cover page plus ViewerLiveFragment) and hands it to the layout manager.
 * The manager's callbacks leave the old room's group when a page is destroyed, and on reload
 * rebind the player views and either enter the first room or switch to the new one. Player events
 * drive the cover, reconnect toasts and a network-loss dialog; the PK methods resize the main
 * player and add or remove a second one, and the close paths leave the room before finishing.
 */
package com.calrovel.live.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.lifcycleliveav.em.PlayAutoAdjust;
import com.quararen.lifcycleliveav.pullPalyer.ILivePlayer;
import com.quararen.lifcycleliveav.pullPalyer.IPullPlayController;
import com.quararen.lifcycleliveav.pullPalyer.LifcycleTXLivePlayer;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.adapter.NewMyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.dialog.FirstChargeDialog;
import com.calrovel.live.room.dialog.GoddessRewardTipDialog;
import com.calrovel.live.room.dialog.WebBottomFragmentDialog;
import com.calrovel.live.room.fragment.BaseRoomLiveFragment;
import com.calrovel.live.room.fragment.EmptyCoverFragment;
import com.calrovel.live.room.fragment.ViewerLiveFragment;
import com.calrovel.live.room.listener.ViewerActivityInterface;
import com.calrovel.live.room.view.AnchorNoLiveView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.room.viewpage.PagerLayoutManager;
import com.calrovel.live.room.viewpage.VerticalAdapter;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.PubUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CustomDialog;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.calrovel.live.utils.ScreenUtils;
import com.galmeto.im.call.QuitGroupListener;
import com.galmeto.imengine.ImEngine;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 此页面为观看直播的page
 */

@NBSInstrumented
public class ViewerLiveActivity extends BaseActivity<LiveRoomViewModel> implements ViewerActivityInterface, BaseRoomLiveFragment.OnViewerFragmentListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Replaced by switchRoom with the model at the new position, so the close, ban and pay paths
     * act on the room last switched to.
     */
    private LiveModel mLiveModel;//Intent传来的mLiveModel  liveModelList中有的话，currentPos就是他的位置
    /**
     * Adapter data and the source of currentPos; rooms whose getRoom_password is "1" are removed
     * in init, and onDestroy sets it to null.
     */
    private ArrayList<LiveModel> liveModelList = new ArrayList<>();
    /**
     * Entry data read only on the first entry: it supplies the remind dialog data and the is_live
     * flag for the first room.
     */
    private NewEnterModel mEnterModel;

    private RelativeLayout viewerRoot;
    private LinearLayout llVideoRoot;
    /**
     * Looked up again from each reloaded page view, so it refers to the player inside the page
     * currently shown.
     */
    private LifcycleTXLivePlayer lifcycleplayer;
    /**
     * Second player for the new-style PK layout; it is non-null only between receiveNewPKStart and
     * receiveNewPKFinish.
     */
    private LifcycleTXLivePlayer livePkPlayer;

    /**
     * old_iv_cover is set from iv_cover on every reload; goLivingRoom makes it visible again when
     * stateCode is 1.
     */
    private ImageView iv_cover, old_iv_cover;
    private FrameLayout flOffLineCover; //主播离开时显示的封面页面
    private ImageView offLineCover; //主播离开时显示的封面Image
    private RecyclerView recyclerView;
    private PagerLayoutManager mPagerLayoutManager;

    private EmptyCoverFragment emptyCoverFragment;
    /**
     * Created once in initViewPage and reused for every room; a swipe feeds it new room data
     * rather than creating a new fragment.
     */
    public ViewerLiveFragment viewerLiveFragment;

    private ViewPager mViewPager;

    private NewMyFragmentPagerAdapter fragmentPagerAdapter;

    private ArrayList<Fragment> viewPagerFragments = new ArrayList<>();//L 主页面中放直播/封面的fragment

    private ImageView ivCloseRoom;
    private AnchorNoLiveView noLiveView;
    /**
     * Read by the reconnect warning, so no bad-network toast is shown while the anchor is known to
     * be offline.
     */
    private Boolean isAnchorOnLine = true;

    private VerticalAdapter adapter;
    /**
     * currentPos indexes liveModelList, while fakePos is the adapter position scrolled to at
     * start; getCurrentPos sets both.
     */
    private int currentPos;
    private int fakePos;


    private FirstChargeDialog firstRechargeDialog;
    private WebBottomFragmentDialog webBottomFragmentDialog;
    private GoddessRewardTipDialog goddessRewardTipDialog;

    boolean isFromToJumpNext = false;

    /**
     * Packs the extras under "roomList", "chatRoomMsg" and "fragmentData", which init reads back;
     * a null list makes init run a single room with scrolling off.
     */
    public static void startToViewerLive(Context context, LiveModel anchorModel, NewEnterModel roomEnterModel, ArrayList<LiveModel> mAnchorModel) {
        Intent intent = new Intent(context, ViewerLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("roomList", mAnchorModel);
        bundle.putParcelable("chatRoomMsg", anchorModel);
        bundle.putParcelable("fragmentData", roomEnterModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    //拉流地址
    private String steamUrlStr;
    /**
     * Created in init and attached to the main player after each startPlay in firstInterRoom and
     * switchRoom.
     */
    private MainPullPlayController mainPullPlayController;

    /**
     * Only onPlayEvent acts; the net-status and bound callbacks are left empty.
     */
    private class MainPullPlayController implements IPullPlayController {
        @Override
        public void onPlayEvent(int event, @Nullable Bundle param) {
            switch (event) {
                case 2003:
                    // On the event logged as PLAY_EVT_PLAY_BEGIN the cover is hidden, so the cover
                    // shown by goLivingRoom stays until real frames arrive.
                    iv_cover.setVisibility(View.GONE);
                    DebugLogs.printLog("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_BEGIN");

                    break;
                case -2301:
                    DebugLogs.printLog("--播放视频状态->TXLiveConstants.PLAY_ERR_NET_DISCONNECT");
                    // A dropped network connection opens a dialog whose confirm button closes the
                    // room.
                    showNetWorryDialog();
                    break;
                case 2006:
                    DebugLogs.printLog("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_END");
                    break;
                case 2007:
                    DebugLogs.printLog("--播放视频状态  MainPlayListener->TXLiveConstants.PLAY_EVT_PLAY_LOADING");
                    break;
                case 2103:
                    DebugLogs.printLog("--播放视频状态->TXLiveConstants.PLAY_WARNING_RECONNECT");
                    // At most three reconnect toasts per room, because onReloadPage resets
                    // showToastTime to 0; the fourth reconnect in one room is silent.
                    if (isAnchorOnLine && showToastTime < 3) {
                        showToastTime++;
                        ToastUtil.showShort(ViewerLiveActivity.this, "当前主播的网络状态不佳!");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNetStatus(@NotNull Bundle bundle) {

        }

        @Override
        public void onPlayerBound(@NotNull ILivePlayer player) {

        }
    }


    @Override
    protected void setViewData(@Nullable Bundle bundle) {
        // init creates mPagerLayoutManager before any early return, so the setViewGroup call below
        // has a manager even when init bails out.
        this.init();
        // Inflated with no parent; the layout manager places this one container into whichever
        // page is being shown.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.viewer_room_container, null);
        initViewPage(view);
        mPagerLayoutManager.setViewGroup(view, new PagerLayoutManager.IreloadInterface() {
            @Override
            public void onDestroyPage(boolean b, int mPos, View mViewGroup) {
                quitGroup(mPos);
                if (viewerLiveFragment != null) {
                    viewerLiveFragment.quitLastRoom();
                }
            }

            @Override
            public void onReloadPage(int mCurrentPos, boolean b, View mViewGroup) {
                showToastTime = 0;
                lifcycleplayer = mViewGroup.findViewById(R.id.lifcycleplayer);
                llVideoRoot = mViewGroup.findViewById(R.id.llVideoRoot);
                lifcycleplayer.initPlayer();
                iv_cover = mViewGroup.findViewById(R.id.iv_cover);
                old_iv_cover = iv_cover;
                viewerRoot = mViewGroup.findViewById(R.id.viewerRoot);
                offLineCover = findViewById(R.id.offLineCover);
                flOffLineCover = findViewById(R.id.flOffLineCover);
                // -1000 marks the first entry, which plays according to is_live; any other value
                // is a swipe to that list index.
                if (mCurrentPos == -1000) {
                    //第一次进入的逻辑
                    firstInterRoom();
                } else {
                    currentPos = mCurrentPos;
                    switchRoom(currentPos);
                }
            }

            @Override
            public int onScroll(int i) {
                if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge) {
                    int currentPos = mPagerLayoutManager.getPosition();
                    if (i > 0) {
//                    根据位置判断是否弹出充值，否则 返回-1，交给RV惯性滑动处理

                        if (currentPos + 2 >= 2 && currentPos != liveModelList.size() - 1) {
                            return -1;
                        } else {
                            showCharge();
                            return 0;
                        }
                    } else {
                        if (currentPos < 2) {
                            showCharge();
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                } else {
                    //连麦中禁止 RV 滑动，需要弹出提示
                    if (viewerLiveFragment.isLinkingMic()) {
                        if (!isShowBreakLinkMicTip) {
                            if (Math.abs(i) > 20) {
                                showBreakLinkMicTip();
                            }

                        }
                        return 0;
                    } else {
                        return -1;
                    }
                }


            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ViewerLiveActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void init() {
        PubUtils.setupActivity(this);

        // The controller must exist before the first page reload, because firstInterRoom and
        // switchRoom attach it right after startPlay.
        mainPullPlayController = new MainPullPlayController();
        // 创建LayoutManager
        recyclerView = (RecyclerView) findViewById(R.id.rv_viewpage);
        ivCloseRoom = findViewById(R.id.ivCloseRoom);
        mPagerLayoutManager = new PagerLayoutManager(
                this, OrientationHelper.VERTICAL);
        Bundle intentDataBundle = getIntent().getExtras();
        // Missing extras finish the activity; extras without "chatRoomMsg" return before the list
        // and adapter are set up.
        if (intentDataBundle != null) {
            liveModelList = intentDataBundle.getParcelableArrayList("roomList");
            mLiveModel = intentDataBundle.getParcelable("chatRoomMsg");
            mEnterModel = intentDataBundle.getParcelable("fragmentData");
            if (mLiveModel == null) return;
        } else {
            finish();
            return;
        }

        //处理提醒逻辑
        if (mEnterModel != null) {
            // The goddess reward dialog is shown only when remind is 1 and data is present; the
            // isAdded check keeps a reused instance from being added twice.
            if (mEnterModel.getRemind() == 1) {
                if (mEnterModel.getReminddata() != null) {
                    if (goddessRewardTipDialog == null)
                        goddessRewardTipDialog = new GoddessRewardTipDialog();
                    if (!goddessRewardTipDialog.isAdded()) {
                        goddessRewardTipDialog.setData(mEnterModel.getReminddata());
                        goddessRewardTipDialog.show(getSupportFM(), "goddessRewardTipDialog");

                    }
                }

            }
        }

        // With no list passed in, the room list becomes just the entered room and swiping is
        // disabled.
        if (liveModelList == null) {
            mPagerLayoutManager.setScrollEnabled(false);
            liveModelList = new ArrayList<>();
            liveModelList.add(mLiveModel);
        }

        // Removes rooms whose room_password is "1" from the swipe list.
        for (Iterator<LiveModel> iterator = liveModelList.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getRoom_password().equals("1")) {
                iterator.remove();
            }
        }

        // If the entered room itself has room_password "1", it becomes the only entry in the list.
        if (mLiveModel.getRoom_password().equals("1")) {
            liveModelList.clear();
            liveModelList.add(mLiveModel);
        }


        // After filtering, an empty list still gets the entered room, so getCurrentPos never
        // divides by a size of zero.
        if (liveModelList.isEmpty()) {
            liveModelList.add(mLiveModel);
        }

        // Must run after the list is final, because both indices depend on its size and order.
        getCurrentPos();
        recyclerView.setLayoutManager(mPagerLayoutManager);
        recyclerView.setAnimation(null);
        adapter = new VerticalAdapter();
        adapter.setNewData(liveModelList);
        recyclerView.setAdapter(adapter);
        // Starting far from position 0 leaves room to swipe in both directions through the
        // repeating list.
        mPagerLayoutManager.scrollToPosition(fakePos);
        ivCloseRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // While linked on mic the close button first asks for confirmation; only the
                // positive button leaves and finishes.
                if (viewerLiveFragment.isLinkingMic()) {
                    viewerLiveFragment.showBreakLinkMicTip(new BaseDialogFragment.BaseDialogListener() {
                        @Override
                        public void onDialogPositiveClick(@NotNull DialogFragment fragment, @NotNull Object data) {
                            viewerCloseRoom(true);
                        }

                        @Override
                        public void onDialogNegativeClick(@NotNull DialogFragment fragment, @NotNull Object data) {

                        }

                        @Override
                        public void onDismiss(@NotNull DialogFragment fragment, @NotNull Object data) {

                        }
                    });
                } else {
                    viewerCloseRoom(true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 第一次进入房间时间，只有第一次才会调用，后续接着调用只是切换了Page1上的view
     */
    private void firstInterRoom() {
        // Plays the second entry of getSteamurl, so every room needs at least two stream URLs.
        // mEnterModel must be non-null here.
        steamUrlStr = liveModelList.get(currentPos).getSteamurl().get(1);
        // A room with is_live 1 starts playing; otherwise the offline cover shows mLiveModel's
        // cover image and nothing is played.
        if (mEnterModel.getIs_live() == 1) {
            lifcycleplayer.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
            lifcycleplayer.setTXLivePlayConfig(false);
            lifcycleplayer.startPlay(steamUrlStr);
            lifcycleplayer.setPullPlayController(mainPullPlayController);
        } else {
            iv_cover.setVisibility(View.GONE);
            flOffLineCover.setVisibility(View.VISIBLE);
            GlideHelper.loadImage(offLineCover, mLiveModel.getCover());
        }
        // is_live is passed on as stateCode, so only a live first room gets its cover shown again
        // in goLivingRoom.
        goLivingRoom(true, liveModelList.get(currentPos), mEnterModel.getIs_live());
    }

    /**
     * 退群
     *
     * @param i
     */
    private void quitGroup(int i) {
        //退群结果回调
        QuitGroupListener groupListener = new QuitGroupListener() {
            @Override
            public void onQuitGroupError(String s, int i, String s1) {
                LogUtil.tag("IMLOG:  ").debug("onQuitGroupError  groupId=" + s + "  code=" + i + "  msg=" + s1);
            }

            @Override
            public void onQuitGroupSuccess(String s) {
                LogUtil.tag("IMLOG:  ").debug("onQuitGroupSuccess  groupId=" + s);
            }
        };

        if (i == -1000) {
            viewModel.getOutRoom(liveModelList.get(currentPos).getChatRoomId(), UserInfoManager.INSTANCE.getUserIdtoString());
            ImEngine.getInstance().sendQuitLive(liveModelList.get(currentPos).getChatRoomId(), null);
            ImEngine.getInstance().quitGroup(liveModelList.get(currentPos).getChatRoomId(), groupListener);
        } else {
            viewModel.getOutRoom(liveModelList.get(i).getChatRoomId(), UserInfoManager.INSTANCE.getUserIdtoString());
            ImEngine.getInstance().sendQuitLive(liveModelList.get(i).getChatRoomId(), null);
            ImEngine.getInstance().quitGroup(liveModelList.get(i).getChatRoomId(), groupListener);
        }
    }

    /**
     * 获取当前位置
     */
    private void getCurrentPos() {
        int mlistSize = liveModelList.size();
        for (int i = 0; i < mlistSize; i++) {
            if (liveModelList.get(i).getAvRoomId().equals(mLiveModel.getAvRoomId())) {
                currentPos = i;
            }
        }
        fakePos = ((Integer.MAX_VALUE / 2 / mlistSize) * mlistSize) + currentPos;
    }

    /**
     * Two pages: index 0 is the empty cover and index 1 is the live fragment, selected first so
     * the cover sits one swipe aside.
     */
    private void initViewPage(ViewGroup view) {
        mViewPager = view.findViewById(R.id.mViewPager);
        noLiveView = view.findViewById(R.id.noLiveView);
        //L 往Fragment的列表中加
        emptyCoverFragment = new EmptyCoverFragment();
        viewerLiveFragment = new ViewerLiveFragment();

        viewPagerFragments.add(emptyCoverFragment);
        viewPagerFragments.add(viewerLiveFragment);

        fragmentPagerAdapter = new NewMyFragmentPagerAdapter(getSupportFM(), viewPagerFragments);
        mViewPager.setAdapter(fragmentPagerAdapter);
        mViewPager.setCurrentItem(1);
    }

    /**
     * Making the overlay clickable stops touches from reaching views below; its back action closes
     * the room and finishes.
     */
    private void showAnchorNoLive(LiveModel anchorModel) {
        iv_cover.setVisibility(View.GONE);
        noLiveView.setVisibility(View.VISIBLE);
        noLiveView.setClickable(true);
        noLiveView.setData(anchorModel);
        noLiveView.setOnBackLiveListener(() -> {
            closeRoom(true);
        });
    }

    private void hideAnchorNoLive() {
        noLiveView.setVisibility(View.GONE);
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.viewer_live_activity;
    }

    @Override
    protected boolean isToolBarEnable() {
        return false;
    }

    @Override
    protected void observeLiveData() {

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ViewerLiveActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ViewerLiveActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ViewerLiveActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ViewerLiveActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (liveModelList != null) {
            liveModelList.clear();
            liveModelList = null;
        }
        receiveNewPKFinish();
        stopPlay();
        viewerLiveFragment.setFragmentListener(null);
    }

    /**
     * Resets the PK layout that matches App.is_new_pk, then plays the new room's second stream
     * URL. Unlike the first entry it always plays and passes stateCode 1, then asks the fragment
     * to reload room info.
     */
    private void switchRoom(int i) {
        if (App.is_new_pk == 0) {
            receiveOldPKFinish();
        } else {
            receiveNewPKFinish();
        }

        noLiveView.setVisibility(View.GONE);

        mLiveModel = liveModelList.get(i);

        steamUrlStr = liveModelList.get(i).getSteamurl().get(1);

        //拉流
        lifcycleplayer.startPlay(steamUrlStr);

        lifcycleplayer.setPullPlayController(mainPullPlayController);

        goLivingRoom(false, liveModelList.get(i), 1);

        viewerLiveFragment.getRoomInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ViewerLiveActivity.class.getName());
        // While the mic tip is showing, the back key is consumed here and does not reach super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewerLiveFragment.isLinkingMic()) {
                viewerLiveFragment.showBreakLinkMicTip(new BaseDialogFragment.BaseDialogListener() {
                    @Override
                    public void onDialogPositiveClick(@NotNull DialogFragment fragment, @NotNull Object data) {
                        viewerCloseRoom(true);
                    }

                    @Override
                    public void onDialogNegativeClick(@NotNull DialogFragment fragment, @NotNull Object data) {

                    }

                    @Override
                    public void onDismiss(@NotNull DialogFragment fragment, @NotNull Object data) {

                    }
                });
                return true;
            } else {
                viewerCloseRoom(false);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The null check is needed because the player is only bound on the first page reload.
     */
    public void stopPlay() {
        if (lifcycleplayer != null) {
            lifcycleplayer.destroy();
        }
    }

    /**
     * 关闭房间的方法，有几个地方会调到
     */
    public void viewerCloseRoom(boolean isClickCloseBtn) {
        if (viewerLiveFragment != null) {
            viewerLiveFragment.quitLastRoom();
            viewerLiveFragment.closeEggyGame();
        }

        App.secretPsd = "";
        // Without a view model it returns here, before playback stops or the IM group is left.
        if (viewModel == null) return;
        viewModel.getOutRoom(mLiveModel.getChatRoomId(), UserInfoManager.INSTANCE.getUserIdtoString());
        viewModel.suspendtimer(UserInfoManager.INSTANCE.getUserIdtoString());
        ImEngine.getInstance().sendQuitLive(mLiveModel.getChatRoomId(), null);
        stopPlay();
        //退群结果回调
        QuitGroupListener groupListener = new QuitGroupListener() {
            @Override
            public void onQuitGroupError(String s, int i, String s1) {

            }

            @Override
            public void onQuitGroupSuccess(String s) {

            }
        };
        ImEngine.getInstance().quitGroup(mLiveModel.getChatRoomId(), groupListener);
        ImEngine.getInstance().deleteConversation(mLiveModel.getChatRoomId());
        if (isClickCloseBtn)
            finish();

    }


    @Override
    public void isAnchorOnLine(LiveModel anchorModel, Boolean isOnLine) {
        isAnchorOnLine = isOnLine;
        if (!isOnLine) {
            lifcycleplayer.stopPlay(true);
            showAnchorNoLive(anchorModel);
        } else {
            hideAnchorNoLive();
        }
    }

    @Override
    public void closeRoom(boolean isFinish) {
        viewerCloseRoom(true);
    }

    @Override
    public void startLinkMic() {

    }

    @Override
    public void showCloseLinkMac() {
    }

    @Override
    public void hideCloseLinkMac() {
    }

    @Override
    public void isOnBlckList() {
        lifcycleplayer.stopPlay(true);
        ToastUtils.showToast(ViewerLiveActivity.this, "你已被该房间拉黑");
    }

    @Override
    public void closeRoomLogin(String content) {
        closeLogin(content);
    }

    /**
     * 封号弹窗
     */
    private void closeLogin(String content) {
        final CommDialog sureInfoDialog = new CommDialog();
        sureInfoDialog.CommDialog(this, "封号提示", content, true, R.color.main_red, "确定", "取消", new CommDialog.Callback() {

            @Override
            public void onOK() {
                if (viewModel != null) {
                    viewModel.getOutRoom(mLiveModel.getChatRoomId(), UserInfoManager.INSTANCE.getUserIdtoString());
                    ImEngine.getInstance().sendQuitLive(mLiveModel.getChatRoomId(), null);
                    stopPlay();
                    //退群结果回调
                    QuitGroupListener groupListener = new QuitGroupListener() {
                        @Override
                        public void onQuitGroupError(String s, int i, String s1) {

                        }

                        @Override
                        public void onQuitGroupSuccess(String s) {

                        }
                    };
                    ImEngine.getInstance().quitGroup(mLiveModel.getChatRoomId(), groupListener);
                    ImEngine.getInstance().deleteConversation(mLiveModel.getChatRoomId());
                    App.getInstance().onAPPLogOut(true);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Set while the link-mic tip is open so that repeated scroll events during one drag do not
     * stack dialogs; cleared on dismiss.
     */
    private boolean isShowBreakLinkMicTip = false;

    private void showBreakLinkMicTip() {
        isShowBreakLinkMicTip = true;
        BaseDialogFragment normalDialogFragment = CommonTipDialog.Companion.newInstance("提示", "您正在连麦中，请先断开连麦", false, "确定");
        normalDialogFragment.show(getSupportFM());
        normalDialogFragment.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
            @Override
            public void onDialogNegativeClick(@NotNull DialogFragment fragment, @NotNull Object data) {
            }

            @Override
            public void onDialogPositiveClick(@NotNull DialogFragment fragment, @NotNull Object data) {

            }

            @Override
            public void onDismiss(@NotNull DialogFragment fragment, @NotNull Object data) {
                isShowBreakLinkMicTip = false;
            }
        });
    }

    /**
     * 1 means the charge dialog may open and 2 means it is open; dismissing it or clicking buy
     * sets it back to 1.
     */
    int isshow = 1;

    /**
     * onScroll can call this many times during one drag; the isshow gate lets at most one dialog
     * open until it is dismissed or buy is clicked.
     */
    private void showCharge() {
        if (isshow == 1) {
            isshow = 2;
            if (firstRechargeDialog == null) {
                firstRechargeDialog = new FirstChargeDialog();
            }
            if (!firstRechargeDialog.isAdded()) {
                firstRechargeDialog.show(getSupportFM(), "firstChargeDialog2");
                firstRechargeDialog.setOnClickBuyListener(this::showPayDialog);
                firstRechargeDialog.setOnDismissListener(this::setIsShowMiss);
            }
        }
    }

    private void setIsShowMiss() {
        isshow = 1;
    }

    /**
     * Reopens the gate, reuses one pay web dialog, fills it with the host uid and the pay URL,
     * then dismisses the first-charge dialog.
     */
    private void showPayDialog() {
        setIsShowMiss();
        if (webBottomFragmentDialog == null) {

            webBottomFragmentDialog = new WebBottomFragmentDialog();
            webBottomFragmentDialog.setLayout(R.layout.dialog_fragment_choose_pay);
        }

        if (!webBottomFragmentDialog.isAdded()) {
            WebTransportModel webModel = new WebTransportModel();
            webModel.agentId = mLiveModel.getHost().getUid();
            webModel.url = WebUrlConfig.INSTANCE.getAppPayToast();
            webBottomFragmentDialog.setWebModel(webModel);
            webBottomFragmentDialog.show(getSupportFM(), "choosePay");
            firstRechargeDialog.dismiss();
        }
    }

    private void showNetWorryDialog() {
        // The cancel button is hidden, so the only action is confirming, which closes the room and
        // finishes.
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("直播提示");
        dialog.setMessage("直播意外结束了！请更换一个稳定的网络环境观看！");
        dialog.hideCancel();
        dialog.setOnCustomClickListener(new CustomDialog.OnCustomClickListener() {
            @Override
            public void onSure() {
                closeRoom(true);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * 主播断流时状态 恢复主播继续播放直播流
     */
    public void anchorOnLinePlay() {
        flOffLineCover.setVisibility(View.GONE);
        lifcycleplayer.setTXLivePlayConfig(false);
        lifcycleplayer.startPlay(steamUrlStr);
    }

    /**
     * Counts reconnect toasts for the current room; it is reset on each page reload.
     */
    private int showToastTime = 0;

    /**
     * The listener is set again on every entry. The first run also passes mEnterModel, while a
     * switch passes only the anchor. stateCode 1 shows the cover again until the play-begin event
     * hides it.
     */
    private void goLivingRoom(boolean isFirstRun, LiveModel anchorInfo, int stateCode) {
        if (viewerLiveFragment != null) {
            viewerLiveFragment.setFragmentListener(this);
            if (isFirstRun) {
                viewerLiveFragment.setFirstViewerData(anchorInfo, mEnterModel);
            } else {
                viewerLiveFragment.setSwitchViewerData(anchorInfo);
            }
        }
        if (stateCode == 1) {
            if (old_iv_cover != null) {
                if (old_iv_cover.getVisibility() == View.GONE) {
                    old_iv_cover.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Full width at half-screen height ratio: width is half the screen and height = width * 4/3,
     * so a 1080 px screen gives 540 and 720 px tall.
     */
    public void receiveOldPKStart() {
        int width = ScreenUtils.getScreenW(this) / 2;
        float height = width * 4f / 3f;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) height);
        layoutParams.topMargin = ScreenUtils.dip2px(this, App.PK_TOP_MARGIN);
        lifcycleplayer.setLayoutParams(layoutParams);
        viewerRoot.setBackgroundResource(R.drawable.pk_room_bg);
    }

    /**
     * Puts the two players side by side, each half the screen wide: on a 1080 px screen each is
     * 540x720. The main player restarts with anchorUrl and the new player with otherAnchorUrl.
     */
    public void receiveNewPKStart(String anchorUrl, String otherAnchorUrl) {
        llVideoRoot.setBackgroundResource(R.drawable.pk_room_bg);
        livePkPlayer = new LifcycleTXLivePlayer(this);
        livePkPlayer.setBackgroundColor(0xFFFFFF);
        int width = ScreenUtils.getScreenW(this) / 2;
        float height = width * 4f / 3f;


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                (int) height);
        params.topMargin = ScreenUtils.dip2px(this, App.PK_TOP_MARGIN);


        lifcycleplayer.setLayoutParams(params);

        llVideoRoot.removeView(livePkPlayer);

        llVideoRoot.addView(livePkPlayer, params);

        lifcycleplayer.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
        lifcycleplayer.setTXLivePlayConfig(false);
        lifcycleplayer.startPlay(anchorUrl);
        livePkPlayer.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
        livePkPlayer.setTXLivePlayConfig(false);
        livePkPlayer.startPlay(otherAnchorUrl);
    }

    /**
     * Acts only while a PK player exists: it restores the main player to full size, replays
     * steamUrlStr and nulls the PK player, so repeat calls do nothing.
     */
    public void receiveNewPKFinish() {
        if (livePkPlayer != null) {
            livePkPlayer.stopPlay(true);
            llVideoRoot.removeView(livePkPlayer);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            lifcycleplayer.setLayoutParams(layoutParams);
            llVideoRoot.setBackgroundResource(0);
            livePkPlayer.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
            livePkPlayer.setTXLivePlayConfig(false);
            lifcycleplayer.startPlay(steamUrlStr);
            livePkPlayer = null;
        }
    }

    /**
     * Runs every time, without checking any state; switchRoom calls it when App.is_new_pk is 0.
     */
    public void receiveOldPKFinish() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lifcycleplayer.setLayoutParams(layoutParams);
        viewerRoot.setBackgroundResource(0);
    }

    public LifcycleTXLivePlayer getLifcycleplayer() {
        return lifcycleplayer;
    }

    /**
     * Removes every room whose host uid matches, but only when the list has more than one room and
     * the adapter exists.
     */
    public void removeOffLineAnchor(String uid) {
        if (liveModelList != null && liveModelList.size() > 1 && adapter != null) {
            for (Iterator<LiveModel> iterator = liveModelList.iterator(); iterator.hasNext(); ) {
                if (iterator.next().getHost().getUid().equals(uid)) {
                    iterator.remove();
                }
            }
        }
    }

}
