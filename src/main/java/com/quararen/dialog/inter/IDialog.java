/*
 * Common contract for the dialog wrappers: setters and show return T so calls can be chained, and
 * getDialog exposes the underlying Android Dialog.
 */
package com.quararen.dialog.inter;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * dialog功能接口
 */
public interface IDialog<T> {
    /*标题*/
    T setTitle(String title);

    /*信息值*/
    T setMessage(String message);

    /*信息值文字资源*/
    T setMessageRes(int resId);

    /*dialog主题*/
    T setThemeRes(int resId);

    T setCancelable(boolean flag);

    T setCanceledOnTouchOutside(boolean cancel);

    T show();

    /**
     * DialogHandlerImpl checks this before every dismiss call.
     */
    boolean isShowing();

    void cancel();

    void dismiss();

    T setOnCancelListener(DialogInterface.OnCancelListener onCancelListener);

    T setOnDismissListener(DialogInterface.OnDismissListener onDismissListener);

    T setOnShowListener(DialogInterface.OnShowListener onShowListener);

    Dialog getDialog();


}
