package com.quararen.dialog;

import android.content.DialogInterface;

import com.quararen.dialog.inter.ICustomDialog;
import com.quararen.dialog.inter.ILoadDialog;
import com.quararen.dialog.inter.IProgressDialog;

/**
 * The message codes are the Message.what values DialogHandlerImpl posts to its main-thread
 * handler; they must stay distinct. Show methods may return null when no dialog could be shown.
 */
public interface IDialogHandler {
    int MSG_SHOW_CUSTOM_DIALOG = 0x0011;
    int MSG_DISMISS_CUSTOM_DIALOG = 0x0012;
    int MSG_SHOW_LOAD_DIALOG = 0x0013;
    int MSG_DISMISS_LOAD_DIALOG = 0x0014;
    int MSG_UPDATE_PROGRESS = 0x0015;
    int MSG_DISMISS_PROGRESS_DIALOG = 0x0016;
    
    /**
     * 显示自定义样式对话框
     *
     * @param title 标题
     * @param msg   信息值
     */
    ICustomDialog showCustomDialog(String title, String msg);

    /**
     * The listener is attached to the first button, which DialogHandlerImpl sets as the negative
     * one.
     */
    ICustomDialog showCustomDialog(String title, String msg, DialogInterface.OnClickListener listener);

    /**
     * listener1 belongs to the first button and listener2 to the second; DialogHandlerImpl gives
     * them the ok and cancel labels.
     */
    ICustomDialog showCustomDialog(String title, String msg, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2);

    /**
     * 显示自定义样式对话框
     *
     * @param title     标题
     * @param msg       信息值
     * @param btnTitle1 按钮1显示的文字
     * @param listener1 按钮1点击事件
     * @param btnTitle2 按钮2显示的文字
     * @param listener2 按钮2点击事件
     */
    ICustomDialog showCustomDialog(String title, String msg, String btnTitle1, DialogInterface.OnClickListener listener1, String btnTitle2, DialogInterface.OnClickListener listener2);

    /**
     * 关闭自定义对话框
     */
    void dismissCustomDialog();

    /**
     * Shows a loading dialog with no title and no message.
     */
    ILoadDialog showLoadDialog();

    /**
     * 显示加载对话框
     *
     * @param title 标题
     * @param msg   信息值
     */
    ILoadDialog showLoadDialog(String title, String msg);

    /**
     * 关闭加载对话框
     */
    void dismissLoadDialog();

    /**
     * 显示进度对话框
     *
     * @param total    最大进度值
     * @param progress 当前进度值
     */
    IProgressDialog showProgressDialog(long total, long progress);

    /**
     * 关闭进度对话框
     */
    void dismissProgressDialog();
}
