/*
 * Runs the viewer's side of a live room. afterEnterRoom applies the room's enter data, which comes
 * either from setFirstViewerData through initView or from a view-model fetch. It copies the data
 * into fields and user info, joins the IM group, and registers this fragment for room messages. A
 * successful group join posts the viewer's entry line and IM entry message. LiveData observers
 * handle link-mic (auth check, request, push URL, mix), PK stream switching, reports, and jumping
 * to another room. IM callbacks from the base class update the hosting ViewerLiveActivity. Each
 * viewer-timer tick queues a daily watch-time increment on a single background thread.
 */
package com.calrovel.live.room.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.activity.IdentityAuthActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.linkmic.LinkMicModel;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.dialog.AnchorToolsDialog;
import com.calrovel.live.room.dialog.FirstChargeDialog;
import com.calrovel.live.room.dialog.FirstChargePayWebDialog;
import com.calrovel.live.room.dialog.FollowTipDialog;
import com.calrovel.live.room.dialog.LiaoTaTipsDialog;
import com.calrovel.live.room.dialog.LinkMicFragmentDialog;
import com.calrovel.live.room.dialog.PartnerStatusTipsDialog;
import com.calrovel.live.room.listener.BaseRoomInterface;
import com.calrovel.live.room.view.addiction.PreventAddictionView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.AuthDialog;
import com.calrovel.live.view.DialogchangHeadImage;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.AuthInfoModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.PKStreamModel;
import com.galmeto.base.bean.PushUrlModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.link.LinkSureMixBean;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.im.call.JoinGroupListener;
import com.galmeto.imengine.ImEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/*
 * 观众进入直播间
 * */
@NBSInstrumented
public class ViewerLiveFragment extends BaseRoomLiveFragment<LiveRoomViewModel> implements LinkMicFragmentDialog.OnStartLinkMicListener, View.OnClickListener, LinkMicFragment.OnViewLinkMicListener {

    private List<LinkMicModel> micModels;

    /**
     * Camera and microphone are checked and requested together before a link-mic session; if
     * either is missing, both are requested.
     */
    private static final String[] permissionManifest = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Passed to ActivityCompat.requestPermissions on the host activity, so the grant result comes
     * back to that activity under this code, not to this fragment.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Created on the first auth status of "1" and reused afterwards. It is dismissed when a push
     * URL arrives, when the request fails, or when the host rejects the request.
     */
    private LinkMicFragmentDialog linkMicFragmentDialog;
    private FirstChargeDialog firstChargeDialog;
    private FirstChargePayWebDialog firstChargePayWebDialog;
    private LiaoTaTipsDialog liaoTaTipsDialog;
    private PartnerStatusTipsDialog partnerStatusTipsDialog;
    /**
     * Written by the live-model observer just before it enters that room. The enter-model observer
     * then reads it to open the new room, so the two calls must stay in this order.
     */
    private LiveModel pkOtherLiveModel;
    /**
     * Registered as a lifecycle observer in initView. It is hidden while the game view is open and
     * shown again when the game is dismissed.
     */
    private PreventAddictionView addictionView; //防沉迷弹窗


    /**
     * A single thread runs the watch-time increments one after another, off the main thread. It is
     * shut down and set to null in onDestroyView.
     */
    private ExecutorService exec = Executors.newSingleThreadExecutor();
    /**
     * Wraps startTask. It is built in initView and handed to exec on every viewer-timer tick.
     */
    private Runnable runnable;

    /**
     * afterEnterRoom calls isAnchorOnLine on this listener without a null check, so it must be set
     * before any enter data is applied.
     */
    public void setFragmentListener(BaseRoomLiveFragment.OnViewerFragmentListener listener) {
        this.mFragmentListener = listener;
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_viewer_live;
    }

