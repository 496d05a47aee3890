/*
 * Builds every screen the same way. Once the parameter check passes, it makes a vertical root with
 * an optional toolbar on top and a frame below that fills the rest of the height. It inflates the
 * subclass layout into that frame and then hands the view to the subclass hooks. The toolbar
 * background, title position and navigation icon come from overridable methods that are read once
 * while the toolbar is built. The title stays in step through onTitleChanged, which writes to
 * either a centered text view or the toolbar's own title. Dialogs go through a lazily made handler
 * that onDestroy closes.
 */
package com.quararen.frame;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.quararen.dialog.DialogHandlerImpl;
import com.quararen.dialog.IDialogHandler;

/**
 * activity基类
 * <p>
 * onCreate runs, in this order: {@link #checkData}, {@link #onActivityCreateStart},
 * building the content ({@link #requestLayoutId} inflated by {@link #createContainerView}, under
 * a toolbar when {@link #isToolBarEnable}), {@link #initView}, {@link #setViewData} and
 * {@link #observeLiveData}.
 */
public abstract class FinalActivity extends AppCompatActivity implements IActivityHandler {
    /**
     * Null when isToolBarEnable() returns false or before the root is built, which is why
     * hideToolbar and showTitle check it.
     */
    private Toolbar toolbar;
    /**
     * Centered title, present only when {@link #isTitleCenter()} is true.
     */
    private TextView titleView;
    /**
     * Frame under the toolbar that holds the inflated layout; it exists before createContainerView
     * runs, so inflation can use it as parent.
     */
    private FrameLayout contentParent;
    /**
     * Null when requestLayoutId() is 0, and passed as is to initView.
     */
    private View contentView;
    /**
     * Made on the first getDialogHandler call; it stays null if no dialog was ever asked for, so
     * onDestroy then has nothing to close.
     */
    private IDialogHandler dialogHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A screen whose parameters do not pass the check is closed before any view is built.
        if (!checkData(savedInstanceState)) {
            // finish() does not end this call, hence the return; the remaining hooks never run, so
            // toolbar and content stay null.
            finish();
            return;
        }
        // Runs before the content exists, so state set up here, such as a ViewModel, is ready for
        // initView and setViewData.
        onActivityCreateStart();
        setContentView(createRootView());
        initView(contentView);
        setViewData(savedInstanceState);
        observeLiveData();
    }

    /**
     * 布局id; 0 means no layout, and the content area stays empty.
     */
    protected abstract int requestLayoutId();

    /**
     * 填充界面数据, called once the views exist.
     */
    protected abstract void setViewData(Bundle savedInstanceState);

    /**
     * 参数检测
     *
     * @return true 验证通过, false 验证不通过 and the activity finishes
     */
    protected boolean checkData(Bundle savedInstanceState) {
        return true;
    }

    /**
     * Called after the check passed and before the content view is built.
     */
    @CallSuper
    protected void onActivityCreateStart() {
    }

    /**
     * 初始化控件
     *
     * @param view the inflated layout of {@link #requestLayoutId()}, null when there is none
     */
    protected void initView(View view) {
    }

    /**
     * 注册数据监听, called after {@link #setViewData}.
     */
    protected void observeLiveData() {
    }

    /**
     * Inflates the layout with the content area as parent, so its layout params are kept.
     */
    protected View createContainerView(LayoutInflater inflater, int contentViewId) {
        if (contentViewId == 0) {
            return null;
        }
        // attachToRoot is false because createRootView adds the result itself.
        return inflater.inflate(contentViewId, contentParent, false);
    }

    /**
     * 是否显示标题栏
     */
    protected boolean isToolBarEnable() {
        return true;
    }

    /**
     * 标题是否居中
     */
    protected boolean isTitleCenter() {
        return false;
    }

    /**
     * 返回按钮图标; 0 shows no navigation button.
     */
    protected int requestNavigationIcon() {
        return 0;
    }

    /**
     * 标题栏背景; null keeps the default.
     */
    protected Drawable requestToolBarBackground() {
        return null;
    }

    /**
     * Called first in onDestroy, while the window is still there.
     */
    protected void preDestroy() {
    }

    /**
     * 隐藏标题栏
     */
    public void hideToolbar() {
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    private View createRootView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (isToolBarEnable()) {
            toolbar = createToolbar();
            root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getToolbarHeight()));
        }
        contentParent = new FrameLayout(this);
        // Height 0 with weight 1 lets the frame take all the height the toolbar leaves: a 1920 px
        // tall root with a 168 px toolbar gives the frame 1752 px.
        root.addView(contentParent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // contentParent must be assigned before this call, since the inflater reads the layout
        // params from it.
        contentView = createContainerView(getLayoutInflater(), requestLayoutId());
        if (contentView != null) {
            contentParent.addView(contentView);
        }
        return root;
    }

    private Toolbar createToolbar() {
        Toolbar bar = new Toolbar(this);
        Drawable background = requestToolBarBackground();
        if (background != null) {
            bar.setBackground(background);
        }
        int navigationIcon = requestNavigationIcon();
        if (navigationIcon != 0) {
            bar.setNavigationIcon(navigationIcon);
            // The navigation button behaves like the back key.
            bar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (isTitleCenter()) {
            // Created only in centered mode; showTitle then writes here instead of to the toolbar,
            // so the title never shows twice.
            titleView = new TextView(this);
            titleView.setSingleLine(true);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            bar.addView(titleView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // Set here and not only by the caller, because showTitle below reads the field; without it
        // the first title would be dropped.
        toolbar = bar;
        // Titles set before the toolbar existed reached onTitleChanged while both views were null,
        // so the current title is copied in now.
        showTitle(getTitle());
        return bar;
    }

    private int getToolbarHeight() {
        TypedValue value = new TypedValue();
        // With resolveRefs true the theme reference is followed to the dimension, which value.data
        // then holds in complex unit form.
        if (getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        // Fallback when the theme lacks the attribute: 56dp, e.g. 168 px at density 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
    }

    /**
     * {@link #setTitle} ends up here, so the toolbar always shows the current title.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Before the toolbar exists this does nothing; createToolbar catches up.
        showTitle(title);
    }

    private void showTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        } else if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public FragmentManager getSupportFM() {
        return getSupportFragmentManager();
    }

    @Override
    public IDialogHandler getDialogHandler() {
        if (dialogHandler == null) {
            // Created with this activity as its host; later calls return the same instance.
            dialogHandler = new DialogHandlerImpl(this);
        }
        return dialogHandler;
    }

    @Override
    protected void onDestroy() {
        // Runs before the dialogs are closed and before super.onDestroy.
        preDestroy();
        // Dialogs still showing would leak the window once the activity is gone.
        if (dialogHandler != null) {
            dialogHandler.dismissLoadDialog();
            dialogHandler.dismissCustomDialog();
            dialogHandler.dismissProgressDialog();
        }
        super.onDestroy();
    }
}
