package com.galmeto.base;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.quararen.frame.FinalActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity base for screens without a view model: the toolbar look and page analytics of
 * {@link BaseActivity}.
 */
public abstract class SimpleBaseActivity extends FinalActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected int requestNavigationIcon() {
        return R.drawable.btn_back_black;
    }

    @Override
    protected Drawable requestToolBarBackground() {
        return ContextCompat.getDrawable(this, R.drawable.base_shape_toolbar_bg);
    }

    @Override
    protected boolean isTitleCenter() {
        return true;
    }
}
