/*
 * Shows a tapped user's profile card as a bottom dialog in a live room, with follow, whisper,
 * @-mention, gift, mic-invite and moderation actions. The caller sets the shown user, host and
 * room through showInfo, setRoomId and setOnDialogNoSpeekListener before the dialog appears,
 * because init and the click handlers read those fields. init binds the views and posts a delayed
 * profile fetch to PersonalDataViewModel. Each view model request reports back through its own
 * LiveData, observed in createViewModelAndObserveLiveData, which repaints the card or sends a room
 * IM notice. Actions that belong to the room screen go out through the PersonalClickMoreNOSpeek
 * callback.
 */
package com.calrovel.live.room.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.outroom.follow.FollowAndFansActivity;
import com.calrovel.live.room.viewmodel.PersonalDataViewModel;
import com.calrovel.live.utils.DrawableUtility;
import com.calrovel.live.utils.Fonts;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.DialogchangHeadImage;
import com.calrovel.live.view.MarqueTextView;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.utils.WidgetBgUtils;
import com.galmeto.imengine.ImEngine;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:点击用户弹窗
 */
@NBSInstrumented
public class PersonalDataFragmentDailog extends BaseDialogFragment implements View.OnClickListener {


    ImageView tvMoreClick;
    MarqueTextView strName;
    ImageView headImg, ivVipLogo, ivFansLogo;
    RelativeLayout rlUserLevel;
    TextView tvFollowNum, tvFanNum, tvCity, tvFansName, tvTopFanNum,
            tvFansLevel,
            tvGiftNum, btnFollow, tvLevel;
    TextView btnPrivate;
    TextView btnSend;
    TextView btnHomePage;
    ImageView ivNewLab;
    ImageView ivNewVipLab;
    ImageView ivGoddessIcon;

    LinearLayout llNum, llNumTip, llOptions;
    TextView strUserid;
    private ImageView ivLiaoTa;
    /**
     * Created and started by liaoTaAnimator() when the user may receive coins; onDismiss cancels
     * it and clears the field.
     */
    private ObjectAnimator liaoTaAnimator;

    /**
     * Null until the first uinfoModelLiveData emission. Handlers that dereference it first check
     * isLoadSuss, which only becomes true once a model with a non-empty avatar has been painted.
     */
    private UinfoModel uinfoModel;

    /**
     * Host-screen callback for room-level actions. It stays null unless setOnDialogNoSpeekListener
     * is called.
     */
    private PersonalClickMoreNOSpeek speek;
    /**
     * Either "follow" or "cancel": the request the follow button sends next. setUinfoData sets it
     * first, and the follow observer flips it after each reply. It stays null until the profile
     * loads, so onClick ignores follow taps before then.
     */
    private String type;

    /**
     * Gates most buttons so they do nothing until setUinfoData has filled the card.
     */
    private boolean isLoadSuss = false;
    private AtSomeoneListern atSomeoneListern;

    public interface AtSomeoneListern {
        void atSomeone();
    }

    /**
     * Seeded from the profile and flipped by the mute and unmute observers. setMore reads them to
     * decide whether each toggle item shows its mute or unmute label.
     */
    private boolean isNoWords_all;
    private boolean isNoWords_live;

    public void setAtSomeoneListern(AtSomeoneListern atSomeoneListern) {
        this.atSomeoneListern = atSomeoneListern;
    }

    /**
     * Host user id passed in by showInfo. It is compared with showId and with the current user to
     * pick permissions and host-only notifications.
     */
    private String HostUid;
    private boolean mIsHostLiveFamily;
    private ImageView ivInvitePartner;
    private Button btnLiaoTa;

    public PersonalDataFragmentDailog() {
    }

    private PersonalDataViewModel viewModel;
    private String showId;
    /**
     * Duration argument sent with a room mute by a site manager. The site-wide mute item
     * overwrites it, and nothing resets it while this fragment lives.
     */
    private String nospeek = "4294967295";
    private String roomid;
    /**
     * Ban length in seconds, sent with the stream-ban IM notice. The ten-minute item sets it to
     * "600" before the request whose reply reads it.
     */
    private String endTS = "0";
    private String info = "";
    private View emptyView;
    private RelativeLayout rlTopViewer;
    private ImageView ivTopViewer, ivEmptyTopViewer;

    /**
     * Registers one observer per view model request. Each observer runs when the server accepts
     * that request, then updates local state, the card or the room through IM.
     */
    @Override
    public void createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(PersonalDataViewModel.class);
        // Stores the fetched profile and repaints. setUinfoData returns early on an empty avatar,
        // so such a reply leaves the buttons inert.
        viewModel.uinfoModelLiveData.observe(this, uinfoModel -> {
            this.uinfoModel = uinfoModel;
            setUinfoData();
        });

