/*
 * Manages one shared loading dialog through a lazily created singleton. Both show methods reuse
 * the held dialog while it is still showing, and otherwise build a new untitled, transparent
 * AlertDialog that a touch outside will not cancel. They then replace its content view and set the
 * message. cancelLoadingDialog dismisses the dialog and clears both fields, so the next show
 * builds a fresh one. The animated variant starts a frame animation and stops it once the dialog
 * is canceled or dismissed.
 */
package com.galmeto.base.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.base.R;

public class LoadingDialog {
    /**
     * The animation shown in the animated dialog; both dialog listeners read it to stop the
     * frames.
     */
    private AnimationDrawable animationDrawable = null;
    private AlertDialog loadingDialog = null;

    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * only once.
     */
    public static LoadingDialog getInstance() {
        return LoadingDialogHolder.instance;
    }

    public void cancelLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
                animationDrawable = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog(Activity activity, String msg) {
        try {
            // A dialog that is still showing is kept, and only its content below is replaced. A
            // second call therefore updates the text instead of stacking dialogs.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new AlertDialog.Builder(activity).create();
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Zero dim leaves the screen behind undarkened, unlike the 0.5 used by
                // showSysLoadingDialog.
                loadingDialog.getWindow().setDimAmount(0f);
                loadingDialog.setCanceledOnTouchOutside(false);
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
            if (loadingDialog != null) {
                Window window = loadingDialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.CENTER);
                    // The content is set after show(), because AlertDialog installs its own layout
                    // when it is first shown.
                    window.setContentView(R.layout.dialog_loading);
                    ImageView progressBar = window.findViewById(R.id.dialog_loading_iamge);
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.common_loading);
                    progressBar.setImageDrawable(drawable);
                    TextView textView = window.findViewById(R.id.dialog_loading_title);
                    if (msg != null) { textView.setText(msg); }
                    // The cast needs common_loading to be an animation drawable; any other type
                    // throws and lands in the catch below.
                    animationDrawable = (AnimationDrawable) progressBar.getDrawable();
                    animationDrawable.start();
                    // Cancel comes from the back key and dismiss from cancelLoadingDialog; either
                    // way, the running animation is stopped.
                    loadingDialog.setOnCancelListener(dialogInterface -> {
                        if (animationDrawable != null && animationDrawable.isRunning()) {
                            animationDrawable.stop();
                        }
                    });
                    loadingDialog.setOnDismissListener(dialogInterface -> {
                        if (animationDrawable != null && animationDrawable.isRunning()) {
                            animationDrawable.stop();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSysLoadingDialog(Activity activity, String msg) {
        if (activity == null) { return; }

        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new AlertDialog.Builder(activity).create();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.getWindow().setDimAmount(0.5f);
            // For a finishing activity, the dialog is created but not shown, yet its content is
            // still filled below. Unlike the animated variant, this method does not catch
            // exceptions.
            if (!activity.isFinishing()) {
                loadingDialog.show();
            }
        }
        Window window = loadingDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_progress);
            TextView textView = window.findViewById(R.id.dialog_loading_title);
            if (msg != null) { textView.setText(msg); }
        }
    }

    public void showLoadingDialog(Activity activity) {
        // Cancelling first means this overload never reuses a showing dialog and always builds a
        // new one.
        cancelLoadingDialog();
        showLoadingDialog(activity, null);
    }

    private static class LoadingDialogHolder {
        private static LoadingDialog instance = new LoadingDialog();
    }
}
