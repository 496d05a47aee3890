/*
 * Funnels every public variant into one private show, which drops empty text, resolves a context
 * and posts the display to the main thread. There the previous toast is cancelled before the new
 * one, built by ToastFactory, is shown.
 */
package com.quararen.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;

/**
 * toast工具类: callable from any thread; a new toast replaces the one still showing, and empty
 * messages are ignored. A null context falls back to the application context.
 */
public class ToastUtil {

    /**
     * Read and written only inside the main-thread runnable, so it always holds the last toast
     * shown and the next call can cancel it.
     */
    private static Toast currentToast;

    /**
     * All four public methods are aliases of the same short-duration show.
     */
    public static void show(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, final CharSequence message, final int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The application context keeps a toast from holding on to a finished activity.
        Context source = context != null ? context.getApplicationContext() : null;
        // AppCache is used when no context was passed or it yields no application context; if that
        // is null too, nothing is shown.
        final Context appContext = source != null ? source : AppCache.getContext();
        if (appContext == null) {
            return;
        }
        // Toasts must be made and shown on a looper thread, so a call from a background thread is
        // posted to the main thread.
        MainThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (currentToast != null) {
                    currentToast.cancel();
                }
                currentToast = ToastFactory.create(appContext, message, duration);
                currentToast.show();
            }
        });
    }
}