        // Runs when a follow or unfollow request succeeds. The branch is chosen by the type that
        // was sent, and flipping type makes the next tap send the opposite request. The host
        // callback fires only when the shown user is the room host.
        viewModel.followLiveData.observe(this, baseModel -> {
            if (type.equals("follow")) {
                if (HostUid.equals(showId)) {
                    if (speek != null) {
                        speek.addFollowListener();
                    }
                }
                type = "cancel";
                uinfoModel.setMyconcern(false);
                ToastUtils.show(getActivity(), "关注成功!");
                btnFollow.setText("已关注");
                btnFollow.setTextColor(getResources().getColor(R.color.color_333333));

            } else {
                if (HostUid.equals(showId)) {
                    if (speek != null) {
                        speek.addCancelListener();
                    }
                }
                type = "follow";
                uinfoModel.setMyconcern(true);
                ToastUtils.show(getActivity(), "已取消关注!");
                btnFollow.setText("＋关注");
                btnFollow.setTextColor(getResources().getColor(R.color.color_D631FB));

            }
        });
        // After the kick request succeeds, broadcasts the kick notice to the room. It also tells
        // the host screen to drop the member at once, without waiting for the IM send to finish.
        viewModel.kickPeopleOutData.observe(this, o -> {
            ImEngine.getInstance().sendAdministratorKickingPlayer(roomid, showId, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    Log.d("sendAdm", "" + code + " " + desc);
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {//发送成功

                    ToastUtils.show(getActivity(), "踢人成功");
                }
            });


            speek.removeMember(showId);

        });
        // Room mute issued by a site manager: it posts the banned notice to the room, sends the
        // admin shut-up IM and closes the dialog.
        viewModel.noSpeakTypeLiveData.observe(this, s -> {
            setNospeek(showId, true);
            isNoWords_live = true;
            ImEngine.getInstance().sendAdministratorShutup(showId, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {//发送成功
                    ToastUtils.show(getActivity(), "禁言成功");
                }
            });

            dismiss();
        });
        // Room mute issued through the host or room-admin request. Unlike the site-manager path,
        // it sends no admin IM and leaves the dialog open.
        viewModel.nospeakingData.observe(this, o -> {
            isNoWords_live = true;
            setNospeek(showId, true);
            ToastUtils.show(getActivity(), "禁言成功");
        });
        // Site-wide mute only flips the flag, so the menu offers the unmute label next time.
        viewModel.noSpeakAllData.observe(this, s -> {
            isNoWords_all = true;
            ToastUtils.show(getActivity(), "禁言成功");
        });
        // Account ban succeeded: sends the seal notice over IM, then closes the dialog.
        viewModel.noLoginLiveData.observe(this, s -> {
            ImEngine.getInstance().sendAdministratorSealNumber(showId, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {//发送成功
                    ToastUtils.show(getActivity(), "封号成功");
                }
            });
            dismiss();
        });
        // Stream ban succeeded: sends the ban notice with endTS. The dialog is dismissed right
        // after sending, so the success callback may arrive after the fragment has detached. The
        // activity check stops the toast from receiving a null context.
        viewModel.controlLiveSteamData.observe(this, s -> {
            ImEngine.getInstance().sendAdministratorBanned(showId, endTS, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess(TIMMessage timMessage) {//发送成功
                    if (getActivity() != null) {
                        ToastUtils.show(getActivity(), "禁播成功");
                    }
                }
            });
            dismiss();
        });
        // Room unmute by a site manager: clears the flag and posts the unbanned notice to the
        // room.
        viewModel.removeNoSpeakTypeLiveData.observe(this, s -> {
            isNoWords_live = false;
            setNospeek(showId, false);
            ToastUtils.show(getActivity(), "解禁成功");
        });
        // Site-wide unmute only clears the flag.
        viewModel.removeNoSpeakAllData.observe(this, s -> {
            isNoWords_all = false;
            ToastUtils.show(getActivity(), "解禁成功");
        });
        // Room unmute issued through the host or room-admin request; it has the same local effect
        // as the site-manager path.
        viewModel.removeNospeakingData.observe(this, o -> {
            isNoWords_live = false;
            setNospeek(showId, false);
            ToastUtils.show(getActivity(), "解禁成功");
        });
        // The reply string mirrors the type passed to groupadmin: "1" means the user was appointed
        // room admin, "2" means removed. Updating isLiveManage makes setMore offer the opposite
        // item next time.
        viewModel.groupadminData.observe(this, s -> {
            if (s.equals("1")) {
                uinfoModel.setLiveManage(true);
                ToastUtils.show(getActivity(), "设置成功");
            } else if (s.equals("2")) {
                uinfoModel.setLiveManage(false);
                ToastUtils.show(getActivity(), "解除成功");
            }

        });
        // A reply with code 200 means a coin invite may be sent. The coin amount from the reply
        // goes into the IM invite.
        viewModel.liaoTaLiveData.observe(this, model -> {
            if (model != null && model.code == 200) {
                ToastUtils.show(getActivity(), "发送成功");
                sendLiaoTaIM(model.data.getCoin());
            }
        });
    }

    /**
     * type 1 appoints room admin and type 2 removes the role. The current user is sent as the
     * operator, and the last argument is always 1.
     */
    public void groupadmin(String targetid, int type) {//1：设为房管 2：解除房管
        viewModel.groupadmin(UserInfoManager.INSTANCE.getUserIdtoString(), targetid, type, 1);
    }

    /**
     * Posts the mute or unmute notice for targetid to the room, carrying the shown user's
     * nickname, so uinfoModel must be loaded. Nothing is sent while the fragment is detached.
     */
    private void setNospeek(String targetid, boolean tureOrFalse) {
        if (getActivity() != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", targetid);
                jsonObject.put("isNoSpeek", tureOrFalse ? 1 : 0);
                ImEngine.getInstance().sendBannedPost(roomid, targetid, tureOrFalse, uinfoModel.getNickname(), null);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Paints the card from uinfoModel. It needs both the model and the bound views: headImg is
     * null before init, so an early reply is ignored. An empty avatar aborts before isLoadSuss is
     * set, which keeps the action buttons inert.
     */
    private void setUinfoData() {
        if (uinfoModel != null && headImg != null) {
            if (uinfoModel.getAvatar().isEmpty()) {
                return;
            }
            isNoWords_all = uinfoModel.isNoWords_all();
            isNoWords_live = uinfoModel.isNoWords_live();
            isLoadSuss = true;
            // isShowTop 1 shows the top-viewer slot. An empty guardlistTop shows only the
            // empty-seat frame. Otherwise it shows the filled frame with the image loaded over it.
            if (uinfoModel.getIsShowTop() == 1) {
                rlTopViewer.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(uinfoModel.getGuardlistTop())) { //空位
                    ivEmptyTopViewer.setVisibility(View.VISIBLE);
                    ivEmptyTopViewer.setBackgroundResource(R.drawable.studio_list_img_n);
                    ivTopViewer.setVisibility(View.GONE);
                } else { //占位
                    ivEmptyTopViewer.setVisibility(View.VISIBLE);
                    ivEmptyTopViewer.setBackgroundResource(R.drawable.studio_list_img_s);
                    ivTopViewer.setVisibility(View.VISIBLE);
                    GlideHelper.loadImage(ivTopViewer, uinfoModel.getGuardlistTop());
                }
            } else {
                rlTopViewer.setVisibility(View.GONE);
            }

            if (uinfoModel.getNewLabel() == 1) {
                ivNewLab.setVisibility(View.VISIBLE);
            } else {
                ivNewLab.setVisibility(View.GONE);
            }

            if (uinfoModel.getIsnewviplabel() == 1) {
                ivNewVipLab.setVisibility(View.VISIBLE);
            } else {
                ivNewVipLab.setVisibility(View.GONE);
            }

            // The fan badge image is always set, but the fan-club name and level text are written
            // only for a nonzero level. A zero level leaves those views with whatever text they
            // held before.
            ivFansLogo.setBackgroundResource(DrawableUtility.getFansLevelRes(uinfoModel.getFans_level()));
            if (uinfoModel.getFans_level() != 0) {//是否加入粉丝团
                tvFansName.setText(uinfoModel.getFans_name());
                tvFansLevel.setText(String.valueOf(uinfoModel.getFans_level()));
            }

            tvTopFanNum.setText("粉丝：" + uinfoModel.getFans());
            tvCity.setText("城市：" + uinfoModel.getCity());

            GlideHelper.loadAvatar(headImg, uinfoModel.getAvatar());

            setVipLevel(uinfoModel.getVip_level());

            // When the user may receive coins, the button shows the used and total counts; for
            // example useTimes 2 and allTimes 5 render "(2/5)次". The icon then starts bobbing.
            if (uinfoModel.getIsCanSendCoin() == 1) {
                btnLiaoTa.setVisibility(View.VISIBLE);
                ivLiaoTa.setVisibility(View.VISIBLE);
                btnLiaoTa.setText("(" + uinfoModel.getUseTimes() + "/" + uinfoModel.getAllTimes() + ")次");
                liaoTaAnimator();
            } else {
                btnLiaoTa.setVisibility(View.INVISIBLE);
                ivLiaoTa.setVisibility(View.GONE);
            }

            if (uinfoModel.getIsgoddesslabel() == 1) {//女神标签
                ivGoddessIcon.setVisibility(View.VISIBLE);
            } else {
                ivGoddessIcon.setVisibility(View.GONE);
            }

            // goodnum_type 1 to 4 picks a special-ID badge drawn left of the ID text.
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first. A value of 0 leaves the ID without a badge.
            Drawable drawable = null;
            if (uinfoModel.getGoodnum_type() != 0) {
                if (uinfoModel.getGoodnum_type() == 1) {
                    drawable = getResources().getDrawable(R.drawable.grade_img_top1);
                } else if (uinfoModel.getGoodnum_type() == 2) {
                    drawable = getResources().getDrawable(R.drawable.grade_img_top2);
                } else if (uinfoModel.getGoodnum_type() == 3) {
                    drawable = getResources().getDrawable(R.drawable.grade_img_top3);
                } else if (uinfoModel.getGoodnum_type() == 4) {
                    drawable = getResources().getDrawable(R.drawable.grade_img_top4);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                strUserid.setCompoundDrawables(drawable, null, null, null);
            }

            WidgetBgUtils.setBigLevelBg(rlUserLevel, tvLevel, uinfoModel.getLevel());//大用户等级
            strUserid.setText(String.format("ID:" + showId));
            strName.setText(uinfoModel.getNickname());

            // The current user's own card is treated as already followed, so type becomes
            // "cancel". onClick also refuses follow taps on oneself.
            if (uinfoModel.isMyconcern() || showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                type = "cancel";
                btnFollow.setText("已关注");
                btnFollow.setTextColor(getResources().getColor(R.color.color_333333));
            } else {
                type = "follow";
                btnFollow.setText("+关注");
                btnFollow.setTextColor(getResources().getColor(R.color.color_D631FB));
            }
            // On one's own card, the counts rows are shown and the options row and whisper button
            // are hidden. The home button reads "粉丝". For others it reads "@TA", and onClick
            // compares against that text to choose its behaviour.
            if (showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                btnHomePage.setText("粉丝");
                llNum.setVisibility(View.VISIBLE);
                llNumTip.setVisibility(View.VISIBLE);
                llOptions.setVisibility(View.GONE);
                btnPrivate.setVisibility(View.GONE);
                tvFollowNum.setText(uinfoModel.getConcern());
                tvFanNum.setText(uinfoModel.getFans());
                tvGiftNum.setText(uinfoModel.getGive());
                btnFollow.setText("关注");
            } else {
                btnHomePage.setText("@TA");
                llNum.setVisibility(View.GONE);
                llNumTip.setVisibility(View.GONE);
                llOptions.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Maps VIP level strings "1" to "5" to their badges; any other string, including "0", shows
     * the not-activated image.
     */
    private void setVipLevel(String vipLeve) {
        if (vipLeve.equals("1")) {
            ivVipLogo.setImageResource(R.drawable.vip_img_big_1);
        } else if (vipLeve.equals("2")) {
            ivVipLogo.setImageResource(R.drawable.vip_img_big_2);
        } else if (vipLeve.equals("3")) {
            ivVipLogo.setImageResource(R.drawable.vip_img_big_3);
        } else if (vipLeve.equals("4")) {
            ivVipLogo.setImageResource(R.drawable.vip_img_big_4);
        } else if (vipLeve.equals("5")) {
            ivVipLogo.setImageResource(R.drawable.vip_img_big_5);
        } else {
            ivVipLogo.setImageResource(R.drawable.vip_nonactivated_img_n);
        }
    }

    /**
     * Moves the icon through translationY keyframes 0, 10 and -10 over 500 ms. It repeats until
     * onDismiss cancels it.
     */
    private void liaoTaAnimator() {
        liaoTaAnimator = ObjectAnimator.ofFloat(ivLiaoTa, "translationY", 0f, 10, -10);
        liaoTaAnimator.setDuration(500);//设置动画时间
        liaoTaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        liaoTaAnimator.start();//启动动画。
    }

    /**
     * Working copy of the moderation menu items, rebuilt from App.listMore each time setMore runs.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Fetches the shown user's profile for this room. init posts it with a 200 ms delay, and
     * onDismiss removes it so a closed dialog never fetches.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            viewModel.getUinfo(showId, roomid);

        }
    };

    /**
     * Builds and shows the moderation menu. It copies App.listMore, removes items by role, then
     * relabels each toggle from the current state. For example, a room host who is not a site
     * manager, viewing a room-muted user, loses the site-wide mute, ban and ten-minute items, and
     * sees the room-unmute label in place of the mute label.
     */
    private void setMore() {
        list.clear();
        list.addAll(App.listMore);

        //列出对应操作权限项
        if (UserInfoManager.INSTANCE.getLoginInfo().getIsmanager()) {
            list.remove("禁言");
            list.remove("加入黑名单");
            if (!showId.equals(HostUid)) {
                list.remove("关闭直播间10分钟");
            }
        } else {//房间权限
            list.remove("全站禁言");
            list.remove("封号");
            list.remove("关闭直播间10分钟");
        }


        // Each toggle is written in both directions, so the label follows the flag whichever form
        // the copied list holds.
        for (int i = 0; i < list.size(); i++) {
            if (isNoWords_live == true) {
                if (list.get(i).equals("禁言")) {
                    list.set(i, "解除房间内禁言");
                }
            } else {
                if (list.get(i).equals("解除房间内禁言")) {
                    list.set(i, "禁言");
                }
            }
            if (isNoWords_all == true) {
                if (list.get(i).equals("全站禁言")) {
                    list.set(i, "解除全站禁言");
                }
            } else {
                if (list.get(i).equals("解除全站禁言")) {
                    list.set(i, "全站禁言");
                }
            }
            // Needs uinfoModel. This is only reached after the more-button handler has checked
            // isLoadSuss.
            if (uinfoModel.isLiveManage() == true) {
                if (list.get(i).equals("设为房管")) {
                    list.set(i, "解除房管");
                }
            } else {
                if (list.get(i).equals("解除房管")) {
                    list.set(i, "设为房管");
                }
            }
        }

        //弹框显示
        DialogchangHeadImage<String> dialogchangHeadImage = new DialogchangHeadImage<String>();
        dialogchangHeadImage.showMoreDialog(getActivity(), new AdapterItemCallBack() {
            @Override
            public void onItemClick(String text) {
                // Dispatches on the visible label text, so each case must match the strings in
                // App.listMore and the relabelled forms above exactly.
                switch (text) {
                    case "将该用户移出房间":
                        if (!UserInfoManager.INSTANCE.getLoginInfo().ismanager()) {
                            return;
                        }
                        viewModel.kickPeopleOut(HostUid, 1, 1, 1, showId);
                        break;
                    case "加入黑名单":
                        kickPeopleOut();
                        break;
                    // A site manager mutes through the site API with nospeek. Anyone else is
                    // refused when the target's VIP level is above 10; both refusal branches show
                    // the same toast. Otherwise the host-side mute request is sent.
                    case "禁言":
                        if (UserInfoManager.INSTANCE.getLoginInfo().ismanager()) {
                            viewModel.setNospeak(showId, UserInfoManager.INSTANCE.getUserIdtoString(), roomid, "oneroom", nospeek);
                        } else {
                            int vipLevle = Integer.valueOf(uinfoModel.getVip_level());
                            if (HostUid.equals(UserInfoManager.INSTANCE.getUserIdtoString()) && vipLevle > 10) {
                                ToastUtils.show(getContext(), "高级别贵族无法操作。");
                                return;
                            } else if (vipLevle > 10) {
                                ToastUtils.show(getContext(), "高级别贵族无法操作。");
                                return;
                            } else {
                                viewModel.setNospeaking(HostUid, 1, 2, 1, showId);
                            }

                        }
                        break;
                    case "全站禁言":
                        if (!UserInfoManager.INSTANCE.getLoginInfo().ismanager()) {
                            ToastUtils.show(getContext(), "请确认权限");
                            return;
                        }
                        // Switches the duration value for the site-wide mute. The value is kept in
                        // the field, so a later room mute in this dialog sends it as well.
                        nospeek = "4294967296";

                        viewModel.setNospeak(showId, UserInfoManager.INSTANCE.getUserIdtoString(), "", "globalset", nospeek);

                        break;
                    case "解除全站禁言":
                        viewModel.setNospeak(showId, UserInfoManager.INSTANCE.getUserIdtoString(), "", "cancelglobal", "0");
                        break;
                    // Allowed for site managers, or when the host belongs to a live family. It
                    // sends the close-room IM directly, with no view model request.
                    case "关闭直播":
                        if (!UserInfoManager.INSTANCE.getLoginInfo().ismanager() && !mIsHostLiveFamily) {
                            ToastUtils.show(getContext(), "请确认权限");
                            return;
                        } else {
                            ImEngine.getInstance().sendAdministratorCloseRoom(showId, uinfoModel.getNickname(), uinfoModel.getAvatar(), null);
                        }
                        break;
                    case "关闭直播间10分钟":
                        if (!UserInfoManager.INSTANCE.getLoginInfo().ismanager() && !mIsHostLiveFamily) {
                            ToastUtils.show(getContext(), "请确认权限");
                            return;
                        }
                        DialogchangHeadImage<String> dialogchangHeadImage2 = new DialogchangHeadImage<String>();
                        // 10 * 60 gives 600 seconds. It is stored in endTS so the
                        // controlLiveSteamData observer sends the same length in its IM notice.
                        endTS = String.valueOf(10 * 60);
                        info = "禁播成功";
                        viewModel.setControlLiveSteam(UserInfoManager.INSTANCE.getUserIdtoString(), showId, endTS);
                        break;
                    case "设为房管":
                        groupadmin(showId, 1);
                        break;
                    case "解除房管":
                        groupadmin(showId, 2);
                        break;
                    case "解除房间内禁言":
                        if (UserInfoManager.INSTANCE.getLoginInfo().ismanager()) {
                            viewModel.setNospeak(showId, UserInfoManager.INSTANCE.getUserIdtoString(), roomid, "oneroom",
                                    "0");
                        } else {
                            viewModel.setNospeaking(HostUid, 1, 2, 2, showId);
                        }
                        break;
                    // Hides the user's messages locally through the host callback; no request is
                    // sent.
                    case "不看TA发言(重置房间后无效)":
                        if (speek != null) {
                            speek.setNoSpeek(showId);
                        }

                        break;

                    case "封号":
                        if (UserInfoManager.INSTANCE.getLoginInfo().ismanager()) {
                            viewModel.setnologin(UserInfoManager.INSTANCE.getUserIdtoString(), showId);
                        } else {
                            ToastUtils.show(getContext(), "请确认权限");
                        }
                        break;

                    case "举报":
                        if (!isLoadSuss) {
                            return;
                        }
                        if (showId != null) {
                            if (!showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                                Report();
                            } else {
                                ToastUtils.show(getContext(), "不能对自己操作");
                            }
                        }
                        break;
                }
            }
        }, list);
    }


    /**
     * Opens the report-reason picker filled from App.listReport.
     */
    private void Report() {
        DialogchangHeadImage<String> dialogchangHeadImage = new DialogchangHeadImage<String>();
        dialogchangHeadImage.showReportDialog(getActivity(), new AdapterItemCallBack() {
            @Override
            public void onItemClick(String text) {

            }
        }, App.listReport);
    }


    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_personal_data;
    }

    /**
     * Binds every view, routes their clicks to onClick and decides whether the more button shows.
     * It then schedules the profile fetch. It reads showId and HostUid, so showInfo must have been
     * called before the dialog is shown.
     */
    @Override
    public void init() {
        Typeface font = Fonts.fromAsset(getContext(), "DINCond-Bold.otf");
        tvMoreClick = (ImageView) getView().findViewById(R.id.btnMore_click);

        strName = (MarqueTextView) getView().findViewById(R.id.strName);

        ivVipLogo = (ImageView) getView().findViewById(R.id.iv_vip_logo);
        ivFansLogo = (ImageView) getView().findViewById(R.id.ivFansLogo);
        rlUserLevel = (RelativeLayout) getView().findViewById(R.id.rlUserLevel);
        llNum = (LinearLayout) getView().findViewById(R.id.llNum);
        llNumTip = (LinearLayout) getView().findViewById(R.id.llNumTip);
        llOptions = (LinearLayout) getView().findViewById(R.id.llOptions);

        tvFollowNum = (TextView) getView().findViewById(R.id.tvFollowNum);
        tvFanNum = (TextView) getView().findViewById(R.id.tvFanNum);
        tvTopFanNum = (TextView) getView().findViewById(R.id.tvTopFanNum);
        tvCity = (TextView) getView().findViewById(R.id.tvCity);
        tvFansName = (TextView) getView().findViewById(R.id.tvFansName);
        tvFansLevel = (TextView) getView().findViewById(R.id.tvFansLevel);
        tvGiftNum = (TextView) getView().findViewById(R.id.tvGiftNum);
        ivLiaoTa = (ImageView) getView().findViewById(R.id.ivLiaoYiLiao);

        tvLevel = (TextView) getView().findViewById(R.id.tvLevelLogo);
        btnFollow = (TextView) getView().findViewById(com.kuaimao.video.R.id.btnFollow);
        btnHomePage = (TextView) getView().findViewById(R.id.btnHomePage);
        ivGoddessIcon = (ImageView) getView().findViewById(R.id.ivGoddessIcon);
        btnPrivate = (TextView) getView().findViewById(R.id.btnPrivate);
        btnSend = (TextView) getView().findViewById(R.id.btnSend);
        headImg = (ImageView) getView().findViewById(com.kuaimao.video.R.id.headImg);
        strUserid = (TextView) getView().findViewById(R.id.strUserid);
        ivNewLab = (ImageView) getView().findViewById(R.id.ivNewLab);
        ivNewVipLab = (ImageView) getView().findViewById(R.id.ivNewVipLab);
        ivInvitePartner = (ImageView) getView().findViewById(R.id.ivInvitePartner);
        btnLiaoTa = (Button) getView().findViewById(R.id.btnLiaoTa);
        emptyView = getView().findViewById(R.id.emptyView);
        rlTopViewer = (RelativeLayout) getView().findViewById(R.id.rlTopViewer);
        ivTopViewer = (ImageView) getView().findViewById(R.id.ivTopViewer);
        ivEmptyTopViewer = (ImageView) getView().findViewById(R.id.ivEmptyTopViewer);

        headImg.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
        tvMoreClick.setOnClickListener(this);
        btnHomePage.setOnClickListener(this);
        btnPrivate.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnLiaoTa.setOnClickListener(this);
        ivInvitePartner.setOnClickListener(this);
        userMemberLevel = new UserMemberLevel(getContext());
        tvFansLevel.setTypeface(font);
        tvLevel.setTypeface(font);

        //弹框设置
        setCancelable(true);

        // The more button shows for site managers, and for the room host viewing someone else.
        // Everyone else gets INVISIBLE, which keeps the button's layout space.
        if (UserInfoManager.INSTANCE.getLoginInfo().ismanager()) {//是否显示更多按钮
            tvMoreClick.setVisibility(View.VISIBLE);
        } else if (UserInfoManager.INSTANCE.getUserIdtoString().equals(HostUid) && !showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {//是否显示更多按钮
            tvMoreClick.setVisibility(View.VISIBLE);
        } else {
            tvMoreClick.setVisibility(View.INVISIBLE);
        }

        // The profile fetch is delayed 200 ms. Its result arrives through uinfoModelLiveData.
        MainThreadHelper.postDelayed(runnable, 200);
    }

    private UserMemberLevel userMemberLevel;

    /**
     * Actions the dialog hands to the room screen, because they change the room's chat input,
     * member list or follow state.
     */
    public interface PersonalClickMoreNOSpeek {
        void atSomeone(UinfoModel uinfo);

        void showPrivate(UinfoModel uinfoModel);

        void clickInvitePartner(String inviteUid); //邀请连麦

        void setNoSpeek(String nospeekUid);

        void addSenderGift(String uid, String nickname);

        void removeMember(String uid);

        void addFollowListener();

        void addCancelListener();
    }

    public void setRoomId(String roomid) {
        this.roomid = roomid;
    }

    public void setOnDialogNoSpeekListener(PersonalClickMoreNOSpeek speek) {
        this.speek = speek;
    }

    /**
     * Hands the profile to the host screen as a whisper target and closes the dialog. If the
     * current user is the room host, the target is also marked as allowed to whisper.
     */
    private void clickBtnPrivate() {
        if (!isLoadSuss) {
            return;
        }
        if (showId != null && speek != null) {
            if (showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                ToastUtils.show(getContext(), "不能对自己操作");
                return;
            }

            if (HostUid.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                uinfoModel.setType("whisper");
                uinfoModel.setShowId(showId);
                uinfoModel.setCanWisper(true);
                speek.showPrivate(uinfoModel);
                dismiss();
            } else {
                uinfoModel.setType("whisper");
                uinfoModel.setShowId(showId);
                speek.showPrivate(uinfoModel);
                dismiss();
            }

        }


    }

    /**
     * Sends the same request as the move-out-of-room item; the reply is handled by the
     * kickPeopleOutData observer.
     */
    private void kickPeopleOut() {

        viewModel.kickPeopleOut(HostUid, 1, 1, 1, showId);


    }

    /**
     * The instrumentation enter call at the top is paired with an exit call on every path. Each
     * early return calls exit itself before leaving.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivInvitePartner: //邀请连麦
                if (speek != null) {
                    speek.clickInvitePartner(showId);
                }
                break;
            case com.kuaimao.video.R.id.btnFollow:
                // type is empty until the profile loads, so taps made before then do nothing.
                if (!TextUtils.isEmpty(type) && showId != null) {
                    if (showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    addFollow(type);
                }
                break;
            case R.id.btnPrivate:
                clickBtnPrivate();
                break;
            case R.id.btnHomePage:
                if (!isLoadSuss) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (btnHomePage.getText().toString().equals("@TA")) {
                    // The @ listener fires before the self-check, so it runs even when the card
                    // shows the current user.
                    if (atSomeoneListern != null) {
                        atSomeoneListern.atSomeone();
                    }
                    if (showId != null) {
                        if (showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                            ToastUtils.show(getContext(), "不能对自己操作");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (speek != null) {
                            uinfoModel.setType("someone");
                            uinfoModel.setShowId(showId);
                            speek.atSomeone(uinfoModel);
                            dismiss();
                        }

                    }
                }
                break;
            case R.id.btnSend:
                if (!isLoadSuss) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (speek != null && showId != null) {
                    if (!showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                        speek.addSenderGift(showId, uinfoModel.getNickname());
                        dismiss();
                    } else {
                        ToastUtils.show(getContext(), "不能对自己操作");
                    }

                }
                break;
            case R.id.btnMore_click:
                if (!isLoadSuss) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (showId != null) {
                    if (showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                        ToastUtils.show(getContext(), "不能对自己操作");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Refuses to open moderation actions against a site manager.
                    if (uinfoModel.isIsmanager()) {
                        ToastUtils.show(getContext(), "不能对超管操作");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    setMore();
                }

                break;
            case R.id.emptyView: //空白关闭弹窗
                dismiss();
                break;
            case com.kuaimao.video.R.id.headImg:
                if (!isLoadSuss) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Opens the follow and fans screen with intentData 1 and the shown user's id under
                // "userinfo", then closes the dialog.
                if (uinfoModel != null && speek != null ) {
                    Intent intent = new Intent(getActivity(), FollowAndFansActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("intentData", 1);
                    bundle.putSerializable("userinfo", showId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
                break;
            case R.id.btnLiaoTa:
                // The coin-permission request goes out only when Utility.isFastDoubleClick(false)
                // returns true. Its reply arrives through liaoTaLiveData.
                if (Utility.isFastDoubleClick(false)) {
                    viewModel.isCanSendCoin(HostUid, showId);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Sends the coin invite to the shown user with request code 300001 and the coin amount from
     * the server reply. Both IM callbacks are empty, so failures pass silently.
     */
    private void sendLiaoTaIM(String coin) {
        ImEngine.getInstance().sendInviteRequest(300001, showId, coin, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        });
    }

    private void addFollow(String isFllow) {
        viewModel.setFollow(isFllow, showId);
    }

    /**
     * Must run before the dialog is shown, since init, setMore and the click handlers read these
     * values.
     */
    public void showInfo(String showId, String HostUid, boolean mIsHostLiveFamily) {
        this.showId = showId;
        this.HostUid = HostUid;
        this.mIsHostLiveFamily = mIsHostLiveFamily;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(PersonalDataFragmentDailog.class.getName(), isVisible());
        super.onPause();
    }

    /**
     * Stops a pending profile fetch and the bobbing animation when the dialog closes.
     */
    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        MainThreadHelper.removeCallbacks(runnable);
        if (liaoTaAnimator != null) {
            liaoTaAnimator.cancel();
            liaoTaAnimator = null;
        }
    }


    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(PersonalDataFragmentDailog.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(PersonalDataFragmentDailog.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PersonalDataFragmentDailog.class.getName(), "com.calrovel.live.room.dialog.PersonalDataFragmentDailog", container);
        View onCreateView;
        onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(PersonalDataFragmentDailog.class.getName(), "com.calrovel.live.room.dialog.PersonalDataFragmentDailog");
        return onCreateView;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PersonalDataFragmentDailog.class.getName(), "com.calrovel.live.room.dialog.PersonalDataFragmentDailog");
        super.onStart();
        // Bottom gravity and the slide animation are applied after super.onStart, once the dialog
        // window exists.
        applyGravityStyle((GravityEnum.Bottom)); //设置底部
        setAnimationStyle(R.style.BottomDialogAnimation); //设置动画
        NBSFragmentSession.fragmentStartEnd(PersonalDataFragmentDailog.class.getName(), "com.calrovel.live.room.dialog.PersonalDataFragmentDailog");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(PersonalDataFragmentDailog.class.getName(), "com.calrovel.live.room.dialog.PersonalDataFragmentDailog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(PersonalDataFragmentDailog.class.getName(), "com.calrovel.live.room.dialog.PersonalDataFragmentDailog");
    }


}
