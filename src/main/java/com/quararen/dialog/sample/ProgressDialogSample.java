/*
 * Wraps one Android ProgressDialog, created at construction, behind the IProgressDialog fluent
 * interface so callers can set style, determinacy and progress values. Setters forward to that
 * dialog and return this for chaining. cancel() and dismiss() only act while it is showing.
 * Progress arrives as long values and is narrowed to the int range ProgressDialog uses.
 */
package com.quararen.dialog.sample;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quararen.dialog.inter.IProgressDialog;

import java.lang.ref.WeakReference;

public class ProgressDialogSample implements IProgressDialog<ProgressDialogSample> {

    private ProgressDialog dialog = null;
    private WeakReference<Context> contextRef;

    public ProgressDialogSample(Context context) {
        contextRef = new WeakReference<>(context);
        // The same dialog object receives every later call; none of the shown methods replaces it.
        dialog = new ProgressDialog(context);
    }

    @Override
    public void cancel() {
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
    public ProgressDialogSample setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public ProgressDialogSample setTitleRes(int titleRes) {
        dialog.setTitle(titleRes);
        return this;
    }

    @Override
    public ProgressDialogSample setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    @Override
    public ProgressDialogSample setIndeterminate(boolean indeterminate) {
        // With true, the bar animates without showing the values from setProgress.
        dialog.setIndeterminate(indeterminate);
        return this;
    }

    @Override
    public ProgressDialogSample setProgressStyle(int style) {
        // Expects the ProgressDialog constants, for example STYLE_SPINNER or STYLE_HORIZONTAL; the
        // number text only appears in the horizontal style.
        dialog.setProgressStyle(style);
        return this;
    }

    @Override
    public ProgressDialogSample setProgressMessage(String format) {
        // The argument is the format for the current/max text in the horizontal style, so
        // "%1d/%2d" with progress 30 of max 100 shows 30/100.
        dialog.setProgressNumberFormat(format);
        return this;
    }

    @Override
    public ProgressDialogSample setProgress(long max, long progress) {
        // The maximum is set before progress so the new value is measured against the new maximum.
        // Both are narrowed by a plain cast that keeps the low 32 bits: 3_000_000_000L becomes
        // -1294967296.
        dialog.setMax((int) max);
        dialog.setProgress((int) progress);
        return this;
    }

    @Override
    public ProgressDialog getDialog() {
        return dialog;
    }

    @Override
    public ProgressDialogSample setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    @Override
    public ProgressDialogSample setMessageRes(int messageRes) {
        // Resolves the text through the weakly held context, which must still be alive when this
        // runs.
        dialog.setMessage(contextRef.get().getString(messageRes));
        return this;
    }


    @Override
    public ProgressDialogSample setThemeRes(int resId) {
        // ProgressDialog builds its views on first show, so a theme set before show() applies to them.
        dialog.getContext().setTheme(resId);
        return this;
    }

    @Override
    public ProgressDialogSample setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }


    @Override
    public ProgressDialogSample setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    @Override
    public ProgressDialogSample setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return this;
    }


    @Override
    public ProgressDialogSample setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    @Override
    public ProgressDialogSample show() {
        // Any theme, style, maximum and progress set earlier are picked up when the views are
        // built here.
        dialog.show();
        return this;
    }

    @Override
    public boolean isShowing() {
        if (null != dialog) {
            // A null dialog counts as not showing.
            return dialog.isShowing();
        }
        return false;
    }
}
