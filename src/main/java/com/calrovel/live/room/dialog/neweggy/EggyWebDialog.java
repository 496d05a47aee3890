/*
 * Shows a centered dialog around the web view supplied by the base web dialog. The web view is
 * resized to a width and height given in dp and placed in this layout's container. An optional
 * listener is told when the dialog is dismissed. setLayoutParams must be called before init, since
 * init reads the stored sizes, which are 0 otherwise.
 */
package com.calrovel.live.room.dialog.neweggy;

import android.content.DialogInterface;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.calrovel.live.R;
import com.calrovel.live.room.dialog.BaseX5WebDialog;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.calrovel.live.utils.ScreenUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 砸金蛋入口详情的X5web
 */
public class EggyWebDialog extends BaseX5WebDialog {
    /**
     * Sizes in dp, converted to pixels in init.
     */
    private int mWidth,mHeight;
    private LinearLayout layout;
    private ImageButton ibClose;
    public OnDismissListener onDismissListener;


    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_eggy_web;
    }

    @Override
    public void init() {
        super.init();
        layout = (LinearLayout)getView().findViewById(R.id.layou);
        // The cast requires the web view's current layout params to be LinearLayout params.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
        params.width = ScreenUtils.dip2px(getContext(), mWidth);
        params.height = ScreenUtils.dip2px(getContext(), mHeight);
        mWebView.setLayoutParams(params);
        layout.addView(mWebView);
    }
    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal, so the listener sees a dialog that is already closing.
        if (onDismissListener!=null){
            onDismissListener.onDialogDismiss();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    /**
     * Takes effect only if called before init; later calls do not resize a web view that is
     * already shown.
     */
    public void setLayoutParams(int width,int height){
        this.mWidth=width;
        this.mHeight=height;
    }

    public void setOnDismissListener(OnDismissListener listener){
        this.onDismissListener=listener;
    }

    public interface OnDismissListener{
        void onDialogDismiss();
    }
}
