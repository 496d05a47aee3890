/*
 * A centred dialog for a partner invitation from an anchor, showing one of four panels chosen by
 * the type passed to setStatusType before the view is built. Agreeing calls inviteUser on the view
 * model. When the partner LiveData then reports code 200, the dialog swaps to the accepted panel
 * and sends an IM invite request with type 200002. Refusing dismisses the dialog and sends type
 * 200003, and the exchange button opens a web page and dismisses. Any message posted to the view
 * model's toast LiveData is shown as a toast.
 */
package com.calrovel.live.room.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.imengine.ImEngine;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

@NBSInstrumented
public class PartnerStatusTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Panel selector, read once in init: 1 shows rlAcceptInvite, 2 rlAcceptInvited, 3
     * rlInviteSuccess and 4 rlInviteFail; any other value leaves every panel hidden.
     */
    private int mType;
    private String mAnchorId;
    private String mNickName;
    private String mAnchorAvatar;

    private LiveRoomViewModel liveRoomViewModel;

    private RelativeLayout rlAcceptInvited;
    private RelativeLayout rlAcceptInvite;
    private RelativeLayout rlInviteFail;
    private RelativeLayout rlInviteSuccess;

    private ImageButton btnAgreeInvite;
    private ImageView ivAnchorAvatar;
    private ImageButton btnRefuseInvite;
    private ImageButton btnExchange;
    private TextView tvTittle3;
    private TextView tvTittle4;

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        ViewModelFactory factory = new ViewModelFactory(App.getInstance(), getArguments());
        liveRoomViewModel = ViewModelProviders.of(this, factory).get(LiveRoomViewModel.class);
        // Only a non-null result with code 200 changes the dialog; any other result leaves the
        // panels as they are.
        liveRoomViewModel.getPartnerLiveData().observe(getActivity(), model -> {
            if (model != null && model.code == 200) {
                // Hides rlAcceptInvite and shows rlAcceptInvited, the same panel that type 2 opens
                // with, before the anchor is told.
                rlAcceptInvite.setVisibility(View.GONE);
                rlAcceptInvited.setVisibility(View.VISIBLE);
                // Both callbacks are empty, so a failed send leaves the dialog unchanged and
                // nothing is shown to the user.
                ImEngine.getInstance().sendInviteRequest(200002, mAnchorId, "", new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {

                    }
                });
            }
        });
        liveRoomViewModel.getShowToastLiveData().observe(getActivity(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtil.show(App.getInstance(), s);
            }
        });
    }

    @Override
    public void init() {
        rlAcceptInvited = getView().findViewById(R.id.rlAcceptInvited);
        rlAcceptInvite = getView().findViewById(R.id.rlAcceptInvite);
        rlInviteFail = getView().findViewById(R.id.rlInviteFail);
        rlInviteSuccess = getView().findViewById(R.id.rlInviteSuccess);
        btnAgreeInvite = getView().findViewById(R.id.btnAgreeInvite);
        ivAnchorAvatar = getView().findViewById(R.id.ivAnchorAvatar);
        btnRefuseInvite = getView().findViewById(R.id.btnRefuseInvite);
        btnExchange = getView().findViewById(R.id.btnExchange);
        tvTittle3 = getView().findViewById(R.id.tvTittle3);
        tvTittle4 = getView().findViewById(R.id.tvTittle4);

        // All four panels are hidden first, so the branch below leaves at most one of them
        // visible.
        rlAcceptInvited.setVisibility(View.GONE);
        rlAcceptInvite.setVisibility(View.GONE);
        rlInviteFail.setVisibility(View.GONE);
        rlInviteSuccess.setVisibility(View.GONE);

        btnRefuseInvite.setOnClickListener(this);
        btnAgreeInvite.setOnClickListener(this);
        btnExchange.setOnClickListener(this);


        if (mType == 1) {
            rlAcceptInvite.setVisibility(View.VISIBLE);
            // Only type 1 loads the anchor's avatar; the other types leave ivAnchorAvatar as the
            // layout defines it.
            GlideHelper.loadImage(ivAnchorAvatar, mAnchorAvatar);
        } else if (mType == 2) {
            rlAcceptInvited.setVisibility(View.VISIBLE);
        } else if (mType == 3) {
            rlInviteSuccess.setVisibility(View.VISIBLE);
        } else if (mType == 4) {
            rlInviteFail.setVisibility(View.VISIBLE);
        }

        // Both title views get the nickname whatever the type.
        tvTittle3.setText(mNickName);
        tvTittle4.setText(mNickName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAgreeInvite:
                //接受邀请
                liveRoomViewModel.inviteUser(mAnchorId);
                break;
            case R.id.btnRefuseInvite:
                //拒绝邀请
                dismiss();
                //发送消息
                ImEngine.getInstance().sendInviteRequest(200003, mAnchorId, "", new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int i, String s) {

                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {

                    }
                });
                break;
            case R.id.btnExchange:
                WebTransportModel msgBanner = new WebTransportModel();
                msgBanner.url = WebUrlConfig.INSTANCE.getChangeCoin();
                msgBanner.title = getString(R.string.title_linkUs);
                // If the change-coin URL is empty, no page opens, but the dialog is still
                // dismissed below.
                if (!msgBanner.url.isEmpty()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", msgBanner);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_partner_status;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    /**
     * Must be called before the dialog is shown, since init reads these fields only once; anchorId
     * is also used by inviteUser and by both IM sends.
     */
    public void setStatusType(int type, String anchorId, String name, String avatar) {
        this.mType = type;
        this.mAnchorId = anchorId;
        this.mNickName = name;
        this.mAnchorAvatar = avatar;
    }
}
