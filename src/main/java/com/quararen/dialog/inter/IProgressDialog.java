package com.quararen.dialog.inter;

/**
 * 进度对话框功能接口
 */
public interface IProgressDialog<T> extends IDialog<T> {

    /**
     * 设置进度值
     *
     * @param total    进度条最大值
     * @param progress 进度条当前值
     */
    T setProgress(long total, long progress);

    /**
     * 设置进度条是否为不明确模式
     */
    T setIndeterminate(boolean indeterminate);

    /**
     * 设置进度条信息
     */
    T setProgressMessage(String message);

    /**
     * 设置进度条样式
     *
     * @param style {@link android.app.ProgressDialog#STYLE_SPINNER}
     */
    T setProgressStyle(int style);

}
