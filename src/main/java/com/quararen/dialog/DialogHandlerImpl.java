/*
 * Shows, updates and dismisses three kinds of dialog (custom alert, loading and progress) for one
 * activity. Each dialog object is built lazily by reflection from a class that the shared static
 * factory supplies. It is then cached in a field and reused by every later show call. The activity
 * is held weakly, so a dialog that has not yet been created gives null once the activity is gone.
 * The post methods pack their arguments into a Message for a handler bound to the main looper.
 * That handler's handleMessage calls the matching show or dismiss method, so other threads can
 * drive the dialogs.
 */
package com.quararen.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quararen.dialog.inter.ICustomDialog;
import com.quararen.dialog.inter.ILoadDialog;
import com.quararen.dialog.inter.IProgressDialog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class DialogHandlerImpl implements IDialogHandler {

    /**
     * Held weakly so this object does not keep the activity alive; every use goes through get()
     * and may see null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Static, so one factory serves every instance; replacing it only affects dialogs an instance
     * has not yet created, because each instance keeps the dialog it already built.
     */
    private static IDialogFactory dialogFactory = new IDialogFactory.DefaultDialogFactory();
    private ILoadDialog loadDialog;
    private IProgressDialog progressDialog;
    private ICustomDialog customDialog;

    /**
     * 切换DialogFactory的实现,自定义{@link ILoadDialog},{@link ICustomDialog},{@link IProgressDialog}的实现
     *
     * @param factory 对应的新的实现类
     */
    public static void setDialogFactory(IDialogFactory factory) {
        dialogFactory = factory;
    }

    public DialogHandlerImpl(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent the
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_LOAD_DIALOG:
                    showLoadDialog();
                    break;
                case MSG_DISMISS_LOAD_DIALOG:
                    dismissLoadDialog();
                    break;
                case MSG_SHOW_CUSTOM_DIALOG:
                    // The keys must match those written in postShowCustomDialog; a missing key
                    // yields a null title or message.
                    showCustomDialog(msg.getData().getString("Title"), msg.getData().getString("Msg"));
                    break;
                case MSG_DISMISS_CUSTOM_DIALOG:
                    dismissCustomDialog();
                    break;
                case MSG_UPDATE_PROGRESS:
                    // Missing values default to 0, so a message without data shows progress 0 of
                    // 0.
                    long total = msg.getData().getLong("Total", 0);
                    long progress = msg.getData().getLong("Progress", 0);
                    showProgressDialog(total, progress);
                    break;
                case MSG_DISMISS_PROGRESS_DIALOG:
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 通过handler 在主线程中关闭对话框
     */
    public void postDismissCustomDialog() {
        Message ms = handler.obtainMessage(MSG_DISMISS_CUSTOM_DIALOG);
        handler.sendMessage(ms);
    }

    /**
     * 通过handler 在主线程中关闭对话框
     */
    public void postDismissLoadDialog() {
        Message ms = handler.obtainMessage(MSG_DISMISS_LOAD_DIALOG);
        handler.sendMessage(ms);
    }

    /**
     * 通过handler 在主线程中关闭对话框
     */
    public void postDismissProgressDialog() {
        Message ms = handler.obtainMessage(MSG_DISMISS_PROGRESS_DIALOG);
        handler.sendMessage(ms);
    }

    /**
     * 通过handler 在主线程中显示对话框
     */
    public void postShowLoadDialog() {
        Message ms = handler.obtainMessage(MSG_SHOW_LOAD_DIALOG);
        handler.sendMessage(ms);
    }

    /**
     * Needs a public constructor taking a single Context, since getConstructor finds only public
     * ones. Any reflection failure is printed and swallowed and gives null, the same result as a
     * collected activity, so callers treat null as "could not show".
     */
    private <T> T createDialog(Class<T> classObj) {
        if (hasActivity()) {
            try {
                Constructor<T> constructor = classObj.getConstructor(Context.class);
                return constructor.newInstance(activityRef.get());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private boolean hasActivity() {
        return null != activityRef.get();
    }

    /**
     * 通过handler 在主线程中显示对话框
     */
    public void postShowCustomDialog(String title, String msg) {
        Message ms = handler.obtainMessage(MSG_SHOW_CUSTOM_DIALOG);
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putString("Msg", msg);
        ms.setData(bundle);
        handler.sendMessage(ms);
    }

    /**
     * 显示自定义样式对话框
     *
     * @param title 标题
     * @param msg   信息值
     */
    @Override
    public ICustomDialog showCustomDialog(String title, String msg) {
        return showCustomDialog(title, msg, null, null);
    }

    @Override
    public ICustomDialog showCustomDialog(String title, String msg, DialogInterface.OnClickListener listener) {
        return showCustomDialog(title, msg, listener, null);
    }

    @Override
    public ICustomDialog showCustomDialog(String title, String msg, DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        // Like the other overloads, this returns null when the activity has been collected. The
        // ok label goes to the negative button and cancel to the positive one, because of the
        // argument order below.
        Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        return showCustomDialog(title, msg, activity.getString(R.string.ok), listener1, activity.getString(R.string.cancel), listener2);
    }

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
    @Override
    public ICustomDialog showCustomDialog(String title, String msg, String btnTitle1, DialogInterface.OnClickListener listener1, String btnTitle2, DialogInterface.OnClickListener listener2) {
        // The cached dialog is dismissed first because this same object is reconfigured and shown
        // again.
        dismissCustomDialog();
        if (customDialog == null) {
            customDialog = createDialog(dialogFactory.getCustomDialogClass());
        }

        if (customDialog == null) {
            return null;
        }

        customDialog.setTitle(title);
        customDialog.setMessage(msg);
        // btnTitle1 goes to the negative button and btnTitle2 to the positive one.
        customDialog.setNegativeButton(btnTitle1, listener1);
        customDialog.setPositiveButton(btnTitle2, listener2);
        customDialog.show();
        return customDialog;
    }

    /**
     * 关闭自定义对话框
     */
    @Override
    public void dismissCustomDialog() {
        // The isShowing check skips dismiss for a dialog that was never shown or is already
        // closed.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }

    @Override
    public ILoadDialog showLoadDialog() {
        return showLoadDialog(null, null);
    }

    /**
     * 显示加载对话框
     *
     * @param title 标题
     * @param msg   信息值
     */
    @Override
    public ILoadDialog showLoadDialog(String title, String msg) {
        // Same dismiss-then-reuse order as the custom dialog; from the no-argument overload the
        // title and message are null.
        dismissLoadDialog();
        if (loadDialog == null) {
            loadDialog = createDialog(dialogFactory.getLoadDialogClass());
        }

        if (loadDialog == null) {
            return null;
        }

        loadDialog.setTitle(title);
        loadDialog.setMessage(msg);
        loadDialog.show();

        return loadDialog;
    }

    /**
     * 关闭加载对话框
     */
    @Override
    public void dismissLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * 通过handler 在主线程中更新进度
     *
     * @param total    最大进度值
     * @param progress 当前进度值
     */
    public void postUpdateProgress(long total, long progress) {
        Message ms = handler.obtainMessage(MSG_UPDATE_PROGRESS);
        Bundle bundle = new Bundle();
        bundle.putLong("Total", total);
        bundle.putLong("Progress", progress);
        ms.setData(bundle);
        handler.sendMessage(ms);
    }

    /**
     * 显示进度对话框
     *
     * @param total    最大进度值
     * @param progress 当前进度值
     */
    @Override
    public IProgressDialog showProgressDialog(long total, long progress) {
        // Indeterminate mode and horizontal style are set only once, when the dialog is first
        // created. Unlike the other show methods, this one does not dismiss first, so calls such
        // as postUpdateProgress(100, 40) and then (100, 80) update the open dialog in place.
        if (progressDialog == null) {
            progressDialog = createDialog(dialogFactory.getProgressDialogClass());

            if (progressDialog == null) {
                return null;
            }

            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }

        // show() runs on every update, even while the dialog is already showing.
        progressDialog.setProgress(total, progress);
        progressDialog.show();
        return progressDialog;
    }


    /**
     * 关闭进度对话框
     */
    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Resets the cached instance to 0 of 0 before closing it; the next showProgressDialog
            // reuses this same object.
            progressDialog.setProgress(0, 0);
            progressDialog.dismiss();
        }
    }

}
