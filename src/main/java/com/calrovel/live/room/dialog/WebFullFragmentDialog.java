/*
 * Full-height web dialog with a fixed layout. It puts the inherited mWebView into the LinearLayout
 * with id layou, and on dismiss removes it and notifies an optional listener.
 */
package com.calrovel.live.room.dialog;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import org.jetbrains.annotations.NotNull;

/**
 * 全屏webFragmentDialog
 */
public class WebFullFragmentDialog extends BaseWebDialog {

    private LinearLayout layout;
    private OnWebDisMissListener listener;

    public WebFullFragmentDialog() {
        // Gravity and cancelable are set in the constructor, before any view exists, while the
        // bottom dialog sets them in onStart.
        applyGravityStyle(GravityEnum.HeightFullScreen);
        applyCancelable(false);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_full_web;
    }

    @Override
    public void init() {
        super.init();
        layout = getView().findViewById(R.id.layou);
        layout.addView(mWebView);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the container removes this parent from mWebView, because addView throws for a
        // child that already has a parent.
        layout.removeAllViews();
        if (listener != null) {
            listener.webDismiss();
        }
    }

    public void setOnWebFragmentDisMissListener(OnWebDisMissListener listener) {
        this.listener = listener;
    }

    public interface OnWebDisMissListener {
        void webDismiss();
    }
}
