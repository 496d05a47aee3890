/*
 * Runs the broadcaster's side of a live room on top of BaseRoomLiveFragment: it binds the room
 * views, listens to LiveRoomViewModel results, and reacts to PK, co-host and link-mic messages
 * that arrive through ImEngine and the OnPKRoomListener callbacks. PK negotiation goes through
 * PKLinkFragment, which is added to R.id.contentFrame while a request is pending. It is removed
 * again on cancel, on reject or once the mix is confirmed; the push URL then starts the PK control
 * view. Camera, mirror, beauty and screenshot actions are handed to the LiverActivityInterface set
 * from outside. Pollen collection runs as a self-rescheduling loop: each server reply's
 * pollen_time re-posts pollenTaskRunnable, which requests again. setData must be called before the
 * view is created, because initView and setViewData read mLiveModel without a null check.
 */
package com.calrovel.live.room.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.room.LiverLiveActivity;
import com.calrovel.live.room.dialog.AnchorToolsDialog;
import com.calrovel.live.room.dialog.PartnerOperationTipsDialog;
import com.calrovel.live.room.dialog.PartnerStatusTipsDialog;
import com.calrovel.live.room.listener.BaseRoomInterface;
import com.calrovel.live.room.listener.LiverActivityInterface;
import com.calrovel.live.room.pk.OnPKRoomListener;
import com.calrovel.live.room.pk.PKLinkFragment;
import com.calrovel.live.room.pk.PKRandomMachDialog;
import com.calrovel.live.room.pk.PKSelectListDialog;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CustomDialog;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.ChoosePKModel;
import com.galmeto.base.bean.EggyRewardMsgModel;
import com.galmeto.base.bean.GoddessKissRewardModel;
import com.galmeto.base.bean.PollenTaskModel;
import com.galmeto.base.bean.PushUrlModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.link.LinkRequestBean;
import com.galmeto.base.bean.link.LinkSureMixBean;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.pk.PKAgainReceiveBean;
import com.galmeto.base.bean.pk.PKReceiveRequestBean;
import com.galmeto.base.bean.pk.PKRequestBean;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.imengine.ImEngine;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import org.jetbrains.annotations.NotNull;

/**
 * Also acts as the PK listener for PKLinkFragment and the PK dialogs, and as the link-mic listener
 * for linkMicFragment, so their callbacks land in the overrides below.
 */
public class LiverLiveFragment extends BaseRoomLiveFragment<LiveRoomViewModel> implements OnPKRoomListener , LinkMicFragment.OnLiverLinkMicListener{
    /**
     * Receives camera, mirror, beauty and screenshot actions; stays null until
     * setLiverActivityInterface is called, and every use checks for null first.
     */
    private LiverActivityInterface mLiverActivityInterface;
    /**
     * Created lazily in showPKLinkFragment and set back to null in removePKLinkFragment, so each
     * new PK negotiation starts with a fresh instance.
     */
    private PKLinkFragment pkLinkFragment;
    /**
     * Last mirror state sent to the activity; flipped only when the interface exists, so it stays
     * in step with what was actually sent.
     */
    private boolean isMirror = false;
    /**
     * Target anchor of the last startPk call, kept so the retry button in the failed-request
     * dialog can resend to the same anchor.
     */
    private String pkAuid;
    /**
     * Both PK dialogs are created once and reused; isAdded checks stop a second show while one is
     * still on screen.
     */
    private PKSelectListDialog pkSelectListDialog;
    private PKRandomMachDialog pkRandomMachDialog;

    /**
     * Restores the normal video layout after a PK ends by calling the host LiverLiveActivity; when
     * the fragment is detached getActivity returns null and nothing happens.
     */
    private void recoveryVideoView() {
        LiverLiveActivity liverLiveActivity = (LiverLiveActivity) getActivity();
        if (liverLiveActivity != null) {
            liverLiveActivity.receivePKFinish();
        }
    }


    public void setLiverActivityInterface(LiverActivityInterface mLiverActivityInterface) {
        this.mLiverActivityInterface = mLiverActivityInterface;
    }