    @Override
    protected void initView(View view) {
        mTopView = view.findViewById(R.id.mTopView);
        mBottomView = view.findViewById(R.id.mBottomView);
        mChatLineView = view.findViewById(R.id.mChatLineView);
        mgiftInfoChatLineView = view.findViewById(R.id.mgiftInfoChatLineView);
        danmuAnimView = view.findViewById(R.id.danmuAnimView);
        giftAnimView = view.findViewById(R.id.giftAnimView);
        contentBannarFrame = view.findViewById(R.id.contentBannarFrame);
        ivJoinFansGroupTip = view.findViewById(R.id.ivJoinFansGroupTip);
        lottieJoinFansView = view.findViewById(R.id.lottieJoinFansView);
        htmlGameView = view.findViewById(R.id.eggyGameView);
        // The anti-addiction view's id is resolved from a different module's R class than the
        // other views.
        addictionView = view.findViewById(com.kuaimao.video.R.id.addictionView);
        llPollenNum = view.findViewById(R.id.llPollenNum);
        lottiePollen = view.findViewById(R.id.lottiePollen);

        addictionView.setUid(UserInfoManager.INSTANCE.getUserIdtoString());
        // Uses the room id as the game view's agent id, which requires mLiveModel to be set at
        // this point.
        htmlGameView.setAgentId(mLiveModel.getAvRoomId());
        // If the Lottie animation fails to load, the view is hidden instead of staying on screen
        // without content.
        lottieJoinFansView.setFailureListener(error -> lottieJoinFansView.setVisibility(View.GONE));
        lottieJoinFansView.setAnimation("json/xfs.json");
        lottieJoinFansView.setImageAssetsFolder("images/fans");
        setOpenFansLottieAnim();

        micModels = new ArrayList<>();
        // The top view and the anti-addiction view receive this fragment's lifecycle events from
        // here on.
        getLifecycle().addObserver(mTopView);
        getLifecycle().addObserver(addictionView);
        mBottomView.initData(false);

        runnable = new Runnable() {
            @Override
            public void run() {
                startTask();
            }
        };
        // The final false marks the enter data as preloaded. In afterEnterRoom this makes
        // isAnchorOnLine report true, whatever is_live says.
        super.initView(view);
        /*进房后的操作*/
        afterEnterRoom(mLiveModel, mEnterModel, false);
        ivJoinFansGroupTip.setOnClickListener(this);
        llPollenNum.setOnClickListener(this);
    }

    /*进入房间后的操作*/
    private void afterEnterRoom(LiveModel liveModel, NewEnterModel enterModel, boolean isGetEnterModel) {
        // With a listener set, a blacklisted viewer stops here. The listener is told, and nothing
        // below runs: no fields are copied, no IM group is joined, no tips are scheduled.
        if (mFragmentListener != null && enterModel.isBlacklist()) {
            mFragmentListener.isOnBlckList();
            return;
        }
        mEnterModel = enterModel;
        fans_level = enterModel.getFans().getFans_level();
        fans_Name = enterModel.getFans().getFans_Name();
        isNoWords = enterModel.isIsNoWords();
        /* 获取后台设置的弹幕文本 */
        for (int i = 0; i < App.listAnnounce.size(); i++) {
            // Each server-configured announcement becomes a chat line of type 10 before any live
            // messages arrive.
            String msg = App.listAnnounce.get(i);
            mChatLineView.buildMsgModle(10, msg, isNoSpeek);
        }

        App.newshell = enterModel.getRoom_show_newshell();
        UserInfoManager.INSTANCE.getUserInfo().setIsnewviplabel(enterModel.isIsnewviplabel());
        UserInfoManager.INSTANCE.getUserInfo().setIsgoddesslabel(enterModel.getIsgoddesslabel());
        UserInfoManager.INSTANCE.getUserInfo().setGoddessEffects(enterModel.getGoddessEffects());
        UserInfoManager.INSTANCE.getUserInfo().setWhichEffect(enterModel.getWhichEffect());
        liveModel.setRmorder(enterModel.getRmorder());
        liveModel.setGoddessModel(enterModel.getGoddessModel());
        // Joins the room's IM group. mJoinGroupListener retries once on failure and sends the
        // entry announcement on success.
        viewModel.joinGroup(liveModel.getChatRoomId(), new mJoinGroupListener());

        // Routes this chat room's IM messages to this fragment, which drives the message callbacks
        // overridden below.
        ImEngine.getInstance().setRoomMsgListener(liveModel.getChatRoomId(), this);

        // Only fetched data can mark the anchor offline. For example, fetched data with is_live 0
        // gives false, fetched data with is_live 1 gives true, and preloaded data with is_live 0
        // still gives true.
        if (enterModel.getIs_live() == 0 && isGetEnterModel) {
            mFragmentListener.isAnchorOnLine(liveModel, false);
        } else {
            mFragmentListener.isAnchorOnLine(liveModel, true);
        }
        viewModel.roomLunbo(liveModel.getHost().getUid());
        isHostFamily = enterModel.isMy_agent();
        UserInfoManager.INSTANCE.getLoginInfo().setIsmanager(enterModel.isIsmanager());
        liveModel.setAccumulatePoints(enterModel.getAccumulate_points());
        liveModel.setLuckcoin(enterModel.getLuckcoin());
        mTopView.initData(false, liveModel, enterModel.isFollowed());
        getOnLineList();
        // If the room is already in a PK, this requests the stream URLs; the PK stream observer
        // handles the reply.
        setIsPKing();
        if (enterModel.getRedpointStatus() == 1) {
            isShowRed = true;
        } else {
            isShowRed = false;
        }
        // Cancels any pending show or hide of the join-fans tip, so switching rooms does not stack
        // tips from the previous room.
        if (null != showTipRunnable) {
            MainThreadHelper.removeCallbacks(showTipRunnable);
            MainThreadHelper.removeCallbacks(hideTipRunnable);
        }

        // For a viewer with fans level 0, the tip is shown after 60000 ms (1 minute) and hidden
        // 10000 ms after that.
        if (fans_level == 0) {
            MainThreadHelper.postDelayed(showTipRunnable, 1 * 60 * 1000L);
        }


        addictionView.checkStartAnimal();//防沉迷弹窗检测
    }

