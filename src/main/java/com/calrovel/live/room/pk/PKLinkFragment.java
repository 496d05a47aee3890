/*
 * Fragment for a pending PK link request, shown in one of two modes: the sender's view with both
 * players and a cancel button, or the receiver's view with the sender and refuse and agree
 * buttons. A caller fills it through setSendMsgData or setReceiveMsgData before its views are
 * bound. The caller then drives the wait countdown by calling setTimeGoing, which ends the request
 * through OnPKRoomListener when the count hits zero. Button presses report the chosen response to
 * PKRoomViewModel and also close the request through the same listener.
 */
package com.calrovel.live.room.pk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.PKRoomViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.SimpleWebpView;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.pk.PKReceiveRequestBean;
import com.galmeto.base.bean.pk.PKRequestBean;
import com.galmeto.base.bean.pk.ResponsePKBean;

@NBSInstrumented
public class PKLinkFragment extends BaseFragment<PKRoomViewModel> implements View.OnClickListener {
    private OnPKRoomListener mListener;
    /**
     * Selects the layout mode; defaults to sender and is overwritten by whichever of the two
     * set...MsgData methods ran last.
     */
    private boolean isSend = true;
    private Button btnCancelPk;
    private TextView tvCountTime;
    //发起
    private ImageView pkMeAvatar;
    private ImageView pkOtherAvatar;
    private TextView tvPkMeName;
    private TextView tvPkOtherName;
    private LinearLayout llSendView;

    //接收
    private LinearLayout llReceiveView;
    private Button btnRefusePk;
    private Button btnAgreePk;
    private ImageView pkAvatar;
    private TextView tvPkName;
    private PKRequestBean mPKRequestBean;
    private PKReceiveRequestBean mPkReceiveRequestBean;
    private SimpleWebpView linkWebp;
    /**
     * Seconds left to wait, seeded from the bean's request_time and lowered by one on each
     * setTimeGoing call.
     */
    private int countTime;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void initView(View view) {
        btnCancelPk = view.findViewById(R.id.btnCancelPk);
        tvCountTime = view.findViewById(R.id.tvCountTime);
        pkMeAvatar = view.findViewById(R.id.pkMeAvatar);
        pkOtherAvatar = view.findViewById(R.id.pkOtherAvatar);
        tvPkMeName = view.findViewById(R.id.tvPkMeName);
        tvPkOtherName = view.findViewById(R.id.tvPkOtherName);
        llSendView = view.findViewById(R.id.llSendView);
        llReceiveView = view.findViewById(R.id.llReceiveView);
        btnRefusePk = view.findViewById(R.id.btnRefusePk);
        btnAgreePk = view.findViewById(R.id.btnAgreePk);
        tvPkName = view.findViewById(R.id.tvPkName);
        pkAvatar = view.findViewById(R.id.pkAvatar);
        linkWebp = view.findViewById(R.id.linkWebp);
        linkWebp.setWebpResource(R.drawable.pk_link);
        linkWebp.setAutoPlay(true);
    }

    @Override
    protected void observeLiveData() {
        viewModel.getResponsePKLiveData().observe(this, new Observer<CommonParseModel<ResponsePKBean>>() {
            @Override
            public void onChanged(CommonParseModel<ResponsePKBean> responsePKBeanCommonParseModel) {
                // Only a 200 response is surfaced, as a toast with the returned status; other
                // codes are ignored.
                if (responsePKBeanCommonParseModel.code == 200){
                    ToastUtil.show(getContext() ,"getStatus==" +  responsePKBeanCommonParseModel.data.getStatus());
                }
            }
        });
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.pk_link_fragment;
    }

    @Override
    protected void setViewData(@Nullable Bundle savedInstanceState) {
        // Needs the bean for the current mode: sender mode dereferences mPKRequestBean and
        // receiver mode mPkReceiveRequestBean, so the matching set...MsgData call must come first.
        // Only the buttons of the visible mode get click handlers.
        if (isSend) {
            llSendView.setVisibility(View.VISIBLE);
            llReceiveView.setVisibility(View.GONE);
            tvPkMeName.setText(mPKRequestBean.getSend_nickname());
            tvPkOtherName.setText(mPKRequestBean.getReceive_nickname());
            GlideHelper.load(pkMeAvatar, mPKRequestBean.getSend_avatar());
            GlideHelper.load(pkOtherAvatar, mPKRequestBean.getReceive_avatar());
            btnCancelPk.setOnClickListener(this);
        } else {
            llSendView.setVisibility(View.GONE);
            llReceiveView.setVisibility(View.VISIBLE);
            tvPkName.setText(mPkReceiveRequestBean.getMsg().getSend_nickname());
            GlideHelper.load(pkAvatar, mPkReceiveRequestBean.getMsg().getSend_avatar());
            btnRefusePk.setOnClickListener(this);
            btnAgreePk.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls bracket the whole switch for the monitoring agent.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btnCancelPk:
                // Each button sends the request's pk_id with its own code (cancel 3, refuse 2,
                // agree 1) and a trailing 0, then closes the link UI through the listener, which
                // must already be set.
                viewModel.responsePK(mPKRequestBean.getPk_id(), 3,0);
                mListener.cancelLinkPk();
                break;
            case R.id.btnRefusePk:
                viewModel.responsePK(mPkReceiveRequestBean.getMsg().getPk_id(), 2,0);
                mListener.cancelLinkPk();
                break;
            case R.id.btnAgreePk:
                viewModel.responsePK(mPkReceiveRequestBean.getMsg().getPk_id(), 1,0);
                mListener.cancelLinkPk();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    public void setOnPKRoomListener(OnPKRoomListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Switches to receiver mode; the countdown comes from the nested message's request_time.
     */
    public void setReceiveMsgData(PKReceiveRequestBean pkReceiveRequestBean) {
        this.mPkReceiveRequestBean = pkReceiveRequestBean;
        countTime = pkReceiveRequestBean.getMsg().getRequest_time();
        isSend = false;
    }

    /**
     * Switches to sender mode, with the countdown taken straight from the request bean.
     */
    public void setSendMsgData(PKRequestBean pkRequestBean) {
        this.mPKRequestBean = pkRequestBean;
        countTime = pkRequestBean.getRequest_time();
        isSend = true;
    }

    /**
     * Each call takes one second off the count. For example, request_time 3 gives 2, 1 and 0 over
     * three calls, and the third call fires cancelLinkPk. The label is updated only in sender mode
     * and only once the view exists; receiver mode counts silently.
     */
    public void setTimeGoing() {
        countTime--;

        if (isSend) {
            if (tvCountTime != null)
                tvCountTime.setText(String.format("等待时长%d秒", countTime));
        }
        // Only the exact step to zero cancels; further calls push the count negative without
        // firing again.
        if (countTime == 0) {
            if (mListener != null) {
                mListener.cancelLinkPk();
            }
        }
    }


}
