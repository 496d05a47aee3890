/*
 * Centered tip dialog that shows a message and a buy button. The button opens the VIP level web
 * page in WebActivity, notifies the optional buy listener, and then closes the dialog. setAnchorId
 * supplies the message and anchor id and must run before the view is built, because init copies
 * the message into the text view.
 */
package com.calrovel.live.room.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.model.WebTransportModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;

/**
 * 较多的奖励
 */
public class TodayRewardTipDialog extends BaseDialogFragment {

    private ImageButton btnBuy;
    private String mMsg;
    private String mAnchorId;
    private TextView tvMsg;
    private OnClickBuyListener listener;

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_today_reward_tip;
    }

    @Override
    public void init() {
        // Back presses and outside taps are both disabled, so the buy button is the only way to
        // close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        btnBuy = getView().findViewById(R.id.btnBuy);
        tvMsg = getView().findViewById(R.id.tvMsg);
        tvMsg.setText(mMsg);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebTransportModel model = new WebTransportModel();
                model.url = WebUrlConfig.INSTANCE.getVipLevel();
                model.title = "贵族";
                model.agentId = mAnchorId;
                // The page opens only when the configured URL is non-empty, but the listener call
                // and dismiss run in either case.
                if (!model.url.isEmpty()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", model);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                if (listener != null) {
                    listener.onBuy();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);

    }

    /**
     * The first argument is the message and the second is the anchor id, which is later sent as
     * the web model's agentId.
     */
    public void setAnchorId(String msg,String agentId) {
        this.mAnchorId = agentId;
        this.mMsg = msg;
    }

    public void setOnClickBuyListener(OnClickBuyListener listener) {
        this.listener = listener;
    }

    public interface OnClickBuyListener {
        void onBuy();
    }
}
