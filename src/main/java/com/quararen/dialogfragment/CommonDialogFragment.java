/*
 * A DialogFragment whose content view is passed to show instead of being inflated, with its
 * gravity and outside-touch setting copied in by Builder. Call build, then show(fragmentManager,
 * view). onStart then clears the window background, sizes the window to its content and applies
 * the gravity.
 */
package com.quararen.dialogfragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 通用弹窗: shows a view built by the caller in a borderless, transparent dialog window placed by
 * the gravity given to the {@link Builder}.
 */
public class CommonDialogFragment extends DialogFragment {

    /**
     * These defaults match the Builder's, so a fragment created with new still centres and closes
     * on an outside touch.
     */
    private int gravity = Gravity.CENTER;
    private boolean canceledOnTouchOutside = true;
    private View contentView;

    /**
     * 显示弹窗, with view as its content.
     */
    public void show(FragmentManager fragmentManager, View view) {
        this.contentView = view;
        // The class's simple name serves as the tag, so two of these dialogs shown at once share
        // the same tag.
        show(fragmentManager, getClass().getSimpleName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; a theme of 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // The content view is not saved with the state; a recreated dialog has nothing to show.
        if (contentView == null) {
            // Unlike a plain dismiss, this does not throw when the state has already been saved.
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            // A view shown before still sits in the old window's layout.
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // Returns null when no view was given, and the dialog is dismissing in that case anyway.
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment does not show a dialog.
        if (getDialog() == null) {
            return;
        }
        // Dialog.setCanceledOnTouchOutside(true) makes the dialog cancelable again, so a dialog made
        // not cancelable (a forced update) is left so.
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside && isCancelable());
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent background removes the default frame, so only the content view draws.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = gravity;
            // WRAP_CONTENT in both directions lets the content, not the theme, decide the window
            // size.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * 弹窗构建器
     */
    public static class Builder {
        private int gravity = Gravity.CENTER;
        private boolean canceledOnTouchOutside = true;

        /**
         * 弹窗位置, a {@link Gravity} value.
         */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 点击外部是否关闭
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Each build makes a new fragment, so one Builder can make several.
         */
        public CommonDialogFragment build() {
            CommonDialogFragment fragment = new CommonDialogFragment();
            fragment.gravity = gravity;
            fragment.canceledOnTouchOutside = canceledOnTouchOutside;
            return fragment;
        }
    }
}
