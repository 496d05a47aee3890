/*
 * Puts the web view from BaseWebDialog into the layou container of a full-height dialog that
 * cannot be cancelled, and empties the container again on dismiss.
 */
package com.calrovel.live.room.dialog;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import org.jetbrains.annotations.NotNull;

public class FirstChargePayWebDialog extends BaseWebDialog {

    private RelativeLayout layout;

    @Override
    public void init() {
        super.init();
        // mWebView is added only after super.init has run.
        layout = getView().findViewById(R.id.layou);
        layout.addView(mWebView);
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.HeightFullScreen);
        applyCancelable(false);
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the container detaches the web view, which cannot be added to another parent
        // while it still has this one.
        layout.removeAllViews();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_choose_pay;
    }

}
