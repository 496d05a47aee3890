/*
 * Hides the soft keyboard by asking the system input method manager to close it for the given
 * view's window.
 */
package com.quararen.ut;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具类
 */
public class SoftInputUtil {

    /**
     * 隐藏软键盘 opened for the window of the given view.
     */
    public static void hide(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides it unconditionally; a view without a window has a null token, and then
            // nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