    /**
     * Exactly one argument is expected to be non-null: send data for a request this anchor made,
     * receive data for a request from another anchor. When the fragment is already added, the new
     * data and listener are not applied and an empty transaction is committed.
     */
    private void showPKLinkFragment(PKRequestBean mSendMsgData , PKReceiveRequestBean receiveMsgData){
        if (pkLinkFragment == null){
            pkLinkFragment = new PKLinkFragment();
        }
        FragmentTransaction ft = getSupportFM().beginTransaction();
        if (!pkLinkFragment.isAdded()){
            // Tagged "pkLink" inside the activity-level fragment manager, so it overlays
            // R.id.contentFrame rather than this fragment's own views.
            ft.add(R.id.contentFrame, pkLinkFragment, "pkLink")
                    .show(pkLinkFragment);
            pkLinkFragment.setOnPKRoomListener(this);
            if (mSendMsgData != null){
                pkLinkFragment.setSendMsgData(mSendMsgData);
            }
            if (receiveMsgData != null){
                pkLinkFragment.setReceiveMsgData(receiveMsgData);
            }
        }
        ft.commit();
    }




    /**
     * Shared by the accept and reject replies; only the status type differs, 3 for accepted and 4
     * for rejected.
     */
    private PartnerStatusTipsDialog partnerStatusTipsDialog;

    @Override
    protected void acceptInvitePartnerResponseMsg(String uid) {
        super.acceptInvitePartnerResponseMsg(uid);
        if (partnerStatusTipsDialog == null){
            partnerStatusTipsDialog = new PartnerStatusTipsDialog();
        }

        if (!partnerStatusTipsDialog.isAdded()){
            partnerStatusTipsDialog.setStatusType(3, "",uid,"");
            partnerStatusTipsDialog.show(getSupportFM(), "partnerStatusTips");
        }


    }

    @Override
    protected void anchorInvitePartner(String uid) {
        super.anchorInvitePartner(uid);
        inviteId = uid;
        viewModel.iscaninvite(uid);
    }



    private String inviteId;

