/*
 * Runs one live room screen. It ties the room's top bar, bottom bar, chat list, danmaku, gift
 * animation and in-room H5 game to a LiveRoomViewModel, and reacts to the IM engine's room events.
 * Server replies arrive through the LiveData observers set up in observeLiveData, which update
 * views, fields and shared static caches on App. Room and system messages enter through
 * onReceiveRoomGroupMsg and onReceiveRoomSystemMsg, pass through RoomMessageProcess, and come back
 * as the many listener callbacks below. The top view's time tick refreshes the member list and
 * advances the PK and link-mic timers. PK, PK countdown and link-mic panels are child fragments
 * that are added on demand and dropped by nulling their fields. The base lifecycle must call
 * initData before setViewData, because setViewData needs the fragment manager and message
 * processor that initData creates.
 */
package com.calrovel.live.room.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.reflect.TypeToken;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.DeblockingFragmentDialog;
import com.calrovel.live.fragment.LiveRoomRightFragment;
import com.calrovel.live.fragment.SVGAEntrancePlayer;
import com.calrovel.live.fragment.SVGAGoddessPlayer;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.giftAnimation.GiftAnimView;
import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.EggyDanmakuModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.GoddessDanmakuModel;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.model.PickDanmakuModel;
import com.calrovel.live.model.RedEnvelopeModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.RoomMessageProcess;
import com.calrovel.live.room.chat.ChatFansDialogFragment;
import com.calrovel.live.room.chat.PayFansChatWebDialog;
import com.calrovel.live.room.dialog.AnchorToolsDialog;
import com.calrovel.live.room.dialog.EditMessageFragmentDialog;
import com.calrovel.live.room.dialog.EggyCollectionDialog;
import com.calrovel.live.room.dialog.FollowTipDialog;
import com.calrovel.live.room.dialog.GiftFragmentDialog;
import com.calrovel.live.room.dialog.GoddessRewardDialog;
import com.calrovel.live.room.dialog.NewMemberListFragmengDailog;
import com.calrovel.live.room.dialog.PKTopRaceDialog;
import com.calrovel.live.room.dialog.PKTopRaceTipsDialog;
import com.calrovel.live.room.dialog.PartnerOperationTipsDialog;
import com.calrovel.live.room.dialog.PersonalDataFragmentDailog;
import com.calrovel.live.room.dialog.ShareFragmentDialog;
import com.calrovel.live.room.dialog.WebBottomFragmentDialog;
import com.calrovel.live.room.dialog.WebFullFragmentDialog;
import com.calrovel.live.room.dialog.neweggy.EggyHammerTipDialog;
import com.calrovel.live.room.dialog.pick.PickGoddessDialog;
import com.calrovel.live.room.dialog.pick.PickGoddessRewardDialog;
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment;
import com.calrovel.live.room.dialog.raider.RaiderStartDialogFragment;
import com.calrovel.live.room.dialog.redenvelope.RedEnvelopeDialog;
import com.calrovel.live.room.listener.BaseRoomInterface;
import com.calrovel.live.room.pk.PKControlFragment;
import com.calrovel.live.room.pk.PKCountDownlFragment;
import com.calrovel.live.room.view.ChatLineView;
import com.calrovel.live.room.view.DanmuAnimView;
import com.calrovel.live.room.view.GiftInfoChatLineView;
import com.calrovel.live.room.view.HtmlGameView;
import com.calrovel.live.room.view.LiveRoomBottomView;
import com.calrovel.live.room.view.LiveRoomTopView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.SVGAPlayUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.danmu.DanmuBase.DanmuOnClick;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.CollectPollenModel;
import com.galmeto.base.bean.FansCheckModel;
import com.galmeto.base.bean.FansCheckMsgModel;
import com.galmeto.base.bean.FansPollenMsgModel;
import com.galmeto.base.bean.GetFreeGrabModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftListModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.GoddessModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.PickGoddessRewardModel;
import com.galmeto.base.bean.RedEnvelopeInfoModel;
import com.galmeto.base.bean.UpdateFansNumBean;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.bean.pk.PKAgainStartBean;
import com.galmeto.base.bean.pk.PKProgressBean;
import com.galmeto.base.bean.pk.PKPunishBean;
import com.galmeto.base.bean.pk.PkStartBean;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.calrovel.live.utils.ScreenUtils;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.base.widget.LoadingDialog;
import com.galmeto.im.call.TCChatPrivateListener;
import com.galmeto.im.call.TCChatRoomListener;
import com.galmeto.imengine.ImEngine;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for a room screen. Its view fields (top, bottom, chat, danmaku, gift and game
 * views) are not assigned here and must be set by a subclass before initView and setViewData run.
 * Many protected methods do nothing by default and act as hooks that a subclass overrides.
 */
public abstract class BaseRoomLiveFragment<M extends BaseViewModel>extends BaseFragment<LiveRoomViewModel> implements TCChatRoomListener, RoomMessageProcess.RoomGroupMsgListener, DanmuOnClick, PersonalDataFragmentDailog.PersonalClickMoreNOSpeek, EditMessageFragmentDialog.OnEditContentListern, GiftFragmentDialog.OnSendGiftListern, ShareFragmentDialog.ShareSuccessedListern, LiveRoomRightFragment.OnLiveRoomRightListener, View.OnClickListener, WebBottomFragmentDialog.OnWebDisMissListener, SVGAGoddessPlayer.OnGoddessFinishedListener, PKControlFragment.OnPkControlListener, AnchorToolsDialog.OnClickToolsListener, TCChatPrivateListener {
    /**
     * Static, so every instance shares it. initData and getRoomInfo set it to the chat room id of
     * the current mLiveModel.
     */
    public static String roomId;
    public FrameLayout contentBannarFrame;
    public LottieAnimationView lottiePollen;
    public RelativeLayout llPollenNum;
    public LottieAnimationView lottieJoinFansView;
    public DanmuAnimView danmuAnimView;
    /**
     * Last value reported by the top view's time tick. getLiveTime returns it as a string.
     */
    public long liveTime;
    public HtmlGameView htmlGameView;//小游戏
    public GiftInfoChatLineView mgiftInfoChatLineView;
    public NewEnterModel mEnterModel;
    public ChatLineView mChatLineView;
    public PartnerOperationTipsDialog partnerOperationTipsDialog;//语音组队提示弹窗
    public FollowTipDialog followTipDialog;//关注提示弹窗
    public ValueAnimator pollenAnimator;
    public int mPkId;//pk id
    /**
     * Drives the bottom bar's red point. It is set by the enterh5after reply and by
     * showViewerRedPoint.
     */
    public boolean isShowRed = false;//是否要显示红点
    public boolean isPking = false;//是否正在pk中
    public String fans_Name = "";//粉丝团名字
    public int fans_level;//粉丝团级别
    public LinkMicFragment linkMicFragment;
    protected LiveRoomTopView mTopView;
    protected LiveRoomBottomView mBottomView;
    protected BaseRoomInterface baseRoomInterface;
    protected boolean isNoWords;
    public OnViewerFragmentListener mFragmentListener;
    protected LiveModel mLiveModel;
    protected CommDialog endLiveDialog;
    protected boolean isShowEndLive = false;
    protected EditMessageFragmentDialog editMessageFragmentDialog;
    protected GiftFragmentDialog giftFragmentDialog;
    protected RoomMessageProcess roomMessageProcess;
    protected GiftAnimView giftAnimView;
    protected String isNoSpeek = "";
    protected boolean isHostFamily = false;
    protected ShareFragmentDialog shareFragmentDiaglog;
    protected AnchorToolsDialog anchorToolsDialog;
    protected String signCoinNum;//签到
    /**
     * Only userJoined increments it, one per join event, and nothing here decreases it.
     */
    protected long watchCount = 0;//直播间人数
    public RoomInfoModel roomInfoModel;
    public boolean isLinkingMic = false;//是否在连麦中
    public PKControlFragment pkControlFragment;
    public PkStartBean pkStartBean;
    private RaiderStartDialogFragment raiderStartDialogFragment;
    private RaiderAwardDialogFragment raiderAwardDialogFragment;
    /**
     * Fragment manager taken in initData. It serves the right-side panel, member list, raider and
     * pick dialogs, and the deblocking dialog.
     */
    private FragmentManager fragmentManager;
    private GoddessRewardDialog goddessRewardDialog;
    private PersonalDataFragmentDailog personalDataFragmentDailog;
    private NewMemberListFragmengDailog memberListFragmengDailog;
    private LiveRoomRightFragment liveRoomRightFragment;
    private RedEnvelopeDialog redEnvelopeDialog;
    /**
     * Keeps the follow chat line and IM notice to one per room. quitLastRoom resets it.
     */
    private boolean isFirstFollow = false;
    private SVGAEntrancePlayer svgaEntrancePlayer;//进场动效
    private SVGAGoddessPlayer svgaGoddessPlayer;//女神动效
    private WebBottomFragmentDialog baseWebBottomFragmentDialog;
    /**
     * One-shot hint from showBackPackView. showGiftView reads it and then clears it.
     */
    private boolean isClickBackPack = false;
    /**
     * 0 means the goddess card has not been bought, which sends clickBaiSheng to the full-screen
     * card page. It is refreshed from room info and from the enterh5after reply.
     */
    private int is_buyCards;
    /**
     * Seconds of PK time left. startPKGroupMessage sets it, and the top view tick lowers it by one
     * until it reaches 0.
     */
    private int pkCountTime = 0;
    private WebFullFragmentDialog baseWebFullFragmentDialog;
    private String otherAuId;//对方主播的auid
    private PickGoddessDialog pickGoddessDialog;
    private PickGoddessRewardDialog pickGoddessRewardDialog;
    private RoomInfoModel.KissBean kissBean;
    public PKCountDownlFragment pkCountDownlFragment;
    private int cards_point;//是否展示女神引入红点
    private int homeLevel;//本房间-等级
    private int homeScore;//本房间-分数
    private int otherLevel;//对方房间-等级
    private int otherScore;//对方房间-分数
    private String minContribution;//pk最小贡献值
    private EggyHammerTipDialog eggyHammerTipDialog;
    private EggyCollectionDialog eggyCollectionDialog;
    private PKTopRaceDialog pkTopRaceDialog;
    private PKTopRaceTipsDialog pkTopRaceTipsDialog;

    private ChatFansDialogFragment chatFansDialogFragment;

    private PayFansChatWebDialog payFansChatWebDialog;

    /**
     * Adds the right-side panel into contentBannarFrame on the first call and only shows it on
     * later calls. The listener is set again each time, and the transaction commits
     * asynchronously. Needs fragmentManager from initData.
     */
    private void setLiveRoomRightFragment() {
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        if (liveRoomRightFragment == null) {
            liveRoomRightFragment = new LiveRoomRightFragment();
            ft.add(R.id.contentBannarFrame, liveRoomRightFragment, "ViewpageFragment").show(liveRoomRightFragment);
        } else {
            ft.show(liveRoomRightFragment);
        }
        liveRoomRightFragment.setOnLiveRoomRightListener(this);
        ft.commit();

    }

