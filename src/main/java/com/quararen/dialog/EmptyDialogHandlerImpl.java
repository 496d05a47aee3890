/*
 * Implements the dialog handler contract with no effect: every show method returns null and every
 * dismiss method does nothing. Callers of DialogHandlerImpl already have to handle null, which it
 * returns when its activity is gone or reflection fails. This class can therefore stand in
 * wherever no dialogs should appear, without changes at the call sites.
 */
package com.quararen.dialog;

import android.content.DialogInterface;

import com.quararen.dialog.inter.ICustomDialog;
import com.quararen.dialog.inter.ILoadDialog;
import com.quararen.dialog.inter.IProgressDialog;

/**
 * 空实现
 */
public class EmptyDialogHandlerImpl implements IDialogHandler {

    /**
     * All four custom overloads ignore their arguments, listeners included, so no click callback
     * passed here is ever invoked.
     */
    @Override
    public ICustomDialog showCustomDialog(String title, String msg) {
        return null;
    }

    @Override
    public ICustomDialog showCustomDialog(String title, String msg, DialogInterface.OnClickListener listener) {
        return null;
    }

    @Override
    public ICustomDialog showCustomDialog(String title, String msg, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        return null;
    }

    @Override
    public ICustomDialog showCustomDialog(String title, String msg, String btnTitle1, DialogInterface.OnClickListener listener1, String btnTitle2, DialogInterface.OnClickListener listener2) {
        return null;
    }

    @Override
    public void dismissCustomDialog() {

    }

    @Override
    public ILoadDialog showLoadDialog() {
        return null;
    }

    @Override
    public ILoadDialog showLoadDialog(String title, String msg) {
        return null;
    }

    @Override
    public void dismissLoadDialog() {

    }

    @Override
    public IProgressDialog showProgressDialog(long total, long progress) {
        return null;
    }

    @Override
    public void dismissProgressDialog() {

    }
}
