/*
 * Runs the streamer's side of a live room: it shows the camera through a beauty renderer, pushes
 * it to a stream URL, and handles closing the room and PK split-screen play. setViewData builds
 * the render chain (renderer frames go to the pusher through sendVideoData) and starts the pager
 * with only the watch fragment. startLiveNotice then adds the live fragment, and getPushUrl starts
 * the push with the quality chosen earlier. Closing either finishes at once or asks for
 * confirmation and calls viewModel.endlive, whose result observeLiveData turns into logout, an
 * end-of-live screen or a direct close. receivePkMsg and receivePKFinish resize the pusher view
 * and add or remove a second player beside it, and onDestroy calls the PK teardown.
 */
package com.calrovel.live.room;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.beautify.BeautyRenderFactory;
import com.quararen.beautify.STRender;
import com.quararen.beautify.StOverlap;
import com.quararen.beautyui.DefaultStDialogAdapter;
import com.quararen.idialog.BaseDialogFragment;
import com.quararen.lifcycleliveav.em.PushType;
import com.quararen.lifcycleliveav.em.VideoQualityType;
import com.quararen.lifcycleliveav.pullPalyer.LifcycleTXLivePlayer;
import com.quararen.lifcycleliveav.pushplayer.IPushPlayer;
import com.quararen.lifcycleliveav.pushplayer.IPushPlayerController;
import com.quararen.lifcycleliveav.pushplayer.LifecycleTXPusher;
import com.calrovel.live.R;
import com.calrovel.live.adapter.NewMyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.EndLiveFragment;
import com.calrovel.live.room.dialog.GoddessRewardTipDialog;
import com.calrovel.live.room.fragment.LiverLiveFragment;
import com.calrovel.live.room.fragment.LiverWatchFragment;
import com.calrovel.live.room.listener.LiverActivityInterface;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.PubUtils;
import com.calrovel.live.view.CustomDialog;
import com.calrovel.live.view.ShotRoomDialog;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.RemindDataModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.utils.BitMapUitls;
import com.calrovel.live.utils.ScreenUtils;
import com.galmeto.base.widget.LoadingDialog;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@NBSInstrumented
public class LiverLiveActivity extends BaseActivity<LiveRoomViewModel>
        implements LiverActivityInterface, View.OnClickListener, BaseDialogFragment.BaseDialogListener {

    /**
     * Request code passed to requestPermissions when asking for the camera and microphone listed
     * below.
     */
    private static final int PERMISSION_REQUEST_CODE = 1; // 权限申请自定义码
    private static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Public field used by the instrumentation agent for tracing this activity.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Pusher view from the layout. initBeauty feeds it processed frames, and closeRoom, getPushUrl
     * and the PK methods control its push state and layout.
     */
    private LifecycleTXPusher lifecyclepusher;
    private STRender baseRender;
    private NewMyFragmentPagerAdapter fragmentPagerAdapter;

    private ViewPager mViewPager;

    private LiverLiveFragment liverLiveFragment;
    private LiverWatchFragment liverWatchFragment;

    /**
     * Pages shown by the pager. The watch fragment is always index 0, and the live fragment is
     * appended as index 1 only by startLiveNotice.
     */
    private ArrayList<Fragment> viewPagerFragments = new ArrayList<>();

    private ImageView ivCloseRoom;
    /**
     * Set to true once getPushUrl starts the push. onBackPressed uses it to choose between asking
     * for confirmation and closing immediately.
     */
    private boolean isOnLiving = false;

    private StOverlap surfaceViewOverlap;
    private DefaultStDialogAdapter defaultStDialogAdapter;

    /**
     * Room id read from the "chatAvRoomId" extra that startToLiverLive puts in the launch intent.
     */
    public String avRoomId;

    /**
     * Quality code from onSelectVideoQuality, applied only when getPushUrl starts the push. 1, 2
     * and 3 map to SD, HD and FHD; 0 or any other value leaves the pusher's own default.
     */
    private int mVideoQualityType = 0;
    private GoddessRewardTipDialog goddessRewardTipDialog;

    private LinearLayout llVideoRoot;

    /**
     * Second player shown only during PK. It is non-null exactly between receivePkMsg and
     * receivePKFinish, and both methods test it to avoid acting twice.
     */
    private LifcycleTXLivePlayer livePkPlayer;
    private String otherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the setup done by the base class is inside
        // the traced span.
        NBSTraceEngine.startTracing(LiverLiveActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.liver_live_activity;
    }

    @Override
    protected void observeLiveData() {
        // Handles the result of viewModel.endlive. A ban logs the whole app out, a result with
        // data shows the end-of-live summary, and anything else closes and finishes the activity.
        viewModel.getEndLiveLiveData().observe(this, endLiveModel -> {
            if (endLiveModel == null) return;
            if (endLiveModel.isBan()) {
                App.getInstance().onAPPLogOut(true);
            } else if (endLiveModel.getData() != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                EndLiveFragment endLiveFragment = new EndLiveFragment();
                // The summary fragment replaces the contents of fl_end_live_root and gets the
                // result model plus the live duration from the live fragment.
                transaction.replace(R.id.fl_end_live_root, endLiveFragment, "EndLiveFragment");
                Bundle bundle = new Bundle();
                bundle.putSerializable("liveModel", endLiveModel);
                bundle.putString("liveTime", liverLiveFragment.getLiveTime());
                endLiveFragment.setArguments(bundle);
                transaction.commit();
            } else {
                closeRoom(true);
            }
        });
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // The loading dialog stays up until getPushUrl cancels it after the push has started.
        LoadingDialog.getInstance().showLoadingDialog(this);
        PubUtils.setupActivity(this);
        // Asks for camera and microphone access if either is missing. The views and renderer below
        // are created whatever the answer.
        permissionCheck();
        hideToolbar();
        avRoomId = getIntent().getStringExtra("chatAvRoomId");
        lifecyclepusher = findViewById(R.id.lifecyclepusher);
        ivCloseRoom = findViewById(R.id.ivCloseRoom);
        mViewPager = findViewById(R.id.mViewPager);
        surfaceViewOverlap = findViewById(R.id.surfaceViewOverlap);
        llVideoRoot = findViewById(R.id.llVideoRoot);
        // initBeauty needs lifecyclepusher and surfaceViewOverlap, so it must run after the
        // findViewById calls above.
        initBeauty();
        MainPullPlayController mainPullPlayController = new MainPullPlayController();
        liverLiveFragment = new LiverLiveFragment();
        liverWatchFragment = new LiverWatchFragment();
        // The watch fragment gets the room id so it can prepare the live start. It later calls
        // back into this activity through the listener set below, for example startLiveNotice and
        // getPushUrl.
        liverWatchFragment.startLivePrepare(avRoomId);

        // Only the watch fragment is paged at first. The live fragment is added once the live
        // starts.
        viewPagerFragments.add(liverWatchFragment);
        fragmentPagerAdapter = new NewMyFragmentPagerAdapter(getSupportFM(), viewPagerFragments);
        mViewPager.setAdapter(fragmentPagerAdapter);
        liverLiveFragment.setLiverActivityInterface(this);

        // Pusher events go to MainPullPlayController, which turns a disconnect event into the
        // push-failure dialog.
        lifecyclepusher.addController(mainPullPlayController);
        liverWatchFragment.setListener(this);
        ivCloseRoom.setOnClickListener(this);
    }

    @Override
    public void startLiveNotice(LiveModel liveModel, RemindDataModel remindDataModel) {
        ivCloseRoom.setVisibility(View.VISIBLE);
        liverLiveFragment.setData(liveModel);
        viewPagerFragments.add(liverLiveFragment);
        fragmentPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(1);
        if (remindDataModel != null) {
            if (goddessRewardTipDialog == null) {
                goddessRewardTipDialog = new GoddessRewardTipDialog();
            }
            if (!goddessRewardTipDialog.isAdded()) {
                goddessRewardTipDialog.setData(remindDataModel);
                goddessRewardTipDialog.show(getSupportFM(), "goddessRewardTipDialog");
            }
        }
    }

    /**
     * Starts the activity for a room. A null or empty room id returns without launching anything.
     */
    public static void startToLiverLive(Context context, String chatAvRoomId) {
        if (TextUtils.isEmpty(chatAvRoomId)) {
            return;
        }
        Intent intent = new Intent(context, LiverLiveActivity.class);
        intent.putExtra("chatAvRoomId", chatAvRoomId);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LiverLiveActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LiverLiveActivity.class.getName());
        super.onResume();
        // Asks the view model to reload user info each time the activity comes to the foreground.
        viewModel.refreshUserInfo();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LiverLiveActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LiverLiveActivity.class.getName());
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down any PK player and restores the pusher layout before the renderer is released.
        receivePKFinish();
        if (baseRender != null) {
            baseRender.onDestroy();
        }
    }

    @Override
    public void closeRoom(boolean appLogout) {
        closeLiverRoom(appLogout, null);
    }

    //通知主播结束直播
    private void closeLiverRoom(boolean appLogout, String msgTip) {
        if (appLogout) {
            if (liverLiveFragment != null) {
                liverLiveFragment.quitLastRoom();
            }
            // Cleared only when the room actually closes.
            App.secretPsd = "";
            closeRoom();
            finish();
        } else {
            final String msg = msgTip == null ? "您的观众正在赶来的路上，请问您要结束直播吗？" : msgTip;
            CustomDialog dialog = new CustomDialog(this);
            dialog.setMessage(msg);
            dialog.setTitle("退出直播");
            dialog.setOnCustomClickListener(new CustomDialog.OnCustomClickListener() {
                @Override
                public void onSure() {
                    if (liverLiveFragment != null) {
                        liverLiveFragment.quitLastRoom();
                    }
                    App.secretPsd = "";
                    closeRoom();

                    // The third argument is false here and true in closeLogin. The end result
                    // arrives later through getEndLiveLiveData.
                    viewModel.endlive(liverLiveFragment.getWatchCount(), liverLiveFragment.getLiveTime(), false);
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show();
        }
    }

    /**
     * Stops pushing the stream and closes the live fragment's game, in that order.
     * liverLiveFragment must already exist because it is used without a null check.
     */
    private void closeRoom() {
        lifecyclepusher.stopPush();
        liverLiveFragment.closeEggyGame();
    }

    /**
     * Shown after a network disconnect event from the pusher. Its single button leads to the
     * normal end-live confirmation. It is skipped if the activity is already finishing.
     */
    public void livePushFail() {
        if (!isFinishing()) {
            CustomDialog dialog = new CustomDialog(this);
            dialog.setTitle("直播提示");
            dialog.setMessage("直播意外结束了！请更换一个稳定的网络环境在尝试开播！");
            dialog.hideCancel();
            dialog.setOnCustomClickListener(new CustomDialog.OnCustomClickListener() {
                @Override
                public void onSure() {
                    closeLiverRoom(false, null);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }
    }

    @Override
    public void screenshots(final View childView, final View bindView) {
        if (baseRender != null) {
            baseRender.setBitmapCallback(new Function1<Bitmap, Unit>() {
                @Override
                public Unit invoke(final Bitmap bitmap) {
                    ShotRoomDialog dialog = new ShotRoomDialog();
                    dialog.setBitmapProvider(unit -> {
                        Bitmap cbmp = getContainerBm(bitmap, bindView);
                        BitMapUitls.savePhoto(cbmp);
                        return cbmp;
                    });
                    dialog.setViewProvider(new ShotViewCallback(childView));
                    dialog.show(getSupportFM());
                    return null;
                }
            });
            baseRender.onFrameAvailable();
        }
    }

    @Override
    public void onBackPressed() {
        // While live, back asks for confirmation and ends the live through the view model. Before
        // the push starts it closes without asking.
        if (isOnLiving) {
            closeLiverRoom(false, null);
        } else {
            closeLiverRoom(true, null);
        }
    }

    @Override
    public void onBtnBack() {
        closeLiverRoom(true, null);
    }

    /**
     * Draws bindView into a software-layer ARGB_8888 bitmap of the view's size, then puts the view
     * back on a hardware layer, and merges that bitmap over the camera frame.
     */
    final Bitmap getContainerBm(Bitmap bitmap, View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        boolean cache = view.isHardwareAccelerated();
        Bitmap bm1 = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bm1);
        canvas1.drawColor(Color.TRANSPARENT);
        canvas1.drawBitmap(bitmap, view.getWidth(), view.getHeight(), null);
        view.draw(canvas1);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        return mergeBitmap(bitmap, bm1);
    }

    /**
     * Returns a mutable copy of the first bitmap with the second stretched over it to the same
     * size. For example, a 1080x1920 overlay on a 720x1280 frame is scaled down to 720x1280. It
     * returns null if either bitmap is null or recycled, and the inputs are not changed.
     */
    private Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        if (firstBitmap == null || firstBitmap.isRecycled() || secondBitmap == null || secondBitmap.isRecycled()) {
            return null;
        }
        Bitmap bitmap = firstBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Rect firstRect = new Rect(0, 0, firstBitmap.getWidth(), firstBitmap.getHeight());
        Rect secondRect = new Rect(0, 0, secondBitmap.getWidth(), secondBitmap.getHeight());
        canvas.drawBitmap(secondBitmap, secondRect, firstRect, null);
        return bitmap;
    }

    @Override
    public void getPushUrl(String pushUrl) {
        if (baseRender != null) {
            baseRender.setFrontCamera(true);
        }
        lifecyclepusher.startPush(pushUrl);
        isOnLiving = true;
        if (mVideoQualityType == 1) {
            lifecyclepusher.setVideoQuality(VideoQualityType.SD);
        } else if (mVideoQualityType == 2) {
            lifecyclepusher.setVideoQuality(VideoQualityType.HD);
        } else if (mVideoQualityType == 3) {
            lifecyclepusher.setVideoQuality(VideoQualityType.FHD);
        }
        LoadingDialog.getInstance().cancelLoadingDialog();
    }

    @Override
    public void onSelectVideoQuality(int qualityType) {
        mVideoQualityType = qualityType;
    }

    @Override
    public void closeRoomLogin(String msg) {
        closeLogin(msg);
    }

    /**
     * Shows the ban notice. OK stops the push and ends the live with the flag set to true, so
     * observeLiveData can receive a ban result and log out. Cancel does nothing.
     */
    private void closeLogin(String msg) {
        new CommDialog().CommDialog(this,
                "封号提示",
                msg,
                true,
                R.color.main_red,
                "确定", "取消",
                new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        if (viewModel != null) {
                            closeRoom();
                            viewModel.endlive(liverLiveFragment.getWatchCount(), liverLiveFragment.getLiveTime(), true);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onUseBeauty() {
        if (baseRender != null) {
            baseRender.bindFragmentManager(getSupportFragmentManager());
        }
    }

    /**
     * Creates the beauty renderer over the pusher's video view and the overlap surface. It starts
     * on the back camera, stopped, with filter 0. Each processed frame is forwarded to the pusher
     * as raw bytes with its width and height, so the push carries the beautified image.
     */
    private void initBeauty() {
        defaultStDialogAdapter = new DefaultStDialogAdapter();
        defaultStDialogAdapter.createBeautySettingDialog().setDefaultListener(this);
        baseRender = (STRender) BeautyRenderFactory.INSTANCE.createOverlapRender(this,
                lifecyclepusher.getVideoView(), surfaceViewOverlap, defaultStDialogAdapter);
        if (baseRender != null) {
            baseRender.setFrontCamera(false);
            baseRender.stop();
            baseRender.setFilterType(0);
            baseRender.setFrameCallback((bytes, width, height) -> {
                lifecyclepusher.sendVideoData(bytes, width, height);
                return null;
            });
        }
        // Registers the renderer as a lifecycle observer so it follows the activity's lifecycle
        // events.
        getLifecycle().addObserver(baseRender);
    }

    @Override
    public void onSwitchCamera() {
        if (baseRender != null) {
            // Switching camera resets the renderer rather than calling the pusher.
            baseRender.reset();
        }
    }

    @Override
    public void onMirrorTurn(boolean mitrorTurn) {
        if (baseRender != null) {
            baseRender.setMirror(mitrorTurn);
        }
    }

    @Override
    public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object tag) {

    }

    @Override
    public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object tag) {

    }

    @Override
    public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object tag) {
        if (liverWatchFragment != null) {
            liverWatchFragment.isHideToBeauty(true);
        }
    }


    // 申请权限
    @SuppressLint("WrongConstant")
    public void permissionCheck() {
        // One missing permission is enough to request both at once.
        boolean has_permission = true;
        for (String permission : permissionManifest) {
            if (PermissionChecker.checkSelfPermission(this, permission) != PermissionChecker.PERMISSION_GRANTED) {
                has_permission = false;
            }
        }
        if (!has_permission) {
            ActivityCompat.requestPermissions(this, permissionManifest, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivCloseRoom://关闭直播间
                // The close button always takes the confirmation path, even before the push has
                // started.
                closeLiverRoom(false, null);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * pk结束
     */
    public void receivePKFinish() {
        // Reverses receivePkMsg. It stops and destroys the PK player and removes it from the
        // layout, returns the pusher to full screen with its normal push config and filter 0, and
        // clears the field so a new PK can start.
        if (null != livePkPlayer) {
            livePkPlayer.stopPlay(true);
            llVideoRoot.setBackgroundResource(0);
            livePkPlayer.onDestroy();
            llVideoRoot.removeView(livePkPlayer);
            LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            lifecyclepusher.setLayoutParams(videoParams);
            lifecyclepusher.setLivePushConfig(PushType.NONM);
            baseRender.setFilterType(0);
            livePkPlayer = null;
        }
    }

    /**
     * 开始PK
     */
    public void receivePkMsg(String pkId) {
        // Works only when no PK is running. The pusher is shrunk to half the screen width with a
        // height of 4:3 of that width, for example 1080 px width gives 540x720. The PK player is
        // added beside it with the same size and top margin.
        if (null == livePkPlayer) {
            llVideoRoot.setBackgroundResource(R.drawable.pk_room_bg);
            livePkPlayer = new LifcycleTXLivePlayer(this);
            livePkPlayer.setBackgroundColor(0xFFFFFF);
            int halfScreen = ScreenUtils.getScreenW(this) / 2;
            LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(
                    halfScreen, (int) (halfScreen * 1.3333334f)
            );
            videoParams.topMargin = ScreenUtils.dip2px(this, App.PK_TOP_MARGIN);
            lifecyclepusher.setLayoutParams(videoParams);
            llVideoRoot.addView(livePkPlayer, videoParams);
            initPushAndPlayPK(pkId);
        }
    }

    /**
     * 开始PK直播
     */
    private void initPushAndPlayPK(String pkId) {
        // The push config and filter switch to PK mode. The player is stopped before startPlay so
        // any earlier playback is cleared before pkId is played.
        lifecyclepusher.setLivePushConfig(PushType.PK);
        baseRender.setFilterType(1);
        livePkPlayer.stopPlay(true);
        livePkPlayer.startPlay(pkId);
    }

    /**
     * Receives pusher events. Only the event for a network disconnect (-1307) changes the UI, by
     * showing the push-failure dialog. The other listed codes are only logged under the names in
     * their log text, and unlisted codes are ignored.
     */
    private class MainPullPlayController implements IPushPlayerController {

        @Override
        public void onPlayerBound(@NotNull IPushPlayer player) {
        }

        @Override
        public void onPlayEvent(int event, @Nullable Bundle bundle) {
            switch (event) {
                case -1307:
                    livePushFail();
                    DebugLogs.log("--播放视频状态  MainPlayListener->TXLiveConstants.PUSH_ERR_NET_DISCONNECT");
                    break;
                case -1302:
                    DebugLogs.log("--播放视频状态->TXLiveConstants.PUSH_ERR_OPEN_MIC_FAIL");
                    break;
                case -1301:
                    DebugLogs.log("--播放视频状态->TXLiveConstants.PUSH_ERR_OPEN_CAMERA_FAIL");
                    break;
                case 1103:
                    DebugLogs.log("--播放视频状态->TXLiveConstants.PUSH_WARNING_HW_ACCELERATION_FAIL");
                    break;
                case 3004:
                    DebugLogs.log("--播放视频状态->TXLiveConstants.PUSH_WARNING_SERVER_DISCONNECT");
                    break;
                case 2003:
                    DebugLogs.log("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_BEGIN");
                    break;
            }
        }

        @Override
        public void onNetStatus(@NotNull Bundle status) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the instrumentation agent, then lets the base class handle it
        // as usual.
        NBSActionInstrumentation.onKeyDownAction(keyCode, LiverLiveActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
