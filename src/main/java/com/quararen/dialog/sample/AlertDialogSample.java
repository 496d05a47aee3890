/*
 * Adapts one Android AlertDialog, built from the given context at construction, to the
 * ICustomDialog fluent interface, with each setter acting on that dialog and returning this for
 * chaining. Setters that reach a button through getButton need the dialog to be created or shown
 * first. Background resource ids, unlike those direct setters, are stored and reapplied by
 * applyButtonBackgrounds after every show, so they work whether set before or after show().
 * Several interface setters return this without touching the dialog.
 */
package com.quararen.dialog.sample;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.quararen.dialog.inter.ICustomDialog;

import java.lang.ref.WeakReference;

public class AlertDialogSample implements ICustomDialog<AlertDialogSample> {

    /**
     * Created once in the constructor; every setter, show, cancel and dismiss act on this same
     * instance.
     */
    protected AlertDialog dialog = null;

    /**
     * Held weakly; setMessageRes dereferences get() directly, so the context must still be
     * reachable when it runs.
     */
    protected WeakReference<Context> contextRef;

    /**
     * Zero means no background was requested; applyButtonBackgrounds skips a button whose stored
     * id is zero.
     */
    private int positiveBackgroundRes = 0;
    private int negativeBackgroundRes = 0;

    /**
     * Builder.create() returns the dialog object, but its content and buttons are only installed
     * when create() or show() runs on the dialog itself.
     */
    public AlertDialogSample(Context context) {
        contextRef = new WeakReference<>(context);
        dialog=new AlertDialog.Builder(context).create();
    }

    @Override
    public void cancel() {
        // Does nothing when the dialog is not showing, so calling cancel twice or before show is
        // harmless.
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

    /**
     * Dereferences getButton directly, so, like the other per-button text, size and drawable
     * setters, it must run after show() or create().
     */
    public AlertDialogSample setNegativeButtonTextColor(int color) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
        return this;
    }

