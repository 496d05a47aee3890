/*
 * Interface for a loading dialog. Its setters and show return the implementing type T, so a caller
 * can configure and show the dialog in one chain, while the query and close calls return nothing.
 */
package com.quararen.dialog.inter;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 加载对话框功能接口
 * <p>
 * Setters return T so calls can be chained on the same dialog.
 */
public interface ILoadDialog<T> {
    /*标题*/
    T setTitle(String title);

    /*标题文字资源*/
    T setTitleRes(int titleRes);

    /*信息值*/
    T setMessage(String message);

    /*信息值文字资源*/
    T setMessageRes(int messageRes);

    T setCancelable(boolean cancelable);

    T setCanceledOnTouchOutside(boolean canceledOnTouchOutside);

    T setOnCancelListener(DialogInterface.OnCancelListener listener);

    T setOnDismissListener(DialogInterface.OnDismissListener listener);

    T setOnShowListener(DialogInterface.OnShowListener listener);

    T show();

    boolean isShowing();

    void cancel();

    void dismiss();

    /**
     * The underlying platform dialog.
     */
    Dialog getDialog();
}