    /**
     * Shows the join-fans tip and schedules its own hide. Both runnables are removed on each
     * afterEnterRoom and in onDestroyView, so neither touches the view after it is destroyed.
     */
    private Runnable showTipRunnable = new Runnable() {
        @Override
        public void run() {
            ivJoinFansGroupTip.setVisibility(View.VISIBLE);
            MainThreadHelper.postDelayed(hideTipRunnable, 10 * 1000L);
        }
    };

    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            ivJoinFansGroupTip.setVisibility(View.GONE);
        }
    };

    private ImageView ivJoinFansGroupTip;

    private void EndLiveDialog(String avRoomId) {
        if (!isShowEndLive) {
            isShowEndLive = true;
            endLiveDialog = new CommDialog();
            endLiveDialog.CommDialog(getActivity(), getString(R.string.dialog_endLive_tips), getString(R.string.dialog_endlive), true, R.color.color_ff7800, getString(R.string.dialog_btn_confirm), "", new CommDialog.Callback() {
                @Override
                public void onCancel() {
                    isShowEndLive = false;
                }

                @Override
                public void onOK() {
                    if (mLiveModel != null && mLiveModel.getAvRoomId().equals(avRoomId)) {
                        isShowEndLive = false;
                        baseRoomInterface.closeRoom(true);
                    } else {
                        endLiveDialog.cancelDialog();
                    }
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        DebugLogs.debug("MAY_LOG------->ViewerLiveFragment--->initData");

    }

    @Override
    protected void enterRoom() {
        if (mLiveModel != null) {
            viewModel.getEnterRoom(mLiveModel, mFragmentListener);
            super.enterRoom();
        } else {
            ToastUtil.show(getContext(), "获取主播信息异常");
        }
    }

    @Override
    public View get500CoinEndView() {
        return mBottomView.findViewById(R.id.btnGift);
    }

    @Override
    protected void observeLiveData() {
        super.observeLiveData();
        ((LiveRoomViewModel) viewModel).getEntenModelLiveData().observe(this, data -> {
            // Ignores an empty reply, so a failed fetch leaves the previous room state unchanged.
            if (data == null || data.getEntenModel() == null) return;
            // True marks the data as fetched, so is_live decides whether the anchor is reported
            // online.
            afterEnterRoom(data.getLiveModel(), data.getEntenModel(), true);
        });
        //认证信息 监听
        ((LiveRoomViewModel) viewModel).getAuthInfoLiveData().observe(this, new Observer<AuthInfoModel>() {
            @Override
            public void onChanged(AuthInfoModel authInfoModel) {
                // The status arrives as a string. Only "1", "2" and "0" are handled; any other
                // value does nothing.
                if (null == authInfoModel || TextUtils.isEmpty(authInfoModel.getAuthstatus())) {
                    return;
                }
                switch (authInfoModel.getAuthstatus()) {
                    // Passed: requests camera and microphone if they are missing and marks the
                    // logged-in user as authenticated. It then shows the link-mic dialog once,
                    // with this fragment as its listener, so that startLinkMic sends the request.
                    case "1":
                        //通过
                        permissionCheck();
                        UserInfoManager.INSTANCE.getLoginInfo().setAuth(true);
                        if (null == linkMicFragmentDialog) {
                            linkMicFragmentDialog = new LinkMicFragmentDialog();
                        }
                        if (!linkMicFragmentDialog.isAdded()) {
                            linkMicFragmentDialog.show(getChildFragmentManager(), "linkMicDialog");
                            linkMicFragmentDialog.setOnStartLinkMicListener(ViewerLiveFragment.this);
                        }
                        break;
                    // Under review: only a toast is shown, and no dialog opens.
                    case "2":
                        //审核中
                        ToastUtils.show(getActivity(), "实名认证中,请稍后~");
                        break;
                    // Not authenticated: gotoAuth offers to open the identity screen.
                    case "0":
                        //未认证
                        gotoAuth();
                        break;
                }
            }
        });
        //举报接口监听
        ((LiveRoomViewModel) viewModel).getReportLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object object) {
                ToastUtils.show(getActivity(), "举报成功");
            }
        });

        ((LiveRoomViewModel) viewModel).getLiveModelLiveData().observe(this, new Observer<CommonParseModel<LiveModel>>() {
            @Override
            public void onChanged(CommonParseModel<LiveModel> data) {
                // Only a 200 reply switches rooms. The other room's model is stored first, then
                // that room is entered, and the enter-model observer below finishes the switch.
                if (data.code == 200) {
                    pkOtherLiveModel = data.data;
                    ((LiveRoomViewModel) viewModel).enterroom(data.data.getAvRoomId(), " ");
                }
            }
        });
        ((LiveRoomViewModel) viewModel).getEnterModelLiveData().observe(this, new Observer<CommonParseModel<NewEnterModel>>() {
            @Override
            public void onChanged(CommonParseModel<NewEnterModel> enterModelCommonParseModel) {
                if (enterModelCommonParseModel == null) return;
                // For a 200 reply, a blacklisted viewer gets a refusal dialog and stays in the
                // current room. Otherwise the current room is closed and a new ViewerLiveActivity
                // opens the other room. Non-200 replies are ignored.
                if (enterModelCommonParseModel.code == 200) {
                    if (enterModelCommonParseModel.data.isBlacklist()) {
                        /*黑名单*/
                        new CommDialog().CommDialog(getActivity(), "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null);
                    } else {
                        //关闭本房间
                        baseRoomInterface.closeRoom(true);
                        ViewerLiveActivity.startToViewerLive(getActivity(), pkOtherLiveModel, enterModelCommonParseModel.data, null);
                    }
                }
            }
        });
        ((LiveRoomViewModel) viewModel).getRequestLinkMicLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(CommonParseModel<Object> objectCommonParseModel) {
                // Only success shows a toast here; failures arrive through the failed-request
                // LiveData below.
                if (objectCommonParseModel.code == 200) {
                    ToastUtils.show(getContext(), "连麦请求成功");
                    return;
                }
            }
        });
        ((LiveRoomViewModel) viewModel).getRequestLinkMicFailedLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A failed request closes the link-mic dialog if it is still showing.
                if (linkMicFragmentDialog != null && linkMicFragmentDialog.isAdded()) {
                    linkMicFragmentDialog.dismiss();
                }
            }
        });


        ((LiveRoomViewModel) viewModel).getPKSteamUrlLiveData().observe(this, new Observer<CommonParseModel<PKStreamModel>>() {
            @Override
            public void onChanged(CommonParseModel<PKStreamModel> data) {
                // Stores the PK mode globally and shows the PK control fragment. For a room in PK,
                // old mode starts old PK playback. New mode passes the two play URLs (index 1 of
                // each list) with this room's stream first. A non-numeric room id makes
                // Integer.parseInt throw, and each URL list needs at least two entries.
                if (null == data) return;
                if (data.code == 200) {
                    App.is_new_pk = data.data.getIs_new_pk();
                    showPKControlFragment(true, false);
                    ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
                    if (mEnterModel.getIs_pk() == 1) {
                        if (App.is_new_pk == 0) {
                            activity.receiveOldPKStart();
                        } else {
                            // If suid equals this room's id, say both are 1001, the splayUrl entry
                            // goes first and the rplayUrl entry second; otherwise the order is
                            // swapped.
                            if (data.data.getSuid() == Integer.parseInt(mLiveModel.getAvRoomId())) {
                                activity.receiveNewPKStart(data.data.getSplayUrl().get(1), data.data.getRplayUrl().get(1));
                            } else {
                                activity.receiveNewPKStart(data.data.getRplayUrl().get(1), data.data.getSplayUrl().get(1));
                            }
                        }
                    }
                }
            }
        });

        ((LiveRoomViewModel) viewModel).getPushUrlLiveData().observe(this, new Observer<PushUrlModel>() {
            @Override
            public void onChanged(PushUrlModel data) {
                // A push URL arrives after the host accepts (onReceiveLinkMicResponse calls
                // getMypushurl). The dialog is closed, the link-mic fragment is shown, and the
                // viewer starts pushing through the activity's player.
                if (data == null) {
                    return;
                }

                setLinkMicFragmentDialogDismiss();
                showLinkMicFragment();


                if (linkMicFragment != null) {
                    // isLinkingMic is set before pushing starts, and only when the link-mic
                    // fragment exists.
                    isLinkingMic = true;
                    linkMicFragment.setOnViewLinkMicListener(ViewerLiveFragment.this);
                    ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
                    linkMicFragment.onViewerPushLinkMic(activity.getLifcycleplayer(), mLiveModel, data.pushUrl);
                }


            }
        });

        ((LiveRoomViewModel) viewModel).getLinkMicSureToMixLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                return;
            }
        });
    }


    /**
     * Offers real-name authentication before link-mic. Confirming opens IdentityAuthActivity;
     * cancelling does nothing.
     */
    private void gotoAuth() {
        AuthDialog dialog = new AuthDialog();
        dialog.show(getActivity(), "", "连麦前需要实名认证", false, R.color.color_ff7800, "去认证", "稍后", new AuthDialog.Callback() {
            @Override
            public void onOK() {
                Intent intent = new Intent(getActivity(), IdentityAuthActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /*进房提示*/
    private void sendEnterIm() {
        UserInfoManager.INSTANCE.getUserInfo().getVip_level();
        UserInfoManager.INSTANCE.getUserInfo().getIsgoddesslabel();
        UserInfoManager.INSTANCE.getUserInfo().getGoddessEffects();

        // A positive effect value triggers the VIP entry animation and the extra VIP IM message
        // below.
        int whichEffect = UserInfoManager.INSTANCE.getUserInfo().getWhichEffect();


        ChatLineModel chatLineModel = new ChatLineModel();
        // A missing fans name is replaced with a single space before the entry line is built.
        if (fans_Name == null) {
            fans_Name = " ";
        }
        ChatLineModel model = null;
        // A fans level above 0 builds the entry line with the fans badge; level 0 builds it
        // without.
        if (mEnterModel.getFans().getFans_level() > 0) {
            //粉丝灯牌信息
            model = chatLineModel.setEnterRoomMedel(true, mEnterModel, roomInfoModel);
        } else {
            model = chatLineModel.setEnterRoomMedel(false, mEnterModel, roomInfoModel);
        }
        // The entry line is shown locally first, then sent over IM to the others in the room.
        mChatLineView.setChatLine(model, isNoSpeek);
        //IM消息 进入房间
        ImEngine.getInstance().sendEnterRoom(mLiveModel.getChatRoomId(), mEnterModel, roomInfoModel, null);
        // For example, whichEffect 2 plays the VIP animation from the model's JSON and sends a VIP
        // entry message; 0 does neither.
        if (whichEffect > 0) {
            onCreateVIPAnimation(JsonUtil.getInstance().toJson(model.setVVipModel()));
            ImEngine.getInstance().sendVIPInter(mLiveModel.getChatRoomId(), null);
        }

    }

    /*观众点击事件*/
    @Override
    public void onClick(View v) {
        // The click-tracking enter and exit calls bracket the whole handler, so every branch must
        // fall through to the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ivJoinFansGroupTip) {
            showPayFansChatWebDialog(mLiveModel.getAvRoomId());
        } else if (id == R.id.llPollenNum) {
            // The room id is parsed as an integer, so a non-numeric id throws here.
            viewModel.collectPollen(Integer.parseInt(mLiveModel.getAvRoomId()));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @SuppressLint("WrongConstant")
    public void permissionCheck() {
        //默认授权
        int flag = 0;
        for (String ps : permissionManifest) {
            if (PermissionChecker.checkSelfPermission(getActivity(), ps) != PackageManager.PERMISSION_GRANTED) {
                //没有授权
                flag = -1;
            }
        }

        //授权失败，申请授权
        if (flag != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), permissionManifest, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void giftMessageNotice(GiftInfoMsgModel giftModel) {
        super.giftMessageNotice(giftModel);
        // Sets fromType to 0 before the gift is added to the gift info line.
        giftModel.setFromType(0);
        mgiftInfoChatLineView.addGiftInfoMsg(giftModel);
    }


    /**
     * initView reads both models, so this must be called before the fragment's view is created.
     */
    public void setFirstViewerData(LiveModel liveModel, NewEnterModel enterModel) {
        mLiveModel = liveModel;
        mEnterModel = enterModel;
    }

    /*开始连麦*/
    @Override
    public void startLinkMic() {
        //连麦请求
        viewModel.sendLMRequest(mLiveModel.getAvRoomId());
    }

    @Override
    public void clickFollow() {
        super.clickFollow();

        mEnterModel.setFollowed(true);
        viewModel.followUser(mLiveModel.getHost().getUid(), true);
    }

    @Override
    protected void clickAnchorTools() {
        super.clickAnchorTools();
        if (null == anchorToolsDialog) {
            anchorToolsDialog = new AnchorToolsDialog();
        }

        if (!anchorToolsDialog.isAdded()) {
            anchorToolsDialog.setOnClickToolsListern(this);
            anchorToolsDialog.setType(false);
            anchorToolsDialog.show(getChildFragmentManager());
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseRoomInterface = (BaseRoomInterface) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        baseRoomInterface = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (exec != null) {
            exec.shutdown();
            exec = null;
        }
        if (hideTipRunnable != null) {
            MainThreadHelper.removeCallbacks(hideTipRunnable);
        }
        if (showTipRunnable != null) {
            MainThreadHelper.removeCallbacks(showTipRunnable);
        }
    }

    @Override
    public void onGroupDelete(String groupId, String data) {
        super.onGroupDelete(groupId, data);
        String roomId = String.valueOf(TCUtils.delImPrefix(groupId));
        if (mLiveModel != null) {
            mLiveModel.getAvRoomId().equals(roomId);
        }
    }

    @Override
    public void anchorOffLine(String offLineData) {
        super.anchorOffLine(offLineData);
        try {
            String uid = NBSJSONObjectInstrumentation.init(offLineData).optString("uid");
            ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
            if (activity != null) {
                activity.removeOffLineAnchor(TCUtils.delImPrefixForString(uid));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void anchorOnLine(boolean isonLine) {
        super.anchorOnLine(isonLine);
        if (isonLine) {
            ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
            if (activity != null) {
                activity.anchorOnLinePlay();
            }
        } else {
            mFragmentListener.isAnchorOnLine(mLiveModel, false);
        }

    }


    /**
     * Shared by every mJoinGroupListener instance. It counts failed joins for the current room and
     * is reset to 0 on success.
     */
    private int joinCount = 0;//连接次数

    private class mJoinGroupListener implements JoinGroupListener {
        @Override
        public void onJoinGroupError(int errorCode, String errorMessage, String groupName) {
            LogUtil.tag("IMLOG:  ").debug("onJoinGroupError groupId=" + groupName + "  code=" + errorCode + "  msg=" + errorMessage);
            // An error for a group other than the current room, such as the room being left, is
            // not counted. Only code 6014 gets a toast.
            if (mLiveModel != null && !mLiveModel.getAvRoomId().equals(groupName)) {//退出房间过程中，收到上一个房间的错误
                if (errorCode == 6014) {
                    ToastUtil.show(getActivity(), "加入房间失败\n");
                }
                return;
            }

            // The first error raises the count to 1 and retries once; the second raises it to 2,
            // shows the error and closes the room.
            joinCount++;
            if (joinCount < 2) {//重试一次后放弃重新加入群
                viewModel.joinGroup(mLiveModel.getAvRoomId(), new mJoinGroupListener());
            } else {
                ToastUtil.show(getActivity(), errorMessage);
                baseRoomInterface.closeRoom(true);
            }
        }

        @Override
        public void onJoinGroupSuccess(String groupName) {
            LogUtil.tag("IMLOG:  ").debug("onJoinGroupSuccess groupId=" + groupName);
            // Resets the retry count so a later rejoin gets its own single retry, then announces
            // the viewer's entry.
            joinCount = 0;//重置
            sendEnterIm();
        }
    }

    //每秒累计当天观看时长
    @SuppressLint("SimpleDateFormat")
    private void startTask() {
        // Runs on the exec thread once per tick. Formatters are created per call and pinned to the
        // GMT+08 zone. If the stored date for this user differs from today, or the time is exactly
        // 00:00:00, the count restarts at 0. It then adds one second and saves both the count and
        // the date.
        SimpleDateFormat timeSdf = new SimpleDateFormat("HH:mm:ss");  //设置自己的时间格式
        timeSdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd");  //设置自己的时间格式
        dateSdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        Date date = new Date();
        String times = dateSdf.format(date);//当前日期
        String nowTime = timeSdf.format(date);//当前时刻


        //不相等，则表示第二天了，或者是跨越两天，我们进行时间初始化
        if (!times.equals(SharedPreferencesTool.getString2(getActivity(), UserInfoManager.INSTANCE.getUserIdtoString(), "dataTime"))) {
            App.roomalrWatchTime = 0;//重置
        } else if (nowTime.equals("00:00:00")) {//秒数 防不测
            App.roomalrWatchTime = 0;
        }

        App.roomalrWatchTime = App.roomalrWatchTime + 1;
        SharedPreferencesTool.saveValue(getContext(), UserInfoManager.INSTANCE.getUserIdtoString(), "timerCount", App.roomalrWatchTime);
        SharedPreferencesTool.saveValue(getContext(), UserInfoManager.INSTANCE.getUserIdtoString(), "dataTime", times);

        // Each milestone is reported once a day. For example, a saved count of 599 becomes 600 and
        // sends "600"; 1799 becomes 1800 and sends "1800".
        if (App.roomalrWatchTime == 600) {
            viewModel.userwatchtask("600");
        } else if (App.roomalrWatchTime == 1800) {
            viewModel.userwatchtask("1800");
        }
    }

    @Override
    public void onViewerTimeGoing(int time) {
        super.onViewerTimeGoing(time);
        if (time % 180 == 0) {
            showFollowTipDialog();
        }
        exec.execute(runnable);
    }

    public void showFollowTipDialog() {
        // Nothing is shown before enter data exists or once the host is followed. Accepting the
        // prompt sets followed, which stops later prompts.
        if (null == mEnterModel || mEnterModel.isFollowed())
            return;
        if (null == followTipDialog) {
            followTipDialog = new FollowTipDialog();
        }
        if (null != mLiveModel && !followTipDialog.isAdded()) {
            followTipDialog.setData(mLiveModel);
            followTipDialog.setOnFollowListener(new FollowTipDialog.OnFollowListener() {
                @Override
                public void onFollow() {
                    mEnterModel.setFollowed(true);
                    ((LiveRoomViewModel) viewModel).followUser(mLiveModel.getHost().getUid(), true);
                }
            });
            followTipDialog.show(getSupportFM());
        }
    }

    @Override
    protected void clickViewerLinkMic() {
        super.clickViewerLinkMic();
        if (mEnterModel.getIs_live() == 1) {
            viewModel.getAuthInfo();
        } else {
            ToastUtils.show(getContext(), "主播还未开播，暂时不能连麦");
        }
    }

    @Override
    public void startPKGroupMessage(String content) {
        super.startPKGroupMessage(content);
        ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
        if (App.is_new_pk == 0) {
            activity.receiveOldPKStart();
        } else {
            if (pkStartBean.getMsg().getRuid().equals(mLiveModel.getAvRoomId())) {
                activity.receiveNewPKStart(pkStartBean.getMsg().getRplayUrl().get(1), pkStartBean.getMsg().getSplayUrl().get(1));
            } else {
                activity.receiveNewPKStart(pkStartBean.getMsg().getSplayUrl().get(1), pkStartBean.getMsg().getRplayUrl().get(1));
            }
        }
        showPKControlFragment(false, false);
    }

    @Override
    public void pKFinishGroupMessage(String data) {
        super.pKFinishGroupMessage(data);
        ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
        if (activity != null) {
            if (App.is_new_pk == 0) {
                activity.receiveOldPKFinish();
            } else {
                activity.receiveNewPKFinish();
            }
            removePKControlFragment();
        }
    }

    @Override
    public void pKUnusualFinishGroupMessage(String data) {
        super.pKUnusualFinishGroupMessage(data);
        ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
        if (activity != null) {
            if (App.is_new_pk == 0) {
                activity.receiveOldPKFinish();
            } else {
                activity.receiveNewPKFinish();
            }
            removePKControlFragment();
        }
    }

    public void setIsPKing() {
        // Requests PK stream URLs only when the enter data marks the room as in PK; the PK stream
        // observer consumes the result.
        if (mEnterModel.getIs_pk() == 1) {
            viewModel.getPKsteamurl(mLiveModel.getAvRoomId());
        }
    }

    @Override
    public void receiveLiaoTaMsg(String uid, String nickName, String avater) {
        super.receiveLiaoTaMsg(uid, nickName, avater);
        if (null == liaoTaTipsDialog) {
            liaoTaTipsDialog = new LiaoTaTipsDialog();
        }
        if (!liaoTaTipsDialog.isAdded()) {
            liaoTaTipsDialog.setData(uid, nickName, avater, mBottomView.getGiftView());
            liaoTaTipsDialog.show(getSupportFM());
        }
    }

    @Override
    protected void receiveAnchorInvitePartnerMsg(String uid, String nickName) {
        super.receiveAnchorInvitePartnerMsg(uid, nickName);
        if (null == partnerStatusTipsDialog) {
            partnerStatusTipsDialog = new PartnerStatusTipsDialog();
        }
        if (!partnerStatusTipsDialog.isAdded()) {
            partnerStatusTipsDialog.setStatusType(1, uid, "", nickName);
            partnerStatusTipsDialog.show(getSupportFM(), "partnerStatusTips");
        }
    }

    @Override
    public void kickMySelf() {
        super.kickMySelf();
        ToastUtils.show(getContext(), getString(R.string.toast_kick_tips));
        baseRoomInterface.closeRoom(true);
    }

    @Override
    public void dismissGiftDialog() {
        super.dismissGiftDialog();
        addictionView.onResume();//防沉迷弹窗恢复
    }

    /*关闭用户连麦*/
    @Override
    public void onCloseViewerLinkMic(boolean isLinkingMic) {
        // Ends the session on the server only when this viewer was actually linked; otherwise
        // nothing is sent.
        if (isLinkingMic) {
            //结束连麦，client上麦状态结束
            viewModel.endLM();
        }
    }

    @Override
    protected void clickEggyGame() {
        super.clickEggyGame();
        addictionView.setVisibility(View.GONE);//点击游戏时隐藏防沉迷弹窗
    }

    @Override
    protected void viewerEggyGameDismiss() {
        super.viewerEggyGameDismiss();
        addictionView.setVisibility(View.VISIBLE);//防沉迷游戏关闭时显示
    }

    @Override
    protected void viewerFirstReCharge() {
        super.viewerFirstReCharge();
        showFirstChargeDialog();//首冲弹窗
    }

    @Override
    protected void viewerReportAnchor() {
        super.viewerReportAnchor();
        DialogchangHeadImage dialogchangHeadImage = new DialogchangHeadImage();
        dialogchangHeadImage.show(getActivity(), new AdapterItemCallBack() {
            @Override
            public void onItemClick(String data) {
                ((LiveRoomViewModel) viewModel).getReport(mLiveModel.getHost().getUid(), data);
            }
        }, App.listReport);

    }

    /*显示首冲dialog*/
    private void showFirstChargeDialog() {
        // The buy button opens the pay dialog, which in turn closes this dialog.
        if (null == firstChargeDialog) {
            firstChargeDialog = new FirstChargeDialog();
        }
        if (!firstChargeDialog.isAdded()) {
            firstChargeDialog.show(getChildFragmentManager());
            firstChargeDialog.setOnClickBuyListener(() -> showPayDialog());
        }


    }

    /*显示支付dialog*/
    private void showPayDialog() {
        // Reached only from the first-charge buy listener, so firstChargeDialog is non-null when
        // it is dismissed below. The web model carries the host uid and the pay URL.
        if (firstChargePayWebDialog == null) {
            firstChargePayWebDialog = new FirstChargePayWebDialog();
        }
        if (!firstChargePayWebDialog.isAdded()) {
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.agentId = mLiveModel.getHost().getUid();
            webTransportModel.url = WebUrlConfig.INSTANCE.getAppPayToast();
            firstChargePayWebDialog.setWebModel(webTransportModel);
            firstChargePayWebDialog.show(getSupportFM());
            firstChargeDialog.dismiss();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        dialogDisMiss();//关闭充值页
    }

    private void dialogDisMiss() {
        if (null != firstChargePayWebDialog && firstChargePayWebDialog.isAdded()) {
            firstChargePayWebDialog.dismiss();
        }
    }

    @Override
    public void onPushFailed() {
        ToastUtils.show(getContext(), "推流失败");
    }

    @Override
    public void onPushSuccess() {
        viewModel.linkMicSureToMix(mLiveModel.getAvRoomId());
    }

    @Override
    public void onReceiveLinkMicResponse(String receiveUid) {
        ToastUtils.show(getContext(), "主播已接收连麦");
        viewModel.getMypushurl();
    }

    @Override
    public void onReceiveLinkMicCancel() {
        super.onReceiveLinkMicCancel();
        if (null != linkMicFragmentDialog && linkMicFragmentDialog.isAdded()) {
            linkMicFragmentDialog.dismiss();
        }
        ToastUtils.show(getContext(), "主播已拒绝或超时");
    }

    @Override
    public void onReceiveLinkMicSureToMix(String data) {

        // A null parse result is reported with a toast. If the uid is this user, the fragment
        // plays this viewer's own mixed stream; otherwise it shows another viewer's link.
        LinkSureMixBean sureMixBean = NBSGsonInstrumentation.fromJson(new Gson(), data, LinkSureMixBean.class);
        if (sureMixBean == null) {
            ToastUtils.show(getContext(), "混流数据异常");
            return;
        }
        if (sureMixBean.getMsg().getUid().equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
            if (linkMicFragment != null) {
                linkMicFragment.onViewerPlayLinkMic(sureMixBean);
            }
        } else {
            showLinkMicFragment();
            if (linkMicFragment != null) {
                linkMicFragment.onOtherViewerLinkMic(sureMixBean);
            }
        }
    }


    /*连麦权限*/
    @Override
    protected void setViewData(Bundle bundle) {
        // Fetches the user's auth info when view data is set.
        super.setViewData(bundle);
        viewModel.userAuthInfo();
    }

    /**
     * Switches this fragment to another room. It replaces the model, resets whispers, removes
     * gift, PK and link-mic fragments, then re-enters once the view model exists. The fetched
     * enter data re-runs afterEnterRoom, which cancels the old tip runnables.
     */
    public void setSwitchViewerData(LiveModel model) {
        mLiveModel = model;
        if (editMessageFragmentDialog != null) {
            editMessageFragmentDialog.reSetWhisper();
        }
        removeGiftFragment();
        removePKControlFragment();
        removeLinkMicFragment();
        if (viewModel != null) {
            enterRoom();
        }
    }

    public void setLinkMicFragmentDialogDismiss() {
        // Dismisses without checking isAdded, unlike the other dialog closes in this fragment.
        if (linkMicFragmentDialog != null) {
            linkMicFragmentDialog.dismiss();
        }
    }

    @Override
    protected void afterGetRoomInfo(RoomInfoModel roomInfoModel) {
        super.afterGetRoomInfo(roomInfoModel);
        if (roomInfoModel.getLm_time() > 0) {
            showLinkMicFragment();
            if (linkMicFragment != null) {
                LinkSureMixBean sureMixBean = new LinkSureMixBean();
                LinkSureMixBean.MsgBean msgBean = new LinkSureMixBean.MsgBean();
                msgBean.setAvatar(roomInfoModel.getLm_avatar());
                sureMixBean.setMsg(msgBean);
                linkMicFragment.onOtherViewerLinkMic(sureMixBean);
                linkMicFragment.setTime(roomInfoModel.getLm_time());
            }
        }

    }
}
