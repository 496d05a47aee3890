/*
 * Gives the MVP activity a data-binding object by binding the container view right after the
 * superclass inflates it, with an empty initView.
 */
package com.quararen.frame.mvp;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FinalBindMvpActivity<P extends FinalMvpPresenter, B extends ViewDataBinding> extends FinalMvpActivity<P> {
    protected B binding;

    @Override
    protected void initView(View view) {
    }

    @Override
    protected View createContainerView(LayoutInflater inflater, int contentViewId) {
        View v = super.createContainerView(inflater, contentViewId);
        createBinding(v);
        return v;
    }

    /**
     * Binds only when the view's tag is a String; otherwise the current binding, null at first, is
     * returned unchanged.
     */
    protected B createBinding(View v) {
        if (null != v) {
            Object object = v.getTag();
            if (null == object || !(object instanceof String)) {
                return binding;
            }
            binding = DataBindingUtil.bind(v);
        }

        return binding;
    }
}
