/*
 * Builds every toast with Toast.makeText and then passes it to one app-wide style hook set
 * beforehand. All toasts share that look without ToastUtil knowing about it.
 */
package com.quararen.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Creates the toasts {@link ToastUtil} shows, letting the app style each of them once through
 * {@link #init(ToastStyle)}.
 */
public class ToastFactory {

    /**
     * Adjusts a toast (view, gravity, margins...) right after it is created.
     */
    public interface ToastStyle {
        void apply(Toast toast);
    }

    /**
     * Static and shared by every toast; while null, create returns the plain makeText result.
     */
    private static ToastStyle toastStyle;

    /**
     * 初始化toast样式; null keeps the system look.
     */
    public static void init(ToastStyle style) {
        toastStyle = style;
    }

    public static Toast create(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (toastStyle != null) {
            toastStyle.apply(toast);
        }
        return toast;
    }
}
