/*
 * Bottom-anchored web dialog whose layout is chosen at runtime. setLayout supplies the layout id,
 * init places the inherited mWebView into that layout's RelativeLayout with id layou, and dismiss
 * removes it again and notifies an optional listener.
 */
package com.calrovel.live.room.dialog;

import android.content.DialogInterface;
import android.widget.RelativeLayout;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import org.jetbrains.annotations.NotNull;

/**
 * 从屏幕底部弹出的web页面
 */
public class WebBottomFragmentDialog extends BaseWebDialog {


    private int mLayoutId;
    private RelativeLayout layout;
    private OnWebDisMissListener listener;

    @Override
    public int getViewLayoutId() {
        // This is zero until setLayout is called, so setLayout must run before the view is
        // created.
        return mLayoutId;
    }

    @Override
    public void init() {
        super.init();
        layout = getView().findViewById(R.id.layou);
        layout.addView(mWebView);
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removing the views detaches mWebView from this container; Android's addView rejects a
        // child that still has a parent.
        layout.removeAllViews();
        if (listener != null) {
            listener.webDismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gravity and cancelable are applied again on every start.
        applyGravityStyle(GravityEnum.Bottom);
        applyCancelable(false);
    }

    public void setLayout(int layoutId) {
        this.mLayoutId = layoutId;
    }

    public interface OnWebDisMissListener {
        void webDismiss();
    }

    public void setOnWebFragmentDisMissListener(OnWebDisMissListener listener) {
        this.listener = listener;
    }
}
