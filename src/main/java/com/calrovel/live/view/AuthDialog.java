/*
 * Turns the app's shared CommDialog into an identity-verification prompt. show forwards every
 * argument unchanged and wraps the caller's callback in a CommDialog.Callback that relays confirm
 * and cancel, skipping them when the callback is null.
 */
package com.calrovel.live.view;

import android.content.Context;

import com.galmeto.base.dialog.CommDialog;

/**
 * Asks the user to pass identity verification before an action that needs it (for example
 * link-mic). It is the app's confirm dialog with its own callback type: confirm reports
 * {@link Callback#onOK()}, the cancel button, back and outside touches report
 * {@link Callback#onCancel()}; with mustChoose only the buttons close it.
 */
public class AuthDialog {

    /**
     * One CommDialog per AuthDialog, reused by every call to show.
     */
    private final CommDialog commDialog = new CommDialog();

    /**
     * @param sureColorRes color resource of the confirm text
     * @param cancelText   empty hides the cancel button
     * @param callback     may be null
     */
    public void show(Context context, String title, String content, boolean mustChoose, int sureColorRes,
                     String sureText, String cancelText, final Callback callback) {
        // Each CommDialog outcome is relayed to exactly one of the caller's two methods.
        commDialog.CommDialog(context, title, content, mustChoose, sureColorRes, sureText, cancelText,
                new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        if (callback != null) {
                            callback.onOK();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
    }

    public interface Callback {
        void onOK();

        void onCancel();
    }
}