    public AlertDialogSample setPositiveButtonTextColor(int color) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
        return this;
    }

    @Override
    public AlertDialogSample setTitleRes(int titleRes) {
       dialog.setTitle(titleRes);
        return this;
    }

    @Override
    public AlertDialogSample setMessageRes(int messageRes) {
        // The string is resolved through the held context and the resulting text is passed on, not
        // the resource id.
        dialog.setMessage(contextRef.get().getString(messageRes));
        return this;
    }

    @Override
    public AlertDialogSample setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public AlertDialogSample setPositiveButtonTextSize(float textSize) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(textSize);
        return this;
    }

    @Override
    public AlertDialogSample setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    @Override
    public AlertDialogSample setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,text,listener);
        return this;
    }

    @Override
    public AlertDialogSample setPositiveButton(String text, int backgroundRes, DialogInterface.OnClickListener listener) {
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,text,listener);
        // getButton yields null until the dialog has been shown, so the background is applied
        // once the button exists.
        positiveBackgroundRes = backgroundRes;
        // When the dialog is already showing, the background is set at once; before show() the
        // null check inside skips it and show() applies it later.
        applyButtonBackgrounds();
        return this;
    }

    public AlertDialogSample setPositiveButtonTextColors(ColorStateList colors) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(colors);
        return this;
    }

    public AlertDialogSample setPositiveButtonBackground(Drawable background) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundDrawable(background);
        return this;
    }

    public AlertDialogSample setNegativeButtonTextSize(float textSize) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(textSize);
        return this;
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public AlertDialog getDialog() {
        return dialog;
    }

    @Override
    public AlertDialogSample setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    @Override
    public AlertDialogSample setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }


    @Override
    public AlertDialogSample setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    @Override
    public AlertDialogSample setOnShowListener(DialogInterface.OnShowListener listener) {
        dialog.setOnShowListener(listener);
        return this;
    }

    @Override
    public AlertDialogSample setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    @Override
    public AlertDialogSample setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE,text,listener);
        return this;
    }

    @Override
    public AlertDialogSample setNegativeButton(String text, int backgroundRes, DialogInterface.OnClickListener listener) {
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE,text,listener);
        // A later call with a different id replaces the stored one, and the newest id is what
        // show() applies.
        negativeBackgroundRes = backgroundRes;
        applyButtonBackgrounds();
        return this;
    }

    /**
     * Example: setNegativeButton("No", R, l) before show stores R, finds no button and skips;
     * show() then creates the buttons, this runs again, and R is set.
     */
    private void applyButtonBackgrounds() {
        if (positiveBackgroundRes != 0 && dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(positiveBackgroundRes);
        }
        if (negativeBackgroundRes != 0 && dialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(negativeBackgroundRes);
        }
    }

    public AlertDialogSample setNegativeButtonTextColors(ColorStateList colors) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(colors);
        return this;
    }

    public AlertDialogSample setNegativeButtonBackground(Drawable background) {
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundDrawable(background);
        return this;
    }

    @Override
    public AlertDialogSample setCustomView(View view) {
        // create() runs first so AlertDialog installs its own layout now; the following
        // setContentView then replaces it, and show() will not reinstall the default layout over
        // the custom view.
        dialog.create();
        dialog.setContentView(view);
        return this;
    }

    @Override
    public AlertDialogSample setCustomView(View view, ViewGroup.LayoutParams params) {
        dialog.create();
        dialog.setContentView(view,params);
        return this;
    }

    @Override
    public AlertDialogSample show() {
        // Buttons exist only once the dialog has been shown, so stored backgrounds are applied
        // afterwards.
        dialog.show();
        applyButtonBackgrounds();
        return this;
    }

    @Override
    public AlertDialogSample setSize(int width, int height) {
        // When the window exists, this also displays the dialog; width and height go to
        // Window.setLayout, so pixel sizes or LayoutParams.MATCH_PARENT and WRAP_CONTENT are
        // accepted. With no window, nothing is shown or resized.
        if (dialog.getWindow() != null && dialog.getWindow().getDecorView() != null) {
            dialog.show();
            applyButtonBackgrounds();
            dialog.getWindow().setLayout(width, height);
        }
        return this;
    }

    @Override
    public boolean isShowing() {
        // A null dialog counts as not showing.
        if (null != dialog) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Returns this unchanged; the AlertDialog keeps its own gravity, as it does for the other
     * setters here that only return this.
     */
    @Override
    public AlertDialogSample setGravity(int gravity) {
        return this;
    }

    @Override
    public AlertDialogSample setTitle2(String title) {
        return this;
    }

    @Override
    public AlertDialogSample setMarginHorizontal(int margin) {
        return this;
    }

    @Override
    public AlertDialogSample setAnimationRes(int animRes) {
        return this;
    }

    @Override
    public AlertDialogSample setTitleColor(ColorStateList colors) {
        return this;
    }

    @Override
    public AlertDialogSample setMinWidth(int minWidth) {
        return this;
    }

    @Override
    public AlertDialogSample setMaxWidth(int maxWidth) {
        return this;
    }

    @Override
    public AlertDialogSample setPadding(int padding) {
        return this;
    }

    @Override
    public AlertDialogSample setHeightRatio(float ratio) {
        return this;
    }
    @Override
    public AlertDialogSample setMaxHeight(int maxHeight) {
        return this;
    }
    @Override
    public AlertDialogSample setDimAmount(float amount) {
        return this;
    }

    @Override
    public AlertDialogSample setThemeRes(int resId) {
        // AlertDialog builds its views on first show, so a theme set before show() applies to them.
        dialog.getContext().setTheme(resId);
        return this;
    }

    @Override
    public AlertDialogSample setBackground(Drawable drawable) {
        // Replaces the background of the whole dialog window, not just a button.
        dialog.getWindow().setBackgroundDrawable(drawable);
        return this;
    }

    @Override
    public AlertDialogSample setWidthRatio(float widthRatio) {
        return this;
    }

    @Override
    public AlertDialogSample setCornerRadius(float radius) {
        return this;
    }

    @Override
    public AlertDialogSample setMarginVertical(int mgVertical) {
        return this;
    }

    @Override
    public AlertDialogSample setIcon(Drawable drawable) {
        dialog.setIcon(drawable);
        return this;
    }

    @Override
    public AlertDialogSample setButtonTextColor(ColorStateList color) {
        // Like the per-button setters, this needs the buttons, so it must follow show().
        setPositiveButtonTextColors(color);
        setNegativeButtonTextColors(color);
        return this;
    }

    @Override
    public AlertDialogSample setLayoutRes(int res) {
        // Follows the same create-first order as setCustomView, so the inflated layout replaces
        // the default one.
        dialog.create();
        dialog.setContentView(res);
        return this;
    }

}
