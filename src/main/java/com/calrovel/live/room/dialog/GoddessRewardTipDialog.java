/*
 * Shows a centered reward notice that only its close button can dismiss, with the coin amount
 * taken from a RemindDataModel. The caller must pass the model through setData before the dialog
 * builds its view, because init reads it unconditionally.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.bean.RemindDataModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public class GoddessRewardTipDialog extends BaseDialogFragment {

    private RemindDataModel mRemindData;

    private ImageButton closeDialog;
    private TextView tvCoinNum;

    @Override
    public void init() {
        // Back presses and outside taps are disabled, so the close button is the only way out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        closeDialog = getView().findViewById(R.id.closeDialog);
        tvCoinNum = getView().findViewById(R.id.tvCoinNum);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The coin value is formatted by Utility.formatWanYiCountInt; a null mRemindData throws
        // here.
        tvCoinNum.setText(Utility.formatWanYiCountInt(mRemindData.getCoin()));
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_goddess_reward_tip;
    }

    /**
     * Stores the model that init reads; it must be called before the dialog is shown.
     */
    public void setData(RemindDataModel mRemindData) {
        this.mRemindData = mRemindData;
    }
}
