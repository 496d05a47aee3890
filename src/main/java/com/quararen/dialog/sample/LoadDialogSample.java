/*
 * Wraps one Android ProgressDialog, created in the constructor, behind the ILoadDialog fluent
 * interface. Each setter forwards to that dialog and returns this, so configuration chains before
 * show(). cancel() and dismiss() act only while the dialog is showing, so calling them on a hidden
 * dialog does nothing.
 */
package com.quararen.dialog.sample;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quararen.dialog.inter.ILoadDialog;

import java.lang.ref.WeakReference;

/**
 * @Description: 样例: 如何实现 ILoadDialog 接口
 */
public class LoadDialogSample implements ILoadDialog<LoadDialogSample> {

    /**
     * The single dialog every method forwards to; the constructor never leaves it null.
     */
    private ProgressDialog dialog = null;
    /**
     * Held weakly and read only by setMessageRes, which needs the context still alive to resolve
     * the string.
     */
    private WeakReference<Context> contextRef;

    public LoadDialogSample(Context context) {
        contextRef = new WeakReference<>(context);
        // The spinner and message views are built when the dialog first shows, so settings made
        // before show() are carried into them.
        dialog = new ProgressDialog(context);
    }

    @Override
    public void cancel() {
        // Skips cancel when not showing, so no cancel listener fires for a dialog that never
        // appeared.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public LoadDialogSample setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    @Override
    public LoadDialogSample setTitleRes(int titleRes) {
        dialog.setTitle(titleRes);
        return this;
    }

    @Override
    public LoadDialogSample setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }


    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public LoadDialogSample setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    @Override
    public LoadDialogSample setMessageRes(int messageRes) {
        // Looks the text up through the context and passes the resolved string, so a collected
        // context fails here rather than at show time.
        dialog.setMessage(contextRef.get().getString(messageRes));
        return this;
    }

    @Override
    public LoadDialogSample setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    @Override
    public LoadDialogSample setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    @Override
    public LoadDialogSample setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return this;
    }


    @Override
    public LoadDialogSample setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    @Override
    public LoadDialogSample show() {
        dialog.show();
        return this;
    }

    @Override
    public boolean isShowing() {
        // Reports false rather than failing when no dialog exists.
        if (null != dialog) {
            return dialog.isShowing();
        }
        return false;
    }


}
