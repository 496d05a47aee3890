/*
 * Shows a centred dialog that cannot be cancelled, with a close button and a buy button. Buy
 * clicks and every dismissal go to callbacks the caller registers through the two setters. The
 * dialog performs no purchase itself; what buying does is up to the OnClickBuyListener.
 */
package com.calrovel.live.room.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import org.jetbrains.annotations.NotNull;

public class FirstChargeDialog extends BaseDialogFragment {
    private ImageView closeDialog;
    private RelativeLayout btnBuy;
    private OnClickBuyListener listener;
    private OnDismissListener dismissListener;

    @Override
    public void init() {
        // Back presses and outside taps are ignored, so the dialog closes through the close button
        // or an explicit dismiss call.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        closeDialog = getView().findViewById(R.id.closeDialog);
        btnBuy = getView().findViewById(R.id.btnBuy);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                FirstChargeDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Buying leaves the dialog open, and with no listener set the click does nothing.
                if (listener != null) {
                    listener.onBuy();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        // The callback runs after the base dismiss handling, on every dismissal, including the one
        // from the close button.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }


    /**
     * Only one listener of each kind is kept, and a later call replaces the earlier one. Setting
     * one any time before the click is enough.
     */
    public void setOnClickBuyListener(OnClickBuyListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_first_charge;
    }

    public interface OnClickBuyListener {
        void onBuy();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