    @Override
    protected void observeLiveData() {
        // Forwards the member list to the top bar. A non-null invitestatus is passed as true,
        // whatever its value.
        viewModel.getRoomMemberLiveData().observe(this, result -> {
            if (result != null) {
                mTopView.notifyMemberList(result.data, result.count, result.realCount, result.invitecount, result.invitestatus != null);
            }
        });
        viewModel.getFollowLiveData().observe(this, model -> {
            // Only a reply with code 200 changes the follow button. Type "follow" hides it, and
            // any other type shows it again.
            if (model != null && model.code == 200) {
                if (model.type.equals("follow")) {
                    mTopView.setBtnFollowGone();
                    // After the first follow in this room, later follows only hide the button and
                    // close the tip. This stops the chat line and the IM attention message from
                    // repeating.
                    if (!isFirstFollow) {
                        isFirstFollow = true;
                        mChatLineView.buildMsgModle(266, getString(R.string.tips_follow_host), isNoSpeek);
                        ImEngine.getInstance().sendAttentionAnchor(mLiveModel.getChatRoomId(), mLiveModel.getHost().getUid(), null);
                    }
                    if (followTipDialog != null && followTipDialog.isAdded()) {
                        // dismissAllowingStateLoss does not throw if the reply lands after the
                        // activity has saved its state.
                        followTipDialog.dismissAllowingStateLoss();
                    }
                } else {
                    mTopView.setBtnFollowVisible();
                }
            }
        });
        viewModel.getPriceLiveData().observe(this, model -> {
            if (model != null && model.code == 200) {
                // Prices go into static App fields so other screens can read them without another
                // request.
                App.barrageCoin = model.data.barrage;
                App.broadcastCoin = model.data.broadcast;
                App.transferCoin = model.data.transfer;
            }
        });
        viewModel.getBuyGiftLiveData().observe(this, model -> {
            // The purchase result reaches the gift dialog only while it exists and the inner code
            // is 200. Other replies are dropped silently.
            if (giftFragmentDialog != null && model != null && model.getDataBean().code == 200) {
                giftFragmentDialog.getBuygrabForResult(model.getDataBean().data);
            }
        });
        viewModel.getSendGiftErrorLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer code) {
                if (code != null) {
                    // Error 499 closes the gift dialog with a toast. Error 502 only calls
                    // dissmissLayoutTimeCount2 on it. Any other code or null does nothing.
                    if (code == 499) {
                        giftFragmentDialog.dismiss();
                        ToastUtils.show(getContext(), "道具数量不足");
                    } else if (code == 502) {
                        giftFragmentDialog.dissmissLayoutTimeCount2();
                    }
                }
            }
        });
        viewModel.getFreeGrabLiveData().observe(this, model -> {
            // The free gift panel is filled only when the server says the user can still claim.
            if (model != null && model.code == 200 && model.data.isIscangive()) {
                initFreeGiftFragment(model.data);
            }
        });
        viewModel.getRoomBannerLiveData().observe(this, model -> {
            if (model != null) {
                // Uses liveRoomRightFragment and mLiveModel directly, so both must exist before a
                // banner reply arrives.
                liveRoomRightFragment.setBanners(model.data, mLiveModel.getHost().getUid());
                liveRoomRightFragment.setCarouselVisible(true);
            }
        });
        viewModel.getRucksackLiveData().observe(this, model -> {
            if (model != null) {
                // Clearing before adding makes the reply replace the shared backpack list instead
                // of appending to it.
                App.packbacklists.clear();
                App.packbacklists.addAll(model.data.getProp());
            }
        });
        viewModel.getAfterH5LiveData().observe(this, model -> {
            if (model != null && model.code == 200) {
                // Writes the new VIP and goddess labels into the shared user info, so other
                // screens see the values after an H5 page closes.
                UserInfoManager.INSTANCE.getUserInfo().setIsnewviplabel(model.data.getIsnewviplabel());
                UserInfoManager.INSTANCE.getUserInfo().setVip_level(model.data.getVip_level());
                UserInfoManager.INSTANCE.getUserInfo().setIsgoddesslabel(model.data.getIsgoddesslabel());
                // redpointStatus 1 shows the bottom red point, and any other value hides it.
                // cards_point drives the separate gift red point.
                if (model.data.getRedpointStatus() == 1) {
                    isShowRed = true;
                } else {
                    isShowRed = false;
                }
                mBottomView.setIsShowRedPoint(isShowRed);
                is_buyCards = model.data.getIs_buyCards();
                cards_point = model.data.getCards_point();
                mBottomView.setIsShowGiftRedPoint(cards_point);
            }
        });
        viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                ToastUtils.show(getContext(), msg);
            }
        });

        viewModel.getRedEnvelopeInfoLiveData().observe(this, new Observer<CommonParseModel<RedEnvelopeInfoModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<RedEnvelopeInfoModel> commonParseModel) {
                if (commonParseModel != null && commonParseModel.code == 200) {
                    if (liveRoomRightFragment != null) {
                        liveRoomRightFragment.setRedEnvelopeInfo(commonParseModel.data);
                    }
                }
            }
        });
        viewModel.getRoomInfoLiveData().observe(this, new Observer<CommonParseModel<RoomInfoModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<RoomInfoModel> roomInfoModelCommonParseModel) {
                if (roomInfoModelCommonParseModel != null && roomInfoModelCommonParseModel.code == 200) {
                    // Caches the room info and pieces of it for later use. The gift dialogs read
                    // roomInfoModel and kissBean, and clickBaiSheng reads is_buyCards.
                    roomInfoModel = roomInfoModelCommonParseModel.data;
                    kissBean = roomInfoModel.getKiss();
                    fans_Name = roomInfoModel.getFans_name();
                    is_buyCards = roomInfoModel.getIs_buyCards();
                    cards_point = roomInfoModel.getCards_point();
                    if (roomInfoModel != null) {
                        mTopView.setRoomInfoData(roomInfoModel);
                    }
                    // The pick reward pops up only when both is_pick and pickRemind are 1.
                    if (roomInfoModel.getIs_pick() == 1) {
                        if (roomInfoModel.getPickRemind() == 1) {
                            showPickGoddessReward(roomInfoModel.getPickRemindDdata());
                        }
                    }
                    if (roomInfoModel.getIs_sendHammer() == 1) {
                        showEggyHammerTip();
                    }
                    if (mTopView != null) {
                        // Assumes getTopPkInfo() is non-null in every successful room info reply.
                        mTopView.initPkRaceData(roomInfoModelCommonParseModel.data.getTopPkInfo().getMsg(), roomInfoModelCommonParseModel.data.getTopPkInfo().getTime());
                    }
                    if (mBottomView != null)
                        mBottomView.setIsShowGiftRedPoint(cards_point);
                    // Pollen count "0" hides the pollen badge. Any other value loops the first
                    // half of the pollen animation (progress 0 to 0.5, repeat -1) until something
                    // cancels it.
                    if (roomInfoModel.getPollen_num().equals("0")) {
                        llPollenNum.setVisibility(View.GONE);
                    } else {
                        playHalfPollenLottie(0F, 0.5F, -1);
                    }
                    // Called last, so a subclass override sees roomInfoModel, kissBean and the
                    // other fields already updated.
                    afterGetRoomInfo(roomInfoModelCommonParseModel.data);
                }
            }
        });
        viewModel.getPickAwardLiveData().observe(this, new Observer<CommonParseModel<PickGoddessRewardModel>>() {
            @Override
            public void onChanged(CommonParseModel<PickGoddessRewardModel> commonParseModel) {
                if (commonParseModel != null && commonParseModel.code == 200) {
                    // Shown only when the award reply still reports is_pick 1.
                    if (commonParseModel.data.getIs_pick() == 1) {
                        showPickGoddessReward(commonParseModel.data);
                    }
                }
            }
        });
        // The cached gift lists are cleared before they are refilled.
        viewModel.getGetGiftList().observe(this, new Observer<GiftListModel>() {
            @Override
            public void onChanged(GiftListModel giftListModel) {
                // Runs only on a success code. After this, App.lucklist is non-empty, and
                // setViewData uses that to skip refetching the list in later rooms.
                if (giftListModel != null && HttpFunction.isSuccessCode(giftListModel.getCode())) {
                    App.multiLick.clear();
                    App.specialmultiLick.clear();
                    App.pklist.clear();
                    App.nobGift.clear();
                    App.lucklist.clear();
                    App.luxuriouslist.clear();
                    App.speciallist.clear();
                    App.memberlist.clear();
                    App.multiLick.addAll(giftListModel.getData().getMultiLick());
                    App.specialmultiLick.addAll(giftListModel.getData().getSpecialmultiLick());
                    App.nobGift.addAll(giftListModel.getData().getLuckyGrabsPrivileges());
                    App.lucklist.addAll(giftListModel.getData().getLucklist());
                    App.pklist.addAll(giftListModel.getData().getPklist());
                    App.luxuriouslist.addAll(giftListModel.getData().getLuxuriouslist());
                    App.speciallist.addAll(giftListModel.getData().getSpeciallist());
                    App.memberlist.addAll(giftListModel.getData().getMemberlist());
                }
            }
        });
        viewModel.getFansCheckLiveData().observe(this, new Observer<CommonParseModel<FansCheckModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansCheckModel> fansCheckModelCommonParseModel) {
                if (fansCheckModelCommonParseModel != null && fansCheckModelCommonParseModel.code == 200) {
                    // A successful check-in hides the top bar's check-in entry.
                    mTopView.showTvFansCheck(false);
                }
            }
        });

        viewModel.getCollectPollenLiveData().observe(this,new Observer<CommonParseModel<CollectPollenModel>>() {
            @Override
            public void onChanged(CommonParseModel<CollectPollenModel> raiseFlowerModelCommonParseModel) {
                if (raiseFlowerModelCommonParseModel != null && raiseFlowerModelCommonParseModel.code == 200) {
                    // is_first 1 shows the pollen tip once. In every success case the second half
                    // of the animation plays once (0.5 to 1, repeat 0), and its end listener then
                    // hides the badge.
                    if (raiseFlowerModelCommonParseModel.data.getIs_first()==1){
                        mTopView.showPollenTips();
                    }
                    playHalfPollenLottie(0.5F, 1, 0);
                }
            }
        });
        viewModel.getCollectFailLiveData().observe(this,new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The failure text from the server is shown in a tip dialog. Only the positive
                // button acts: it opens the fan-card payment page for this room's id.
                BaseDialogFragment commonTipDialog = CommonTipDialog.Companion.newInstance("", s, true, "立即加入");
                commonTipDialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                    @Override
                    public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object data) {
                        showPayFansChatWebDialog(mLiveModel.getAvRoomId());
                    }

                    @Override
                    public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object data) {

                    }

                    @Override
                    public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object data) {

                    }
                });
                commonTipDialog.show(getSupportFM());
            }
        });
        viewModel.getEndLinkMicLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(CommonParseModel<Object> objectCommonParseModel) {
                // Drops the link-mic panel for any reply, whatever its code.
                removeLinkMicFragment();
            }
        });
    }

    /**
     * Hook called after each successful room info reply. It does nothing by default.
     */
    protected void afterGetRoomInfo(RoomInfoModel data) {
    }

    /**
     * Installs the view listeners. setViewData calls it once, after the right panel exists and
     * room info has been requested.
     */
    private void setListener() {
        mTopView.setOnTimeTickListener(new LiveRoomTopView.OnTimeTickListener() {
            @Override
            public void timeTick(int time) {
                liveTime = time;
                if (liveRoomRightFragment != null) {
                    liveRoomRightFragment.tickRedPackCountdown();
                }
                // Refreshes the member list on every tenth tick, for example at 10, 20 and 30.
                if (time % 10 == 0) {
                    getOnLineList();
                }
                // Subclass hooks get every tick, for both the viewer and the liver variant.
                onViewerTimeGoing(time);
                onLiverTimeGoing(time);
                if (pkControlFragment != null && pkControlFragment.isAdded()) {
                    // Counts down only while the PK panel is attached and time is left. A value of
                    // 3 is shown as 2, 1, 0, and then the counter stays at 0.
                    if (pkCountTime > 0) {
                        pkCountTime--;
                        LogUtil.debug("PKIM pkCountTime---->" + pkCountTime);
                        pkControlFragment.setPKTime(pkCountTime);
                    }
                }
                // The link-mic panel keeps its own elapsed time. Each tick only tells it to
                // advance.
                if (linkMicFragment != null && linkMicFragment.isAdded()) {
                    linkMicFragment.setLinkTime();
                }
            }
        });
        mTopView.SetOnTopViewClickListener(new LiveRoomTopView.OnTopViewClickListener() {
            @Override
            public void clickAnchorHead() {
                // The anchor's uid is passed twice because the same method also serves member
                // taps, where the second argument is the context anchor.
                showPersonalInfo(mLiveModel.getHost().getUid(), mLiveModel.getHost().getUid());
            }

            @Override
            public void payAttentionTo() {
                clickFollow();
            }

            @Override
            public void reportAnchor() {
                viewerReportAnchor();
            }

            @Override
            public void clickMember(String uid, String fromAuid) {
                showPersonalInfo(uid, fromAuid);
            }

            @Override
            public void clickMoreMembers() {
                showMemberList();
            }

            @Override
            public void clickFansChat() {
                // One fans-chat dialog is kept and reused. A tap while it is showing does nothing.
                if (chatFansDialogFragment == null) {
                    chatFansDialogFragment = new ChatFansDialogFragment();
                }
                if (!chatFansDialogFragment.isAdded()) {
                    chatFansDialogFragment.setData(mLiveModel.getAvRoomId());  // setData必须在show之前调用
                    chatFansDialogFragment.show(getSupportFM(), "chatFans");
                    // The listener is attached after show on each opening. Both actions dismiss
                    // this dialog before opening the game or the payment page.
                    chatFansDialogFragment.setOnFansGroupListener(new ChatFansDialogFragment.OnFansGroupListener() {
                        @Override
                        public void onBeeGame() {
                            chatFansDialogFragment.dismiss();
                            htmlGameView.setGameUrl(WebUrlConfig.INSTANCE.getLittleBeeGameUrl());
                            htmlGameView.refreshUserCoin(mLiveModel.getAvRoomId());
                        }

                        @Override
                        public void onPay(String agentId) {
                            chatFansDialogFragment.dismiss();
                            showPayFansChatWebDialog(agentId);
                        }
                    });
                }
            }

            @Override
            public void clickGuard() {
                // Opens a transparent host activity that picks the fragment by the name in the
                // FRAGMENTNAME extra. The anchor uid is passed as that fragment's data.
                Intent mInent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                mInent.putExtra("FRAGMENTNAME", "GuardianRankingFragment");
                mInent.putExtra("fragmentData", mLiveModel.getHost().getUid());
                mContext.startActivity(mInent);
            }

            @Override
            public void clickFansCheck() {
                // Integer.parseInt throws NumberFormatException if the host uid is not a plain
                // decimal number.
                viewModel.fansSignIn(Integer.parseInt(mLiveModel.getHost().getUid()));
            }

            @Override
            public void clickRaider() {
                if (raiderAwardDialogFragment == null) {
                    raiderAwardDialogFragment = new RaiderAwardDialogFragment();
                }
                if (!raiderAwardDialogFragment.isAdded()) {
                    raiderAwardDialogFragment.show(fragmentManager);
                }
            }

            @Override
            public void clickPickGoddess() {
                if (pickGoddessDialog == null) {
                    pickGoddessDialog = new PickGoddessDialog();
                }
                if (!pickGoddessDialog.isAdded()) {
                    pickGoddessDialog.show(fragmentManager);
                }
            }

            @Override
            public void clickPKTopRace(int index, String msg) {
                // Index 1 opens the race list dialog. Any other index shows the tips dialog with
                // msg and an empty title.
                if (index == 1) {
                    if (pkTopRaceDialog == null) {
                        pkTopRaceDialog = new PKTopRaceDialog();
                    }
                    if (!pkTopRaceDialog.isAdded()) {
                        pkTopRaceDialog.show(getSupportFM());
                    }
                } else {
                    showPKTopRaceTipsDialog("", msg);
                }
            }

            @Override
            public void clickToadyReward() {
                if (goddessRewardDialog == null) {
                    goddessRewardDialog = new GoddessRewardDialog();
                }
                // Acts as a toggle: tapping while the dialog is attached dismisses it.
                if (!goddessRewardDialog.isAdded()) {
                    goddessRewardDialog.show(getSupportFM());
                } else {
                    goddessRewardDialog.dismiss();
                }

            }

            @Override
            public void clickEightHourRank() {
                showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getEightHour());
            }


            @Override
            public void clickBaiSheng() {
                // A user who has not bought the goddess card (is_buyCards 0) gets the full-screen
                // purchase page. Anyone else gets the bottom reward page.
                if (is_buyCards == 0) {
                    showLiveCentenRoomWebDialog(WebUrlConfig.INSTANCE.getBsGoddessCard());
                } else {
                    showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getBsGcReward());
                }

            }
        });
        mBottomView.setOnBottomViewClickListener(new LiveRoomBottomView.OnBottomViewClickListener() {
            @Override
            public void clickBtnEggy() {
                clickEggyGame();
            }

            @Override
            public void clickBtnTool() {
                clickAnchorTools();
            }

            @Override
            public void clickBtnAnchorReward() {
                clickAnchorReward();
            }

            @Override
            public void clickBtnGift() {
                showGiftView(mLiveModel.getHost().getUid(), mLiveModel.getHost().getUsername());
            }

            @Override
            public void clickBackPack() {
                showBackPackView(mLiveModel.getHost().getUid(), mLiveModel.getHost().getUsername());
            }

            @Override
            public void clickBtnTodayReward() {
                showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getVipLevelGet());
                // Reached only after showLiveRoomWebDialog has just assigned
                // baseWebBottomFragmentDialog, so the field is not null here.
                baseWebBottomFragmentDialog.setOnWebFragmentDisMissListener(BaseRoomLiveFragment.this);
            }

            @Override
            public void clickBtnEdit() {
                showEditView(null);
            }

            @Override
            public void clickBtnBeauty() {
                clickAnchorBeauty();
            }

            @Override
            public void clickBtnFirstCharge() {
                viewerFirstReCharge();
            }

            @Override
            public void clickBtnBee() {
                htmlGameView.setGameUrl(WebUrlConfig.INSTANCE.getLittleBeeGameUrl());
                htmlGameView.refreshUserCoin(mLiveModel.getAvRoomId());
            }

            @Override
            public void clickBtnPK() {
                clickAnchorPK();
            }

            @Override
            public void clickGoddessCard() {
                showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getBsGcReward());
            }
        });
        mChatLineView.setOnChatLineChangeListener(new ChatLineView.OnChatLineChangeListener() {
            @Override
            public void openPersionDialog(String otherUid) {
                showPersonalInfo(otherUid, mLiveModel.getHost().getUid());
            }

            @Override
            public void getOnLineList() {
                if (viewModel != null) {
                    // Same member request as getOnLineList, with page "1" and "0".
                    viewModel.getRoomMember(mLiveModel.getAvRoomId(), "1", "0");
                }
            }
        });
        danmuAnimView.setOnDanmuNotifyListener(new DanmuAnimView.OnDanmuNotifyListener() {
            @Override
            public void danmuNotify(GiftInfoMsgModel giftInfoMsgModel) {
                // Gift notices from both danmaku and gift animation go to giftMessageNotice, which
                // subclasses override.
                giftMessageNotice(giftInfoMsgModel);
            }
        });
        giftAnimView.setOnGiftAnimNotifyListener(new GiftAnimView.OnGiftAnimNotifyListener() {
            @Override
            public void onChatLine(ChatLineModel chatLineModel) {
                mChatLineView.setChatLine(chatLineModel, isNoSpeek);
            }

            @Override
            public void onGiftInfo(GiftInfoMsgModel giftInfoMsgModel) {
                giftMessageNotice(giftInfoMsgModel);
            }
        });

    }

    /**
     * Hooks for anchor-only bottom bar actions. The base version does nothing.
     */
    protected void clickAnchorTools() {

    }

    protected void clickAnchorPK() {

    }

    protected void clickAnchorReward() {

    }

    protected void clickAnchorBeauty() {

    }

    /**
     * By default the egg button loads the smash-egg game URL and refreshes the user's coin balance
     * for this room.
     */
    protected void clickEggyGame() {
        htmlGameView.setGameUrl(WebUrlConfig.INSTANCE.getSmashEggGameUrl());
        htmlGameView.refreshUserCoin(mLiveModel.getAvRoomId());
    }

    /**
     * Hooks for viewer-only actions. The base versions do nothing.
     */
    protected void viewerReportAnchor() {

    }

    protected void viewerFirstReCharge() {

    }

    protected void viewerEggyGameDismiss() {

    }

    /**
     * Receives gift notices from the danmaku and gift animation views. The base version does
     * nothing.
     */
    public void giftMessageNotice(GiftInfoMsgModel giftInfoMsgModel) {

    }

    /**
     * One edit dialog is reused. atSomeoneuinfoModel is null for a plain message and names the
     * mention target otherwise. Data is set before show, so the dialog opens with the current mute
     * state and room info.
     */
    private void showEditView(UinfoModel atSomeoneuinfoModel) {
        if (editMessageFragmentDialog == null) {
            editMessageFragmentDialog = new EditMessageFragmentDialog();
        }
        if (!editMessageFragmentDialog.isAdded()) {
            editMessageFragmentDialog.setData(mLiveModel, isNoWords, atSomeoneuinfoModel, mEnterModel, roomInfoModel);
            editMessageFragmentDialog.show(getChildFragmentManager());
            editMessageFragmentDialog.setOnEditContentListern(this);
        }
    }

    private void showEggyHammerTip() {
        if (eggyHammerTipDialog == null) {
            eggyHammerTipDialog = new EggyHammerTipDialog();
        }
        if (!eggyHammerTipDialog.isAdded()) {
            // The hint dialog gets the bottom bar's egg view as its end view before it shows.
            eggyHammerTipDialog.setEndView(mBottomView.getEggyView());
            eggyHammerTipDialog.show(getSupportFM(), "eggyHammerTipDialog");
        }
    }

    public String getWatchCount() {
        return String.valueOf(watchCount);
    }

    public String getLiveTime() {
        return String.valueOf(liveTime);
    }

    /**
     * Builds a new member list dialog on each call and keeps the latest one in
     * memberListFragmengDailog. Other dialogs dismiss it through that field. Does nothing until
     * mLiveModel is set.
     */
    private void showMemberList() {
        if (null != mLiveModel) {
            memberListFragmengDailog = NewMemberListFragmengDailog.newInstance(mLiveModel.getAvRoomId());
            memberListFragmengDailog.setListener(this, mLiveModel.getHost().getUid());
            memberListFragmengDailog.show(fragmentManager, "MemberListDialog");
        }

    }

    /**
     * Reuses one personal-data dialog and skips the call while it is attached. Listeners, user ids
     * and room id are set right after show, not before.
     */
    public synchronized void showPersonalInfo(String uid, String anchorUid) {
        if (personalDataFragmentDailog == null) {
            personalDataFragmentDailog = new PersonalDataFragmentDailog();
        }
        if (!personalDataFragmentDailog.isAdded()) {
            personalDataFragmentDailog.show(getSupportFM());
            personalDataFragmentDailog.setOnDialogNoSpeekListener(this);
            personalDataFragmentDailog.showInfo(uid, anchorUid, isHostFamily);
            personalDataFragmentDailog.setRoomId(mLiveModel.getAvRoomId());
            personalDataFragmentDailog.setAtSomeoneListern(new PersonalDataFragmentDailog.AtSomeoneListern() {
                @Override
                public void atSomeone() {
                    if (memberListFragmengDailog != null) {
                        memberListFragmengDailog.dismiss();
                    }

                }

            });
        }
    }


    protected void enterRoom() {
        // Gives the gift info chat line the current room model. Subclasses call this on entering a
        // room.
        mgiftInfoChatLineView.setLiveModel(mLiveModel);
    }

    public void clickFollow() {

    }

    protected void clickViewerLinkMic() {

    }

    public void getOnLineList() {
        // Skipped until both the view model and room model exist, because the tick and join events
        // can arrive early.
        if (viewModel != null && mLiveModel != null) {
            viewModel.getRoomMember(mLiveModel.getAvRoomId(), "1", "0");
        }


    }

    public void getRoomInfo() {
        // Updates the shared static roomId before the request, then hides any open game view so a
        // game from the last room does not stay on top.
        roomId = mLiveModel.getChatRoomId();
        viewModel.getRoomInfo(roomId);
        if (htmlGameView.getVisibility() == View.VISIBLE) {
            htmlGameView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Takes the fragment manager here, so setLiveRoomRightFragment and the dialogs must not
        // run before initData. mLiveModel must already be set, or the next two lines throw.
        fragmentManager = getFragmentManager();
        roomMessageProcess = new RoomMessageProcess(getContext(), this, mLiveModel.getChatRoomId());
        roomId = mLiveModel.getChatRoomId();
    }

    @Override
    protected void initView(View view) {
        // an animation missing from the package shows nothing instead of failing the room
        lottiePollen.setFailureListener(error -> lottiePollen.setVisibility(View.GONE));
        // Progress is driven by hand through pollenAnimator rather than by Lottie's own playback.
        lottiePollen.setAnimation("json/pollen.json");
        lottiePollen.setImageAssetsFolder("images/pollen");
        danmuAnimView.initDanmu(this);
        // The subclass supplies the view that large coin-gift animations fly to.
        giftAnimView.attachToFragment(this, get500CoinEndView());
        // Lifecycle observers let the gift animation and H5 game views pause and release along
        // with this fragment.
        getLifecycle().addObserver(giftAnimView);
        getLifecycle().addObserver(htmlGameView); //H5游戏生命周期监听
        htmlGameView.setOnHtmlGameListener(new HtmlGameView.OnHtmlGameListener() {
            @Override
            public void openBackPack() {
                // Showing the backpack runs a fragment transaction, so the call is posted to the
                // main thread in case the game callback arrives on another thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBackPackView(mLiveModel.getHost().getUid(), mLiveModel.getHost().getUsername());
                    }
                });

            }

            @Override
            public void eggyCollection() {
                if (eggyCollectionDialog == null) {
                    eggyCollectionDialog = new EggyCollectionDialog();
                }
                if (!eggyCollectionDialog.isAdded()) {
                    eggyCollectionDialog.show(getSupportFM());
                }
            }

            @Override
            public void htmlGameDismiss() {
                viewerEggyGameDismiss();
            }
        });
    }


    /**
     * Plays one segment of the pollen animation by animating Lottie progress from startFloat to
     * endFloat over 1000 ms. repeatCount -1 loops forever and keeps the badge visible. Any other
     * count stops after its repeats and hides the badge. For example, (0, 0.5, -1) shows an
     * endless idle half, and (0.5, 1, 0) plays the collect half once and then hides.
     */
    public void playHalfPollenLottie(float startFloat, float endFloat, int repeatCount) {
        // Stops any running segment first. If that segment was a finite one, end() fires its
        // listener and hides the badge, which is why visibility is set again just below.
        if (pollenAnimator != null) {
            pollenAnimator.cancel();
            pollenAnimator.end();
            pollenAnimator = null;
        }
        llPollenNum.setVisibility(View.VISIBLE);
        pollenAnimator = ValueAnimator.ofFloat(startFloat, endFloat).setDuration(1000);
        pollenAnimator.addUpdateListener(animation -> lottiePollen.setProgress((Float) animation.getAnimatedValue()));
        pollenAnimator.setRepeatCount(repeatCount);
        pollenAnimator.start();
        pollenAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a finite run hides the badge. An infinite one ends only through cancel or
                // end.
                if (repeatCount != -1) {
                    llPollenNum.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // The right panel is created before any request, because the red packet and banner
        // observers write into it.
        setLiveRoomRightFragment();
        getRoomInfo();
        viewModel.getAllprice();
        viewModel.getRedPacketInfo();
        // The gift list is fetched only when the shared cache is empty, so entering another room
        // reuses the lists already loaded.
        if (App.lucklist.size() == 0) {
            viewModel.getGiftList();
        }
        getFreeGift();
        viewModel.rucksack();
        setListener();
        // Private-chat events now come here. onDestroyView clears the listener again.
        ImEngine.getInstance().setChatPrivateListener(this);
    }

    private void setNowords(boolean nowords) {
        isNoWords = nowords;
    }

    /**
     * Asks for confirmation before leaving during link-mic. The caller's listener is attached
     * after show.
     */
    public void showBreakLinkMicTip(BaseDialogFragment.BaseDialogListener listener) {
        BaseDialogFragment commonTipDialog = CommonTipDialog.Companion.newInstance("提示", "您正在连麦中，确定退出吗", true, "确定");
        commonTipDialog.show(getSupportFM());
        commonTipDialog.setDefaultListener(listener);
    }

    @Override
    public void clickLinkMic() {
        clickViewerLinkMic();
    }

    @Override
    public void clickInvitePartner(String invitationId) {
        anchorInvitePartner(invitationId);
    }

    @Override
    public void clickShare() {
        // One share dialog is reused. Room data is set again before each show, and the success
        // callback comes back to shareSuccess.
        if (shareFragmentDiaglog == null) {
            shareFragmentDiaglog = new ShareFragmentDialog();
        }
        if (!shareFragmentDiaglog.isAdded()) {
            shareFragmentDiaglog.setData(mLiveModel);
            shareFragmentDiaglog.show(getChildFragmentManager(), "shareDialog");
            shareFragmentDiaglog.setShareSuccessedListern(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void noSpeak(String uidAndtype) {
        // Expects JSON like {"uid":"42","isNoSpeek":1}. A missing or non-integer isNoSpeek throws
        // JSONException, which is caught and printed. A missing uid becomes "", which does not
        // match the current user.
        try {
            JSONObject object = new JSONObject(uidAndtype);
            String uid = object.optString("uid");
            int type = object.getInt("isNoSpeek");
            // Mute changes for other users are ignored. For this user, 1 mutes and any other value
            // unmutes.
            if (uid.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                if (type == 1) {//禁言
                    ToastUtils.show(getActivity(), "您被禁言了");
                    setNowords(true);
                } else {//取消禁言
                    ToastUtils.show(getActivity(), "您被解除禁言了");
                    setNowords(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setNoSpeek(String isNoSpeek) {
        // Stored text that every chat line call receives with its message.
        this.isNoSpeek = isNoSpeek;
    }

    @Override
    public void addSenderGift(String uid, String senderUserName) {
        // The member list is closed first so the gift panel is not hidden behind it.
        if (null != memberListFragmengDailog) {
            memberListFragmengDailog.dismiss();
        }
        showGiftView(uid, senderUserName);
    }

    private void showGiftView(String uid, String senderUserName) {
        // Reads the one-shot backpack hint and clears it at once. A later plain gift tap then
        // opens the normal gift tab.
        boolean isBackPack = isClickBackPack;
        isClickBackPack = false;
        if (giftFragmentDialog == null) {
            giftFragmentDialog = new GiftFragmentDialog();
            giftFragmentDialog.setOnSendGiftListern(this);
        }
        int flag = 0;
        // Dismisses before new data is set, so the panel is rebuilt for the new target.
        giftFragmentDialog.dismiss();
        // During PK the panel opens in mode 2 and is forced to the backpack view, whatever hint
        // was set.
        if (isPking) {
            flag = 2;
            isBackPack = true;
        }
        // Nothing opens until the first room info reply has set roomInfoModel.
        if (roomInfoModel != null) {
            giftFragmentDialog.setData(mLiveModel, uid, senderUserName, flag, roomInfoModel);
            giftFragmentDialog.setStatus(is_buyCards, cards_point);
            initGiftFragment(isBackPack);
        }
    }

    @Override
    public void sendGift(String targetUserId, boolean isGiftAction, GiftModel model, String combonum) {
        // Gift purchase goes through the view model. The result comes back through the buy-gift
        // and send-gift-error observers.
        viewModel.getBuygrab(targetUserId, isGiftAction, model, combonum);
    }

    @Override
    public void addFollowListener() {
        if (mLiveModel != null) {
            // Both follow and unfollow target the room host. Nothing happens before mLiveModel is
            // set.
            viewModel.followUser(mLiveModel.getHost().getUid(), true);
        }
    }

    @Override
    public void addCancelListener() {
        if (mLiveModel != null) {
            viewModel.followUser(mLiveModel.getHost().getUid(), false);
        }
    }

    @Override
    public void addChatLine(ChatLineModel chatLineModel) {
        mChatLineView.setChatLine(chatLineModel, isNoSpeek);
    }

    private void showBackPackView(String uid, String senderUserName) {
        // The hint stays set after this call, and the next showGiftView reads and clears it.
        isClickBackPack = true;
        if (giftFragmentDialog == null) {
            giftFragmentDialog = new GiftFragmentDialog();
            giftFragmentDialog.setOnSendGiftListern(this);
        }
        giftFragmentDialog.dismiss();
        if (roomInfoModel != null) {
            // Mode 3 and a forced backpack view distinguish this path from the normal gift button.
            giftFragmentDialog.setData(mLiveModel, uid, senderUserName, 3, roomInfoModel);
            giftFragmentDialog.setStatus(is_buyCards, cards_point);
            initGiftFragment(true);
        }
    }

    private void showPickGoddessReward(PickGoddessRewardModel pickGoddessRewardModel) {
        if (pickGoddessRewardDialog == null) {
            pickGoddessRewardDialog = new PickGoddessRewardDialog();
        }
        // One reward dialog is reused. A new reward that arrives while it is showing is dropped.
        if (!pickGoddessRewardDialog.isAdded()) {
            pickGoddessRewardDialog.setData(pickGoddessRewardModel);
            pickGoddessRewardDialog.show(getSupportFM(), "pickGoddessReward");
        }
    }

    @Override
    public void onDanmuOnClick(final LiveModel liveModel1) {
        // A danmaku for the room already being watched only shows a toast.
        if (liveModel1.getHost().getUid().equals(mLiveModel.getHost().getUid())) {
            ToastUtils.show(getContext(), "您已经在本房间无法传送");
            return;
        }
        new CommDialog().CommDialog(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.dialog_boolean_exit), false,
                R.color.color_ff9600, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        // After confirmation, only a room whose password flag is "1" opens the
                        // unlock dialog. For other rooms the confirm button does nothing more
                        // here.
                        if (liveModel1.getRoom_password() != null && liveModel1.getRoom_password().equals("1")) {
                            DeblockingFragmentDialog fragmentDialog = new DeblockingFragmentDialog();
                            fragmentDialog.setDeblockingInfo(0, liveModel1.getAvRoomId());
                            fragmentDialog.setDialogListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                                @Override
                                public void onSuccess(int status, String pwd) {

                                }

                                @Override
                                public void onCancel2() {
                                    // Cancelling the unlock dialog also clears the shared loading
                                    // dialog.
                                    LoadingDialog.getInstance().cancelLoadingDialog();
                                }
                            });
                            fragmentDialog.show(fragmentManager, "dialog");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    @RequiresApi(api = 9)
    public void danmuBuyVip() {
        jumpToBuyVip();
    }

    @RequiresApi(api = 9)
    protected void jumpToBuyVip() {
        // Builds the page model for the VIP page with the host uid as agentId. The activity starts
        // only if the configured URL is non-empty.
        WebTransportModel msgBanner = new WebTransportModel();
        msgBanner.url = WebUrlConfig.INSTANCE.getVipLevel();
        msgBanner.title = "贵族";
        msgBanner.agentId = mLiveModel.getHost().getUid();
        if (!msgBanner.url.isEmpty()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgBanner", msgBanner);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void clickScreenshots(View view) {

    }

    @Override
    public void clickCamrea() {

    }

    @Override
    public void clickMirror() {

    }

    @Override
    public void afterSendGift(Boolean isFreePrice, GiftAnimationModel animationModel) {
        if (giftAnimView != null) {
            // The animation plays locally first, then goes to the room as JSON so other clients
            // play it too.
            giftAnimView.showGift(animationModel, 1, mLiveModel.getHost().getUsername(), false);
            ImEngine.getInstance().sendGiftAnim(mLiveModel.getAvRoomId(), JsonUtil.getInstance().toJson(animationModel), null);
        }
        // A true isFreePrice also updates the anchor's diamond count in the top bar.
        if (isFreePrice) {
            mTopView.updataAnchorDiamondNum(animationModel);
        }
    }

    @Override
    public void afterSendFreeGift(Boolean isFreePrice, GiftAnimationModel animationModel) {
        // Either flag hides the free gift entry. Otherwise a non-null model is played and
        // broadcast like a paid gift.
        if (isFreePrice || giftAnimView == null) {
            liveRoomRightFragment.setFreeGiftVisible(false);
        } else {
            if (animationModel != null) {
                giftAnimView.showGift(animationModel, 1, mLiveModel.getHost().getUsername(), false);
                ImEngine.getInstance().sendGiftAnim(mLiveModel.getAvRoomId(), JsonUtil.getInstance().toJson(animationModel), null);
            }
        }
    }

    @Override
    public void dismissGiftDialog() {
    }

    @Override
    public void afterOpenRedEnvelope(String sendName) {
        // The congratulation line is shown locally with type 260 and then sent to the chat room.
        // Send failures are ignored.
        String roll = "恭喜" + sendName + "获得女神垂青";
        mChatLineView.buildMsgModle(260, roll, isNoSpeek);
        ImEngine.getInstance().sendMessage(mLiveModel.getChatRoomId(), roll, "0", "", " ", "", mEnterModel, roomInfoModel, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        });
    }

    @Override
    public void addQuanzhanDanmu(boolean isVIP, final DanmakuEntity danmakuEntity) {
        danmuAnimView.addQuanzhanDanmu(isVIP, danmakuEntity);
    }

    @Override
    public void buildDanmaku(DanmakuEntity danmakuEntity) {
        if (danmuAnimView != null) {
            // Room danmaku are added as non-VIP full-site danmaku.
            danmuAnimView.addQuanzhanDanmu(false, danmakuEntity);
        }
    }

    @Override
    public void addDanmu(AllDanmuModel model, DanmakuEntity danmakuEntity) {
        danmuAnimView.addDanmu(model, danmakuEntity, mLiveModel.getAvRoomId(), getActivity());
    }

    @Override
    public void addPickDanmu(PickDanmakuModel model) {

    }

    @Override
    public void addTopDanmu(boolean isDanmu, AllWorldModel allWorldModel) {
        danmuAnimView.addTopDanmu(isDanmu, allWorldModel);
        // A world danmaku also gets a full gift animation, but only when it is a danmaku,
        // is_overall is 1, and its anchor id differs from this room's id. parseInt assumes a
        // numeric room id.
        if (isDanmu && allWorldModel.getContents().getIs_overall() == 1 && allWorldModel.getContents().getAuid() != Integer.parseInt(mLiveModel.getAvRoomId())) {
            GiftAnimationModel model = new GiftAnimationModel();
            model.setSvga(allWorldModel.getContents().getSvga());
            model.setName(allWorldModel.getContents().getGrab());
            model.setUserName(allWorldModel.getNickname());
            model.setOtherName(allWorldModel.getContents().getAnchor());
            // Builds a type-2 animation model from the world message so the same showGift path
            // plays it.
            model.setCid(2);
            model.setId(allWorldModel.getContents().getGid());
            giftAnimView.showGift(model, 2, allWorldModel.getContents().getAnchor(), true);
        }
    }

    @Override
    public void addGoddessRewardDanmu(GoddessDanmakuModel model) {
        danmuAnimView.addGoddessRewardDanmu(model);
    }

    @Override
    public void addEggyRewardDanmu(EggyDanmakuModel model) {
        danmuAnimView.addEggyRewardDanmu(model);
    }

    @Override
    public void addRedEnvelopeDanmu(RedEnvelopeModel model) {
        danmuAnimView.addRedEnvelopeDanmu(model);
    }

    @Override
    public void showPrivate(UinfoModel atSomeoneuinfoModel) {
        // A private reply opens the edit box with the target set, after the member list is closed.
        if (memberListFragmengDailog != null) {
            memberListFragmengDailog.dismiss();
        }
        showEditView(atSomeoneuinfoModel);

    }

    @Override
    public void atSomeone(UinfoModel atSomeoneuinfoModel) {
        showEditView(atSomeoneuinfoModel);
    }

    private void getFreeGift() {
        if (viewModel != null) {
            // Asks whether a free gift can be claimed. The free-grab observer handles the answer.
            viewModel.iscanbuyfreegrab();
        }

    }

    private void initGiftFragment(boolean isBackPack) {
        // The gift panel is added into giftContentFrame of the activity-level manager as a plain
        // fragment, not shown as a dialog. Once attached, only the gift or backpack view is
        // switched.
        FragmentTransaction transaction = getSupportFM().beginTransaction();
        if (!giftFragmentDialog.isAdded()) {
            transaction.add(R.id.giftContentFrame, giftFragmentDialog, "gift").show(giftFragmentDialog);
        } else {
            giftFragmentDialog.setGiftViewVisible(isBackPack);
        }
        transaction.commit();
    }

    private void initFreeGiftFragment(GetFreeGrabModel freeGrabModel) {
        if (liveRoomRightFragment != null) {
            // Skipped while the right panel does not exist yet.
            liveRoomRightFragment.setFreeGrabData(freeGrabModel, mLiveModel);
        }
    }

    @Override
    public void liveMonitoring(String uid, String content) {
        // Monitoring notices are shown only when the sender, with its IM prefix removed, is this
        // room's host.
        if (mLiveModel.getHost().getUid().equals(TCUtils.delImPrefixForString(uid))) {
            final CommDialog a = new CommDialog();
            a.CommDialog(getActivity(), "提示", content, true, R.color.main_red, "确定", "", new CommDialog.Callback() {

                @Override
                public void onOK() {
                    a.cancelDialog();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void MembersOffline(UserInfoModel userInfoModel, int num, String nickname, String userid) {
        // Only the host going offline adds an exit line to the chat.
        if (TCUtils.delImPrefixForString(userid).equals(mLiveModel.getHost().getUid())) {
            ChatLineModel chatLineModel = new ChatLineModel();
            mChatLineView.setChatLine(chatLineModel.setExitRoomMedel(userInfoModel, num, nickname), "");
        }
    }

    @Override
    public void shareSuccess() {
        if (mChatLineView != null) {
            // Adds the share line locally with type 266 and tells the room by IM. Both callbacks
            // ignore the result.
            mChatLineView.buildMsgModle(266, "分享了主播", "");
            ImEngine.getInstance().sendShareLive(mLiveModel.getAvRoomId(), UserInfoManager.INSTANCE.getUserIdtoString(), new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {
                }
            });
        }
    }

    @Override
    public void kickMySelf() {

    }

    @Override
    public void userExit(String exitUserNickName) {
        if (mTopView != null) {
            // Removes the leaving user's head icon by the name passed in.
            mTopView.clearLeaveUserHead(exitUserNickName);
        }
    }

    @Override
    public void removeMember(String uid) {
        if (mTopView != null) {
            mTopView.clearLeaveUserHead(uid);
        }
    }

    @Override
    public void userJoined(ChatLineModel chatLineModel) {
        // Counts the join, refreshes the member heads at once instead of waiting for the tenth
        // tick, and appends the join line.
        watchCount += 1;
        getOnLineList();
        mChatLineView.setChatLine(chatLineModel, isNoSpeek);
    }


    public boolean isUserInRoom(String uid) {
        boolean flag = mTopView.isUserInRoom(uid);
        return flag;
    }

    @Override
    public void waplogin() {
        if (null != baseRoomInterface) {
            // The host activity closes the room.
            baseRoomInterface.closeRoom(true);
        }
    }

    @Override
    public void offLine(String msg) {
        // Logs out without the final step at once, and does the final step only when the dialog is
        // confirmed.
        App.getInstance().onAPPLogOut(false);
        new CommDialog().CommDialog(getActivity(), "下线提示", msg, true, R.color.color_ff9600, "确认", "", new CommDialog.Callback() {
            @Override
            public void onOK() {
                App.getInstance().onAPPLogOut(true);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement BaseRoomInterface, or the cast throws
        // ClassCastException. onDetach clears the reference.
        baseRoomInterface = (BaseRoomInterface) context;
    }

    @Override
    public void showEditToast(String content) {
        ToastUtils.show(getContext(), content);
    }

    @Override
    public void buildMyMsg(ChatLineModel model, String msgType) {
        if (mChatLineView != null) {
            mChatLineView.setChatLine(model, msgType);
        }
    }

    @Override
    public void fansGroupCheckMsg(String json) {
        // Parse failure yields null and skips everything.
        FansCheckMsgModel fansCheckMsgModel = com.quararen.json.JsonUtil.parseObject(json, FansCheckMsgModel.class);
        if (liveRoomRightFragment != null && fansCheckMsgModel != null) {
            liveRoomRightFragment.showFansCheck(fansCheckMsgModel);
            // Other users' check-ins become a type-2 announcement, for example "name" followed by
            // the formatted rank text. The current user's own check-in only updates the panel.
            if (fansCheckMsgModel.getMsg().getUid() != UserInfoManager.INSTANCE.getUserId()) {
                ChatLineModel chatLineModel = new ChatLineModel();
                mChatLineView.setChatLine(chatLineModel.setRoomAnnounceModel(fansCheckMsgModel.getMsg().getNickname() + String.format("成为今日打卡第%s名", fansCheckMsgModel.getMsg().getRank()), 2), "");
            }
        }
    }

    @Override
    public void fansGroupPollenMsg(String json) {
        FansPollenMsgModel fansPollenMsgModel = com.quararen.json.JsonUtil.parseObject(json, FansPollenMsgModel.class);
        // The message body matters only for parsing. Any valid message restarts the looping first
        // half of the pollen animation.
        if (fansPollenMsgModel != null) {
            playHalfPollenLottie(0F, 0.5F, -1);
        }
    }

    @Override
    public void eggyLuckValue(String json) {
        // Luck values are forwarded only while the game view is visible, and dropped otherwise.
        if (htmlGameView.getVisibility() == View.VISIBLE) {
            htmlGameView.refreshLuckValue(json);
        }
    }

    @Override
    public void beeLuckValue(String json) {
        if (htmlGameView.getVisibility() == View.VISIBLE) {
            htmlGameView.beeBets(json);
        }
    }

    @Override
    public void enterEffects(MsgModel model) {
        LogUtil.tag("IMLOG:  ").debug("enterEffects-->---");
        giftAnimView.showEnterEffect(model);
    }

    @Override
    public void ackstageBan(boolean isNoWord) {
        // false unmutes and true mutes. Each shows a toast and updates isNoWords for the edit box.
        if (!isNoWord) {
            ToastUtils.show(getContext(), "您禁言已被解除");
            setNowords(false);
        } else {
            ToastUtils.show(getContext(), "您已被禁言了");
            setNowords(true);
        }
    }

    @Override
    public void adminBanAccount(String str) {
        if (null != baseRoomInterface) {
            // The host activity closes the room and handles login, using the server text.
            baseRoomInterface.closeRoomLogin(str);
        }
    }

    @Override
    public void adminBan(String msg, long banTime) {
        // A banTime of 0 or less shows only the reason. A positive time adds a second line with
        // the duration formatted by Utility.
        String time = Utility.formatChineseDuration(banTime);
        String content;
        if (banTime <= 0) {
            content = "原因:" + msg;
        } else {
            content = "原因: " + msg + ",\n时间: " + time;
        }
        new CommDialog().CommDialog(getActivity(), "禁播提示", content, true, R.color.color_ff9600, "确认", "", new CommDialog.Callback() {
            @Override
            public void onOK() {
                if (null != baseRoomInterface) {
                    baseRoomInterface.closeRoom(true);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void adminCloseRoom(String serverMsg) {
        // The room is closed before the dialog shows, and again on confirm.
        if (null != baseRoomInterface) {
            baseRoomInterface.closeRoom(true);
        }
        new CommDialog().CommDialog(getActivity(), "提示", "已被超管禁播", true, R.color.main_red, "确定", "取消",
                new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        if (null != baseRoomInterface) {
                            baseRoomInterface.closeRoom(true);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void adminKickUser() {
        LogUtil.tag("IMLOG:  ").debug("踢人2-->---");
        // Same pattern as adminCloseRoom: close at once, then close again on confirm.
        if (null != baseRoomInterface) {
            baseRoomInterface.closeRoom(true);
        }
        new CommDialog().CommDialog(getActivity(), "提示", "您已被踢出房间", true, R.color.main_red, "确定", "取消",
                new CommDialog.Callback() {
                    @Override
                    public void onOK() {

                        if (null != baseRoomInterface) {
                            baseRoomInterface.closeRoom(true);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void adminNoSpeak(String str) {
        // Passes a null callback, so the dialog only informs.
        new CommDialog().CommDialog(getActivity(), "禁言提示", str, true, R.color.main_red, "确定", "取消", null);
    }

    /**
     * Clears per-room state before moving to another room. That covers the follow flag, mute text,
     * SVGA playback, the end-live dialog, the chat lists, danmaku, gift animations, and the
     * link-mic and PK panels.
     */
    public void quitLastRoom() {
        signCoinNum = null;
        isFirstFollow = false;
        isNoSpeek = "";
        SVGAPlayUtil.getInstance().stop();
        if (svgaEntrancePlayer != null)
            svgaEntrancePlayer.clearPending();
        if (endLiveDialog != null && isShowEndLive) {
            endLiveDialog.cancelDialog();
            isShowEndLive = false;
            endLiveDialog = null;
        }
        // The child fragment manager is read only while attached, because it throws when the
        // fragment has no host.
        if (isAdded()) {
            SVGAEntrancePlayer svgaEntrancePlayer = (SVGAEntrancePlayer) getChildFragmentManager().findFragmentById(R.id.svagFragment);
            if (svgaEntrancePlayer != null) {
                svgaEntrancePlayer.clearPending();
            }
            SVGAGoddessPlayer svgaGoddessPlayer = (SVGAGoddessPlayer) getChildFragmentManager().findFragmentById(R.id.svagGoddessFragment);
            if (svgaGoddessPlayer != null) {
                svgaGoddessPlayer.stopPlayback();
            }
        }
        if (null != mChatLineView) {
            mChatLineView.cleanList();
        }
        if (null != mgiftInfoChatLineView) {
            mgiftInfoChatLineView.cleanList();
        }
        if (null != danmuAnimView) {
            danmuAnimView.removeDanmu();
        }
        if (null != giftAnimView) {
            giftAnimView.reset();
        }
        // The link-mic and PK panels are removed last, after their views have been cleared.
        removeLinkMicFragment();
        removePKControlFragment();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != baseRoomInterface) {
            baseRoomInterface = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A payment page left open is closed when the screen pauses.
        if (payFansChatWebDialog != null && payFansChatWebDialog.isAdded()) {
            payFansChatWebDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the VIP labels and red points that an H5 page may have changed.
        viewModel.enterh5after();
    }

    protected void onCreateVIPAnimation(final String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int goodnumType = 0;
            // goodnum_type is read only when the raw text contains that key. Otherwise it stays 0.
            if (json.contains("goodnum_type")) {
                goodnumType = jsonObject.optInt("goodnum_type");
            }
            int type = jsonObject.optInt("whichEffect");
            // A VIP entrance refreshes the member heads even when no effect plays.
            getOnLineList();
            // whichEffect of 0 or a missing value plays nothing. Any positive value queues the
            // message on the SVGA entrance player. Any exception, including a missing player, is
            // caught and printed.
            if (type > 0) {
                svgaEntrancePlayer = (SVGAEntrancePlayer) getChildFragmentManager().findFragmentById(R.id.svagFragment);
                svgaEntrancePlayer.enqueueMessage(json, goodnumType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void onCreateGoddessAnimation(final String json) {
        // The goddess player is looked up once and cached. Each message is queued and the finish
        // listener is reset.
        if (svgaGoddessPlayer == null) {
            svgaGoddessPlayer = (SVGAGoddessPlayer) getChildFragmentManager().findFragmentById(R.id.svagGoddessFragment);
        }
        svgaGoddessPlayer.enqueue(json);
        svgaGoddessPlayer.setOnGoddessFinishedListener(this);
    }

    @Override
    public void vipEnter(String json) {
        onCreateVIPAnimation(json);

    }

    @Override
    public void goddessRewardMessage(String json, boolean isVip) {
        // The VIP form carries new kiss prices. The non-VIP form is an animation to queue.
        if (isVip) {
            GoddessModel goddessModel = JsonUtil.getInstance().fromJson(json,new TypeToken<GoddessModel>(){}.getType());
            if (goddessModel == null) {
                return;
            }
            if (mTopView!=null){
                mTopView.notifyGoddeddData(goddessModel);
            }
            // Creates a KissBean if room info has not supplied one, so the four prices can still
            // be stored and pushed to an open gift panel.
            if (kissBean==null){
                kissBean = new RoomInfoModel.KissBean();
            }
            kissBean.setKiss_award_price_1(goddessModel.getKiss_award_price_1());
            kissBean.setKiss_award_price_2(goddessModel.getKiss_award_price_2());
            kissBean.setKiss_award_price_3(goddessModel.getKiss_award_price_3());
            kissBean.setKiss_award_price_4(goddessModel.getKiss_award_price_4());
            if(giftFragmentDialog!=null){
                giftFragmentDialog.updateGoddessKiss(kissBean);
            }
        } else {
            onCreateGoddessAnimation(json);
        }
    }

    @Override
    public void onGroupDelete(String groupId, String groupName) {
        LogUtil.tag("IMLOG:  ").debug("onGroupDelete==>" + groupId);
        if (mFragmentListener != null) {
            // Reports the anchor as offline to the owning listener.
            mFragmentListener.isAnchorOnLine(mLiveModel, false);
        }
    }

    @Override
    public void anchorOnLine(boolean isOffline) {

    }

    @Override
    public void anchorOffLine(String groupId) {

    }

    @Override
    public void onReceiveRoomGroupMsg(int type, String msgBody, TIMUserProfile timMessage, String groupId) {
        LogUtil.tag("IMLOG:  ").debug("onReceiveRoomGroupMsg==>" + msgBody);
        // All room group messages go through RoomMessageProcess, which parses them and calls back
        // the listener methods here.
        roomMessageProcess.receiveRoomGroupMsg(type, msgBody, timMessage, groupId);
    }

    @Override
    public void onReceiveRoomSystemMsg(String tag, String data) {
        LogUtil.tag("IMLOG:  ").debug("onReceiveRoomSystemMsg==>" + tag);
        roomMessageProcess.receiveGroupSystemMsg(tag, data);
    }

    @Override
    public void receiveGift(GiftAnimationModel model) {
        String mUserId = String.valueOf(model.getOtherUserId());
        // The diamond count changes only when the gift's recipient is the host. The animation
        // plays for every gift.
        if (mLiveModel.getHost().getUid().equals(mUserId)) {
            mTopView.updataAnchorDiamondNum(model);
        }
        giftAnimView.showGift(model, 2, mLiveModel.getHost().getUsername(), false);
    }

    @Override
    public void showRedPoint(boolean isShow) {
        showViewerRedPoint(isShow);
    }

    protected void showViewerRedPoint(boolean isShow) {
        // The stored flag is the opposite of isShow: isShow true leaves isShowRed false, and
        // isShow false sets it true.
        isShowRed = true;
        if (isShow) {
            isShowRed = false;
        }
        if (mBottomView != null) {
            mBottomView.setIsShowRedPoint(isShowRed);
        }
    }

    @Override
    public void receiveShowGoddessRedPoint(int cards_point) {
        // Saved so a later gift panel opening receives the same value through setStatus.
        this.cards_point = cards_point;
        if (mBottomView != null) {
            mBottomView.setIsShowGiftRedPoint(this.cards_point);
        }
    }

    @Override
    public void reSetFreeGift(String json) {
        GetFreeGrabModel model = JsonUtil.getInstance().fromJson(json, new TypeToken<GetFreeGrabModel>() {
        }.getType());
        if (model != null) {
            // Only an is_wx login re-enables the free gift. The claim flag is then forced true
            // before the panel is filled.
            if (UserInfoManager.INSTANCE.getLoginInfo().isIs_wx()) {
                model.setIscangive(true);
                initFreeGiftFragment(model);
            }
        }
    }

    public void removeGiftFragment() {
        if (null != giftFragmentDialog) {
            // Uses commitAllowingStateLoss because onDestroyView calls it, possibly after state is
            // saved. The field is nulled so the next gift tap builds a new panel.
            FragmentTransaction transaction = getSupportFM().beginTransaction();
            transaction.remove(giftFragmentDialog);
            giftFragmentDialog = null;
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void eggyRewardMessage(String msgBody) {

    }

    @Override
    public void openPickGoddessReward(int pickType) {
        // The answer arrives through the pick award observer, which shows the reward only if
        // is_pick is 1.
        viewModel.isPickAward();
    }

    @Override
    public void startAndEndRaiderMsg(boolean isStart) {
        // Start opens the start dialog. End marks the award dialog as ended before showing it.
        if (isStart) {
            if (raiderStartDialogFragment == null) {
                raiderStartDialogFragment = new RaiderStartDialogFragment();
            }
            if (!raiderStartDialogFragment.isAdded()) {
                raiderStartDialogFragment.show(getSupportFM());
            }
        } else {
            if (raiderAwardDialogFragment == null) {
                raiderAwardDialogFragment = new RaiderAwardDialogFragment();
            }
            if (!raiderAwardDialogFragment.isAdded()) {
                raiderAwardDialogFragment.setIsRaiderEnd();
                raiderAwardDialogFragment.show(getSupportFM());
            }
        }
    }

    @Override
    public void onReceivePKCancel(int pkId) {

    }

    @Override
    public void onReceivePKReject(String uid, String nickname) {

    }

    @Override
    public void onReceivePKAccept(int pkId) {

    }

    @Override
    public void onReceivePKRequest(String msgBody) {

    }

    @Override
    public void onReceivePKAgain(String msgBody) {

    }

    @Override
    public void onReceivePKAgainAccept(int pkId) {

    }

    @Override
    public void receiveInvitePartnerMsg(String invitationId, String nickname) {
        receiveAnchorInvitePartnerMsg(invitationId, nickname);

    }

    protected void receiveAnchorInvitePartnerMsg(String invitationId, String nickname) {

    }

    @Override
    public void acceptInvitePartnerResponse(String uid) {
        acceptInvitePartnerResponseMsg(uid);
    }

    protected void acceptInvitePartnerResponseMsg(String uid) {

    }

    @Override
    public void rejectInvitePartnerResponse(String uid) {
        rejectInvitePartnerResponseMsg(uid);
    }

    protected void rejectInvitePartnerResponseMsg(String uid) {

    }

    @Override
    public void pkClickMember(String uid) {
        showPersonalInfo(uid, mLiveModel.getHost().getUid());
    }

    @Override
    public void pkClickOtherPlace(int uid) {
        // Shows loading, closes the game and gift panels, then requests the other anchor's room. A
        // subclass handles the reply.
        LoadingDialog.getInstance().showLoadingDialog(getActivity());
        if (htmlGameView != null) {
            htmlGameView.closeGame();
        }
        if (giftFragmentDialog != null) {
            giftFragmentDialog.dismiss();
        }
        viewModel.getOneLiveModel(String.valueOf(uid));
    }

    @Override
    public void pkFinished() {
        removePKControlFragment();
    }

    @Override
    public void pKProgressGroupMessage(String msgBody) {
        // Progress messages are ignored unless the PK panel is attached.
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            LogUtil.debug("PKIMGroup ---->pKProgressGroupMessage---msgBody==" + msgBody);
            PKProgressBean pkProgressBean = com.quararen.json.JsonUtil.parseObject(msgBody, PKProgressBean.class);
            pkControlFragment.setPkProgressData(pkProgressBean);
        }
    }

    @Override
    public void pKPunishGroupMessage(String msgBody) {
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            LogUtil.debug("PKIMGroup ---->pKPunishGroupMessage---msgBody==" + msgBody);
            PKPunishBean pkPunishBean = com.quararen.json.JsonUtil.parseObject(msgBody, PKPunishBean.class);
            // If this room is the PK sender (suid), its sMatchRank is shown. Otherwise the
            // receiver's rMatchRank is shown.
            if (mLiveModel.getAvRoomId().equals(pkPunishBean.getMsg().getResult().getSuid())) {
                mTopView.setTopRacePK(pkPunishBean.getMsg().getResult().getsMatchRank());
            } else {
                mTopView.setTopRacePK(pkPunishBean.getMsg().getResult().getrMatchRank());
            }
            pkControlFragment.setPKPunishData(pkPunishBean);
        }
    }

    @Override
    public void pKUnusualFinishGroupMessage(String msgBody) {
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            // An abnormal end removes the panel and shows a toast. A normal end removes it
            // silently.
            removePKControlFragment();
            ToastUtils.show(getContext(), "PK异常结束");
        }
    }

    @Override
    public void pKFinishGroupMessage(String msgBody) {
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            removePKControlFragment();
        }
    }

    @Override
    public void startPKAgainGroupMessage(String msgBody) {
        LogUtil.debug("PKIMGroup ---->startPKAgainGroupMessage----msgBody==" + msgBody);
        // Parsed before the check, so a message with no PK panel is parsed and then dropped.
        PKAgainStartBean pkAgainStartBean = com.quararen.json.JsonUtil.parseObject(msgBody, PKAgainStartBean.class);
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            pkControlFragment.setPkStartAgain(pkAgainStartBean);
        }
    }

    @Override
    public void onReceiveLinkMicRequest(String json) {
    }

    @Override
    public void onReceiveLinkMicCancel() {

    }

    @Override
    public void onReceiveLinkMicResponse(String json) {

    }

    @Override
    public void onReceiveLinkMicSureToMix(String json) {
    }

    @Override
    public void onReceiveLinkMicFinished() {
        removeLinkMicFragment();
    }

    @Override
    public void onReceiveLinkMicSureToMixFailed() {
        // Only a toast. The link-mic panel stays.
        ToastUtils.show(getContext(), "混流失败！系统异常，请稍后再试！");
    }

    @Override
    public void onDestroyView() {
        // Stops private chat callbacks and listeners first, so no event can reach views that are
        // being torn down.
        ImEngine.getInstance().setChatPrivateListener(null);
        if (redEnvelopeDialog != null) {
            redEnvelopeDialog.setOnRedEnvelopeListen(null);
        }
        if (mTopView != null) {
            mTopView.setOnTimeTickListener(null);
            mTopView.stop();
        }
        if (htmlGameView!=null){
            htmlGameView.closeGame();
        }
        // Cancelling the pollen animator stops Lottie updates on a view that is going away.
        if (pollenAnimator != null) {
            pollenAnimator.cancel();
            pollenAnimator = null;
        }
        // The gift panel is removed before super so its transaction runs while the activity
        // manager is still reachable.
        removeGiftFragment();
        super.onDestroyView();
    }


    @Override
    public void receiveAcceptLiaoTaResponse(String otherAuid) {

    }

    @Override
    public void receiveRejectLiaoTaResponse(String otherAuid) {

    }

    @Override
    public void startPKGroupMessage(String msgBody) {
        LogUtil.debug("PKIMGroup ---->开始PK混流--onStartPK---msgBody==" + msgBody);
        // Picks this room's side of the PK. If ruid is the host, the r-level and r-score are ours
        // and suid is the opponent. Otherwise the s and r fields swap. pk_grab_time seeds the tick
        // countdown. These fields are read later when showPKControlFragment builds the panel.
        pkStartBean = com.quararen.json.JsonUtil.parseObject(msgBody, PkStartBean.class);
        App.is_new_pk = pkStartBean.getMsg().getIs_new_pk();
        pkCountTime = pkStartBean.getMsg().getPk_grab_time();
        minContribution = pkStartBean.getMsg().getMinContribution();
        if (pkStartBean.getMsg().getRuid().equals(mLiveModel.getHost().getUid())) {//本房间
            otherAuId = pkStartBean.getMsg().getSuid();
            homeLevel = pkStartBean.getMsg().getrLevel();
            homeScore = pkStartBean.getMsg().getrScore();
            otherLevel = pkStartBean.getMsg().getsLevel();
            otherScore = pkStartBean.getMsg().getsScore();
        } else {
            otherAuId = pkStartBean.getMsg().getRuid();
            homeLevel = pkStartBean.getMsg().getsLevel();
            homeScore = pkStartBean.getMsg().getsScore();
            otherLevel = pkStartBean.getMsg().getrLevel();
            otherScore = pkStartBean.getMsg().getrScore();
        }
        // The countdown panel shows first. When it finishes, removePKCountDownlFragment starts the
        // PK animation.
        showPKCountDownlFragment();
    }


    /**
     * Called on every top view tick. The base versions do nothing.
     */
    public void onLiverTimeGoing(int second) {

    }

    public void onViewerTimeGoing(int second) {

    }


    /**
     * 更新粉丝团人数
     */
    @Override
    public void updateRoomFansNum(String msgBody) {
        // A message that fails to parse is ignored. Otherwise the fan count, the join animation, a
        // danmaku and a type-1 chat announcement all update.
        UpdateFansNumBean roomFansNumModel = com.quararen.json.JsonUtil.parseObject(msgBody, UpdateFansNumBean.class);
        if (roomFansNumModel==null){
            return;
        }
        if (mTopView!=null){
            mTopView.updateFansNum(roomFansNumModel);
        }
        if (lottieJoinFansView != null) {
            lottieJoinFansView.setVisibility(View.VISIBLE);
            lottieJoinFansView.playAnimation();
        }
        danmuAnimView.addOpenFansDanmu(roomFansNumModel.getMsg().getNickname());
        ChatLineModel chatLineModel = new ChatLineModel();
        mChatLineView.setChatLine(chatLineModel.setRoomAnnounceModel(roomFansNumModel.getMsg().getNickname() + "成功加入了粉丝团", 1), "");
    }

    /**
     * Runs only while the panel is attached. It resets isPking, restores the hidden views, lets
     * the subclass clean up, frees the panel's resources, removes it, and nulls the field so the
     * next PK builds a new one.
     */
    public void removePKControlFragment() {
        if (null != pkControlFragment && pkControlFragment.isAdded()) {
            isPking = false;
            hidePKOtherView(false);
            removeAnchorPKControl();
            pkControlFragment.releaseRes();
            FragmentTransaction transaction = getSupportFM().beginTransaction();
            transaction.remove(pkControlFragment);
            transaction.commit();
            pkControlFragment = null;
        }
    }

    protected void removeAnchorPKControl() {

    }

    /**
     * Sets isPking before anything else, so a gift tap from now on opens the PK gift mode. The
     * panel gets the levels, scores and opponent id stored by startPKGroupMessage.
     */
    public void showPKControlFragment(boolean isRequest, boolean isHome) {
        isPking = true;
        if (pkControlFragment == null) {
            pkControlFragment = new PKControlFragment();
        }
        if (isRequest) {
            pkControlFragment.requestPKEnterRoomData();
        }
        if (isHome) {
            // Only the home side hides the PK button.
            mBottomView.showPKBtn(false);
        }
        pkControlFragment.setData(mPkId, isHome, mLiveModel.getChatRoomId(), minContribution, homeLevel, homeScore, otherLevel, otherScore, otherAuId);
        pkControlFragment.setPkControlListener(this);
        hidePKOtherView(true);
        FragmentTransaction transaction = getSupportFM().beginTransaction();
        // The panel is added into contentFrame only once. Later calls just update its data and
        // commit an empty transaction.
        if (!pkControlFragment.isAdded()) {
            transaction.add(R.id.contentFrame, pkControlFragment, "pkControl").show(pkControlFragment);
        }
        transaction.commit();
    }

    private void hidePKOtherView(boolean isHide) {
        // Hiding clears the reward entry, banner frame and pollen badge. Restoring brings back the
        // first two, and the badge reappears only when playHalfPollenLottie runs again.
        if (isHide) {
            mTopView.setTodayRewardViewGone();
            contentBannarFrame.setVisibility(View.GONE);
            llPollenNum.setVisibility(View.GONE);
        } else {
            mTopView.setTodayRewardViewVisible();
            contentBannarFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void goddessKissMessage(String msgBody) {
        onCreateGoddessAnimation(msgBody);
    }

    @Override
    public void goddessFinished() {
        // After a goddess animation finishes, the red packet info is fetched again.
        viewModel.getRedPacketInfo();
    }

    @Override
    public void webDismiss() {
        // Closing a bottom web page refreshes labels and red points, as onResume does.
        if (viewModel != null) {
            viewModel.enterh5after();
        }
    }

    protected void anchorInvitePartner(String invitationId) {

    }

    public synchronized void showLiveCentenRoomWebDialog(String url) {
        // Builds a new full-screen web dialog on each call, with the URL and the host uid as
        // agentId.
        baseWebFullFragmentDialog = new WebFullFragmentDialog();
        if (!baseWebFullFragmentDialog.isAdded()) {
            WebTransportModel webModel = new WebTransportModel();
            webModel.url = url;
            webModel.agentId = mLiveModel.getHost().getUid();
            baseWebFullFragmentDialog.setWebModel(webModel);
            baseWebFullFragmentDialog.show(getSupportFM());
        }
    }

    public synchronized void showLiveRoomWebDialog(String url) {
        // Builds a new bottom web dialog on each call and keeps it in the field, so
        // clickBtnTodayReward can reach it. Dismissing it calls webDismiss.
        baseWebBottomFragmentDialog = new WebBottomFragmentDialog();
        baseWebBottomFragmentDialog.setLayout(R.layout.dialog_fragment_liveroom_web);
        if (!baseWebBottomFragmentDialog.isAdded()) {
            WebTransportModel webModel = new WebTransportModel();
            webModel.url = url;
            webModel.agentId = mLiveModel.getHost().getUid();
            baseWebBottomFragmentDialog.setOnWebFragmentDisMissListener(this);
            baseWebBottomFragmentDialog.setWebModel(webModel);
            baseWebBottomFragmentDialog.show(getSupportFM());
        }
    }

    public void showPayFansChatWebDialog(String agentId) {
        // One payment dialog is reused. It opens only while attached to an activity, and onPause
        // closes it.
        if (payFansChatWebDialog == null) {
            payFansChatWebDialog = new PayFansChatWebDialog();
        }
        if (!payFansChatWebDialog.isAdded() && getActivity() != null) {
            WebTransportModel webModel = new WebTransportModel();
            webModel.url = WebUrlConfig.INSTANCE.getBuyFanCard();
            webModel.agentId = agentId;
            payFansChatWebDialog.setWebModel(webModel);
            payFansChatWebDialog.show(getSupportFM(), "payFansChatWebDialog");
        }
    }

    //显示pk排行提示
    public void showPKTopRaceTipsDialog(String title, String inform) {
        // One tips dialog is reused. A new tip that arrives while it is showing is dropped.
        if (pkTopRaceTipsDialog == null) {
            pkTopRaceTipsDialog = new PKTopRaceTipsDialog();
        }
        if (!pkTopRaceTipsDialog.isAdded()) {
            pkTopRaceTipsDialog.setData(title, inform);
            pkTopRaceTipsDialog.show(getSupportFM());
        }
    }

    @Override
    public void pkTopRaceMessage(String title, String content, int type) {
        // The tip always shows. A positive type also fills and shows the race entry, and 0 or less
        // hides it.
        showPKTopRaceTipsDialog(title, content);
        if (type > 0) {
            mTopView.initPkRaceData(content, type);
            mTopView.setPKRaceVisible(true);
        } else {
            mTopView.setPKRaceVisible(false);
        }
    }

    public void closeEggyGame() {
        if (htmlGameView != null) {
            htmlGameView.closeGame();
        }
    }

    @Override
    public void receiveLiaoTaMsg(String auid, String nickname, String roomImg) {
    }

    /**
     * The view that large coin gift animations end on, supplied by each subclass.
     */
    public abstract View get500CoinEndView();

    public void setOpenFansLottieAnim() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lottieJoinFansView.getLayoutParams();
        // Sizes the join animation to screen width at a 9:16 ratio. The division runs first, so a
        // width of 1080 gives 120 * 16 = 1920, and 1085 also gives 1920.
        layoutParams.width = ScreenUtils.getScreenWidth(getContext());
        layoutParams.height = ScreenUtils.getScreenWidth(getContext()) / 9 * 16;
        lottieJoinFansView.setLayoutParams(layoutParams);
        lottieJoinFansView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the animation after it finishes, so updateRoomFansNum can show it again
                // for the next join.
                lottieJoinFansView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public boolean isLinkingMic() {
        // True only while the flag is set and a link-mic panel still exists.
        return isLinkingMic && linkMicFragment != null;
    }

    public void removeLinkMicFragment() {
        // Runs only while the panel is attached. It clears the flag and listeners, removes the
        // panel and nulls the field so the next session builds a new one.
        if (linkMicFragment != null && linkMicFragment.isAdded()) {
            isLinkingMic = false;
            linkMicFragment.removeListener();
            FragmentTransaction transaction = getSupportFM().beginTransaction();
            transaction.remove(linkMicFragment);
            transaction.commit();
            linkMicFragment = null;
        }
    }

    /**
     * Unlike the PK fragments, this commit allows state loss, so it can run after the activity has
     * saved its state; it runs at once, as the callers play into the fragment's views right after.
     */
    public void showLinkMicFragment() {
        if (linkMicFragment == null) {
            linkMicFragment = new LinkMicFragment();
        }
        FragmentTransaction transaction = getSupportFM().beginTransaction();
        // The panel is added into contentFrame only once. A second call just commits the empty
        // transaction.
        if (!linkMicFragment.isAdded()) {
            transaction.add(R.id.contentFrame, linkMicFragment, "linkMic").show(linkMicFragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    public void showPKCountDownlFragment() {
        if (pkCountDownlFragment == null) {
            pkCountDownlFragment = new PKCountDownlFragment();
        }
        FragmentTransaction transaction = getSupportFM().beginTransaction();
        if (!pkCountDownlFragment.isAdded()) {
            transaction.add(R.id.pKContentFrame, pkCountDownlFragment, "pkCountDown").show(pkCountDownlFragment);
        }
        transaction.commit();
        // The listener is set after commit. The commit runs asynchronously, so it is in place
        // before the countdown starts.
        pkCountDownlFragment.setListener(new PKCountDownlFragment.OnPKCountDownListener() {
            @Override
            public void countDownFinish() {
                removePKCountDownlFragment();
            }

        });
    }

    public void removePKCountDownlFragment() {
        // Starts the PK start animation even when the countdown panel is already gone.
        if (pkControlFragment != null) {
            pkControlFragment.setStartPKWebp();
        }
        // The countdown panel is removed only while attached, and its field is nulled so the next
        // PK builds a new one.
        if (pkCountDownlFragment != null && pkCountDownlFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFM().beginTransaction();
            transaction.remove(pkCountDownlFragment);
            transaction.commit();
            pkCountDownlFragment = null;
        }
    }

    /**
     * Callbacks to the owner of this fragment about the anchor's online state and blacklist
     * status.
     */
    public interface OnViewerFragmentListener {
        void isAnchorOnLine(LiveModel liveModel, Boolean anchorOnLine);

        void isOnBlckList();
    }

}