    @Override
    protected void rejectInvitePartnerResponseMsg(String uid) {
        super.rejectInvitePartnerResponseMsg(uid);
        if (partnerStatusTipsDialog == null){
            partnerStatusTipsDialog = new PartnerStatusTipsDialog();
        }

        if (!partnerStatusTipsDialog.isAdded()){
            partnerStatusTipsDialog.setStatusType(4, "",uid,"");
            partnerStatusTipsDialog.show(getSupportFM(), "partnerStatusTips");
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_liver_live;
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
        lottieJoinFansView = view.findViewById(R.id.lottieJoinFansView);
        llPollenNum = view.findViewById(R.id.llPollenNum);
        lottiePollen = view.findViewById(R.id.lottiePollen);
        htmlGameView = view.findViewById(R.id.eggyGameView);
        htmlGameView.setAgentId(mLiveModel.getAvRoomId());
        lottieJoinFansView.setAnimation("json/xfs.json");
        lottieJoinFansView.setImageAssetsFolder("images/fans");
        setOpenFansLottieAnim();
        // Each stored announcement is added to the chat line as a type-10 message, in list order,
        // before the online list is requested.
        for (int i = 0; i < App.listAnnounce.size(); i++) {
            String announceContent = App.listAnnounce.get(i);
            mChatLineView.buildMsgModle(10,announceContent,"");
        }
        getOnLineList();
        super.initView(view);
        llPollenNum.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void observeLiveData() {
        super.observeLiveData();
        // Only code 200 sends the IM invite, of type 200001, to inviteId, and the tip with the
        // server message appears only after the IM send succeeds; IM errors are ignored.
        viewModel.isCanInviteLiveData().observe(this,model -> {
            if (model != null){
                if (model.code == 200){
                    ImEngine.getInstance().sendInviteRequest(200001, inviteId, "", new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess(TIMMessage timMessage) {
                            if (partnerOperationTipsDialog == null){
                                partnerOperationTipsDialog = new PartnerOperationTipsDialog();
                            }

                            // A visible tip is left as it is, so the newer message is not shown.
                            if (!partnerOperationTipsDialog.isAdded()){
                                partnerOperationTipsDialog.setContent(model.message);
                                partnerOperationTipsDialog.show(getChildFragmentManager(),"partnerOperationTips");
                            }

                        }
                    });


                }
            }
        });

        // A refusal string from the view model reuses the same tip dialog that shows successful
        // invites.
        viewModel.isNoInviteLiveData().observe(this,s -> {
            if (partnerOperationTipsDialog == null){
                partnerOperationTipsDialog = new PartnerOperationTipsDialog();
            }

            if (!partnerOperationTipsDialog.isAdded()){
                partnerOperationTipsDialog.setContent(s);
                partnerOperationTipsDialog.show(getChildFragmentManager(),"partnerOperationTips");
            }

        });

        // A code-200 response means this anchor's request went out, so the link fragment opens in
        // sender mode; other codes show nothing.
        viewModel.getPkRequestLiveData().observe(this, new Observer<CommonParseModel<PKRequestBean>>() {
            @Override
            public void onChanged(CommonParseModel<PKRequestBean> pkRequestBeanCommonParseModel) {
                if (pkRequestBeanCommonParseModel.code == 200){
                    showPKLinkFragment(pkRequestBeanCommonParseModel.data,null);
                }
            }
        });

        // The retry resends to pkAuid with "1" where startPk sends "0"; cancelling does nothing.
        viewModel.getPkRequestFailedLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                CustomDialog customDialog = new CustomDialog(getContext());
                customDialog.setTitle("直播提示");
                customDialog.setMessage(message);
                customDialog.setOnCustomClickListener(new CustomDialog.OnCustomClickListener() {
                    @Override
                    public void onSure() {
                        viewModel.sendPKRequest(pkAuid,"1");
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                customDialog.show();
            }
        });

        // Only status 200 closes the link fragment, and only if it is still attached.
        viewModel.getSureToMixLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == 200){
                    //确认连麦后，关闭PKFragment
                    if (pkLinkFragment != null && pkLinkFragment.isAdded()){
                        removePKLinkFragment();
                    }
                }
            }
        });
        // The mixed push URL goes to the activity first, then the PK control fragment is shown
        // with the flags false and true.
        viewModel.getPushUrlLiveData().observe(this, new Observer<PushUrlModel>() {
            @Override
            public void onChanged(PushUrlModel pushUrlModel) {
                LogUtil.debug("PKIM http---->混流接口--getPushUrl"+pushUrlModel.pushUrl );
                ((LiverLiveActivity) getActivity()).receivePkMsg(pushUrlModel.pushUrl);

                showPKControlFragment(false,true);


            }
        });

        // A type of "list" opens the anchor picker; any other type opens random matching. Both
        // dialogs report back through startPk or cancelLinkPk on this fragment.
        viewModel.getChoosePkLiveData().observe(this, new Observer<CommonParseModel<ChoosePKModel>>() {
            @Override
            public void onChanged(CommonParseModel<ChoosePKModel> choosePKModelCommonParseModel) {
                if (choosePKModelCommonParseModel.code == 200){
                    if (choosePKModelCommonParseModel.data.getType().equals("list")){
                        if (pkSelectListDialog == null){
                            pkSelectListDialog = new PKSelectListDialog();
                        }
                        if (!pkSelectListDialog.isAdded()){
                            pkSelectListDialog.show(getChildFragmentManager());
                            pkSelectListDialog.setOnPKRoomListener(LiverLiveFragment.this);
                        }
                    }else {
                        if (pkRandomMachDialog == null){
                            pkRandomMachDialog = new PKRandomMachDialog();
                        }
                        if (!pkRandomMachDialog.isAdded()){
                            pkRandomMachDialog.setOnPKRoomListener(LiverLiveFragment.this);
                            pkRandomMachDialog.show(getChildFragmentManager());
                        }
                    }

                }
            }
        });

        // This keeps the pollen loop going. For example, pollen_time 30 becomes 30 × 1000 = 30000
        // ms before pollenTaskRunnable fires again. A value of 0 posts nothing, which ends the
        // loop until afterGetRoomInfo starts it again.
        viewModel.getPollenTaskLiveData().observe(this, new Observer<CommonParseModel<PollenTaskModel>>() {
            @Override
            public void onChanged(CommonParseModel<PollenTaskModel> pollenTaskModelCommonParseModel) {
                if (pollenTaskModelCommonParseModel == null){
                    return;
                }else{
                    if (pollenTaskModelCommonParseModel.data.getPollen_time() != 0){
                        int time = pollenTaskModelCommonParseModel.data.getPollen_time() * 1000;
                        MainThreadHelper.postDelayed(pollenTaskRunnable,time);
                    }
                }
            }
        });

        // Any non-null response, whatever its code, shows the agreed toast.
        viewModel.getResponseLinkMicLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(CommonParseModel<Object> commonParseModel) {
                if (commonParseModel != null){
                    //连麦
                    ToastUtils.show(getContext(),"同意连麦");
                }
            }
        });
    }

    /**
     * Requests the next pollen task for the current room; the room id string must parse as an int
     * or parseInt throws. Its reply reaches the pollen observer, which may post this runnable
     * again.
     */
    private Runnable pollenTaskRunnable =() -> {
        if (viewModel != null){
            if (mLiveModel != null) {
                viewModel.pollenAnchorTask(Integer.parseInt(mLiveModel.getAvRoomId()));
            }
        }
    };

    @Override
    public void giftMessageNotice(GiftInfoMsgModel giftInfoMsgModel) {
        super.giftMessageNotice(giftInfoMsgModel);

        if (giftInfoMsgModel.getAuid() == UserInfoManager.INSTANCE.getUserId()){
            switch (giftInfoMsgModel.getType()) {
                case 1:
                case 2:
                    giftInfoMsgModel.setFromType(1);
                    mgiftInfoChatLineView.addGiftInfoMsg(giftInfoMsgModel);
                    break;
            }
        }
    }

    @Override
    protected void afterGetRoomInfo(RoomInfoModel roomInfoModel) {
        super.afterGetRoomInfo(roomInfoModel);
        //判断服务端返回有没收取pollen，从而间隔时间调用接口
        if (roomInfoModel.getPollen_time() != 0){
            viewModel.pollenAnchorTask(Integer.parseInt(mLiveModel.getAvRoomId()));
        }


    }

    @Override
    protected void clickAnchorPK() {
        super.clickAnchorPK();
        viewModel.chosePKType();

    }

    @Override
    protected void clickAnchorBeauty() {
        super.clickAnchorBeauty();
        if (mLiverActivityInterface !=null){
            mLiverActivityInterface.onUseBeauty();
        }
    }


    @Override
    protected void clickEggyGame() {
        super.clickEggyGame();
    }


    @Override
    protected void clickAnchorTools() {
        super.clickAnchorTools();
        if (anchorToolsDialog == null){
            anchorToolsDialog = new AnchorToolsDialog();
        }


        if (!anchorToolsDialog.isAdded()) {
            anchorToolsDialog.setOnClickToolsListern(this);
            anchorToolsDialog.setType(true);
            anchorToolsDialog.show(getChildFragmentManager());
        }
    }

    @Override
    protected void clickAnchorReward() {
        super.clickAnchorReward();
        showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getAnchorTaskList());
    }

    @Override
    public void clickScreenshots(View view) {
        if (mLiverActivityInterface != null){
            mLiverActivityInterface.screenshots(view,this.getView());
        }
    }

    @Override
    public void clickCamrea() {
        if (mLiverActivityInterface != null){
            mLiverActivityInterface.onSwitchCamera();
        }
    }

    @Override
    public void clickMirror() {
        if (mLiverActivityInterface != null){
            isMirror = !isMirror;
            mLiverActivityInterface.onMirrorTurn(isMirror);
        }
    }

    @Override
    public View get500CoinEndView() {
        return mBottomView.findViewById(R.id.btnBeauty);
    }





    /**
     * Must run before the view is created, because initView and setViewData dereference
     * mLiveModel.
     */
    public void setData(LiveModel liveModel){
        this.mLiveModel = liveModel;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        if (mLiveModel != null) {
            viewModel.roomLunbo(mLiveModel.getHost().getUid());
        }
        mBottomView.initData(true);
        mTopView.initData(true,mLiveModel);
        ImEngine.getInstance().setRoomMsgListener(mLiveModel.getChatRoomId(), this);

    }

    @Override
    public void onReceivePKAgain(String message) {
        LogUtil.debug("PKIM---->onReceivePKAgain收到再来一局-->"+message);
        PKAgainReceiveBean pkAgainReceiveBean = JsonUtil.fromJson(message,PKAgainReceiveBean.class);
        if (pkControlFragment != null && pkControlFragment.isAdded()){
           pkControlFragment.showPKAgainMsg(pkAgainReceiveBean);
        }
    }

    @Override
    public void onReceivePKAgainAccept(int messagePos) {
        viewModel.sureToMix(messagePos,1,mPkId);
        mPkId = messagePos;
        LogUtil.debug("PKIM---->收到确认PK再来一局--onReceivePKAgainAccept");
    }

    @Override
    public void onReceivePKAccept(int messagePos) {
        mPkId = messagePos;
        viewModel.sureToMix(mPkId,0,0);
        LogUtil.debug("PKIM---->收到确认PK--onReceivePKAccept");
    }



    @Override
    public void onReceivePKRequest(String message) {
        PKReceiveRequestBean pkRequestBean = JsonUtil.fromJson(message,PKReceiveRequestBean.class);

        showPKLinkFragment(null,pkRequestBean);
    }

    @Override
    public void onReceivePKCancel(int uid) {
        removePKLinkFragment();
        ToastUtil.show(getContext(),"PK连接异常");
    }

    @Override
    public void onReceivePKReject(String uid, String reason) {
        removePKLinkFragment();
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.setMessage(reason);
        customDialog.hideCancel();
        customDialog.hideTitle();
        customDialog.show();
    }

    @Override
    public void onReceiveLinkMicRequest(String message) {
        super.onReceiveLinkMicRequest(message);
        LinkRequestBean linkRequestBean = new Gson().fromJson(message, LinkRequestBean.class);
        if (linkRequestBean != null){
            BaseDialogFragment baseDialogFragment = CommonTipDialog.Companion.newInstance("提示",linkRequestBean.getMsg().getNickname() + "向您发起了连麦请求",
                    true,"确定");
            baseDialogFragment.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                @Override
                public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object t) {
                    if (isUserInRoom(linkRequestBean.getMsg().getUid())){
                        //同意
                        viewModel.responseLM(linkRequestBean.getMsg().getUid(),1);
                    }else {
                        ToastUtils.show(getContext(),"当前用户已退出直播间");
                    }
                }

                @Override
                public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object t) {
                    //拒绝
                    viewModel.responseLM(linkRequestBean.getMsg().getUid(),2);
                }

                @Override
                public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object t) {

                }
            });
            baseDialogFragment.show(getSupportFM());

        }

    }



    @Override
    public void onReceiveLinkMicSureToMix(String message) {
        super.onReceiveLinkMicSureToMix(message);
        LinkSureMixBean linkSureMixBean = new Gson().fromJson(message, LinkSureMixBean.class);

        showLinkMicFragment();
        if (linkSureMixBean != null){
            if (linkMicFragment != null){
                isLinkingMic = true;
                linkMicFragment.setOnLiverLinkMicListener(this);
                linkMicFragment.onLiverPlayLinkMic(linkSureMixBean);
            }
        }
    }

    @Override
    public void startPk(String auid) {

        pkAuid = auid;
        if (pkSelectListDialog != null && pkSelectListDialog.isAdded()){
            pkSelectListDialog.dismiss();
        }
        viewModel.sendPKRequest(auid,"0");
    }

    @Override
    public void onCloseLiverLinkMic() {
        viewModel.endLM();
    }

    @Override
    public void cancelLinkPk() {
        removePKLinkFragment();
    }

    @Override
    public void receiveAcceptLiaoTaResponse(String userName) {
        super.receiveAcceptLiaoTaResponse(userName);
        ToastUtil.show(getContext(),userName+"收下了你赠送的金币");
    }

    @Override
    public void receiveRejectLiaoTaResponse(String userName) {
        super.receiveRejectLiaoTaResponse(userName);
        ToastUtil.show(getContext(),userName+"拒绝了你赠送的金币");
    }

    @Override
    public void goddessKissMessage(String content) {
        super.goddessKissMessage(content);
        GoddessKissRewardModel goddessKissRewardModel = JsonUtil.fromJson(content, GoddessKissRewardModel.class);
        GiftInfoMsgModel giftInfoMsgModel = new GiftInfoMsgModel();
        giftInfoMsgModel.setType(3);
        giftInfoMsgModel.setSenderName(goddessKissRewardModel.getNickname());
        giftInfoMsgModel.setGiftName(goddessKissRewardModel.getGoddess_name());
        giftInfoMsgModel.setPrice(goddessKissRewardModel.getCoin());
        if (goddessKissRewardModel.getAuid() == UserInfoManager.INSTANCE.getUserId()){
            mgiftInfoChatLineView.addGiftInfoMsg(giftInfoMsgModel);
        }
    }

    @Override
    public void pKFinishGroupMessage(String message) {
        super.pKFinishGroupMessage(message);
        recoveryVideoView();
    }

    @Override
    public void pKUnusualFinishGroupMessage(String message) {
        super.pKUnusualFinishGroupMessage(message);
        recoveryVideoView();
    }

    @Override
    public void eggyRewardMessage(String message) {
        super.eggyRewardMessage(message);
        EggyRewardMsgModel eggyRewardMsgModel = JsonUtil.fromJson(message, EggyRewardMsgModel.class);
        GiftInfoMsgModel giftInfoMsgModel = new GiftInfoMsgModel();
        giftInfoMsgModel.setType(50001);
        giftInfoMsgModel.setSenderName(eggyRewardMsgModel.getMsg().getNickname());
        giftInfoMsgModel.setGiftName(eggyRewardMsgModel.getMsg().getGrab());
        if (eggyRewardMsgModel.getMsg().getAuid() == UserInfoManager.INSTANCE.getUserId()){
            mgiftInfoChatLineView.addGiftInfoMsg(giftInfoMsgModel);
        }
    }

    @Override
    public void startPKGroupMessage(String message) {
        super.startPKGroupMessage(message);
        if (pkStartBean.getMsg().getRuid().equals(UserInfoManager.INSTANCE.getUserIdtoString())){
            viewModel.getSmPushUrl(pkStartBean.getMsg().getRuid(),pkStartBean.getMsg().getSuid());
        }else{
            viewModel.getSmPushUrl(pkStartBean.getMsg().getSuid(),pkStartBean.getMsg().getRuid());
        }
    }

    @Override
    protected void removeAnchorPKControl() {
        super.removeAnchorPKControl();
        if (mBottomView != null){
            mBottomView.showPKBtn(true);
        }

    }

    /**
     * Nulls the reference before committing, so the next showPKLinkFragment builds a new instance;
     * does nothing if the fragment is not attached.
     */
    public void removePKLinkFragment(){
        if (pkLinkFragment != null && pkLinkFragment.isAdded()){
            FragmentTransaction ft = getSupportFM().beginTransaction();
            ft.remove(pkLinkFragment);
            pkLinkFragment = null;
            ft.commit();
        }
    }

    @Override
    public void onLiverTimeGoing(int timeGoing) {
        super.onLiverTimeGoing(timeGoing);
        if (pkLinkFragment!= null && pkLinkFragment.isAdded()){
            pkLinkFragment.setTimeGoing();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        baseRoomInterface = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pollenTaskRunnable != null){
            MainThreadHelper.removeCallbacks(pollenTaskRunnable);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseRoomInterface = (BaseRoomInterface) context;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            //点击蒲公英收集
            case R.id.llPollenNum:
                viewModel.collectPollen(Integer.parseInt(mLiveModel.getAvRoomId()));
                break;
        }
    }
}
