/*
 * Detects the soft keyboard opening and closing by watching global layout passes of a view and
 * comparing the root view height with the visible window frame. Each layout pass recomputes the
 * hidden height and flips keyboardVisible only when it crosses the 100 px threshold, then notifies
 * the listeners. Listeners live in a static list shared by every instance, so release on any
 * instance clears them for all.
 */
package com.quararen.ut.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.quararen.ut.ScreenUtil;

import java.util.LinkedList;
import java.util.List;

public class KeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View view;
    private boolean keyboardVisible;
    private int keyboardHeight;
    private static final List<SoftKeyboardStateListener> listeners = new LinkedList<>();

    public KeyboardStateHelper(View view) {
        this(view, false);
    }
    public KeyboardStateHelper(View view, boolean keyboardVisible) {
        this.view = view;
        this.keyboardVisible = keyboardVisible;
        // Layout passes reach onGlobalLayout from here on, until release removes this listener.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static void addListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }

    public void setKeyboardVisible(boolean keyboardVisible) {
        this.keyboardVisible = keyboardVisible;
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public interface SoftKeyboardStateListener {
        void onKeyboardOpened(int keyboardHeightInPx);
        void onKeyboardClosed();
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);

        // height hidden from the visible frame, beyond the navigation bar, is taken as the keyboard
        final int heightDiff = view.getRootView()
                .getHeight() - (r.bottom - r.top) - ScreenUtil.getNavigationBarHeight(view.getContext());
        // Example: a root height of 2000, a visible frame of 1200 and a navigation bar of 120 give
        // a difference of 680, read as an open keyboard of 680 px; a difference of exactly 100
        // changes neither state.
        if (!keyboardVisible && heightDiff > 100) {
            keyboardVisible = true;
            notifyKeyboardShown(heightDiff);
        } else if (keyboardVisible && heightDiff < 100) {
            keyboardVisible = false;
            notifyKeyboardHidden();
        }
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        // Only the latest opened height is stored; closing leaves it unchanged.
        this.keyboardHeight = keyboardHeight;
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardOpened(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardHidden() {
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardClosed();
            }
        }
    }

    public void release(){
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        listeners.clear();
    }
}
