/*
 * Fragment counterpart of the bound MVP activity: the view the superclass creates is bound
 * straight away and kept in the binding field.
 */
package com.quararen.frame.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FinalBindMvpFragment<P extends FinalMvpPresenter, B extends ViewDataBinding> extends FinalMvpFragment<P> {
    protected B binding;

    @Override
    protected void initView(View view) {

    }

    @Override
    protected View createContainerView(LayoutInflater inflater, ViewGroup container, int contentViewId) {
        View v = super.createContainerView(inflater, container, contentViewId);
        createBinding(v);
        return v;
    }

    /**
     * A null view or a view whose tag is not a String leaves binding as it was, null until a bind
     * succeeds.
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
