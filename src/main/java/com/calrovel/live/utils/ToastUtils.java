/*
 * Thin static front for ToastUtil that passes the context and the message through unchanged, under
 * two method names.
 */
package com.calrovel.live.utils;

import android.content.Context;

import com.quararen.toast.ToastUtil;

/**
 * Short toasts from any thread; empty messages are ignored and a newer toast replaces the one
 * still showing (see {@link ToastUtil}).
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        ToastUtil.show(context, message);
    }

    public static void showToast(Context context, String message) {
        ToastUtil.showToast(context, message);
    }
}
