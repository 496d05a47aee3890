/*
 * Recycler view holder that tries to attach a data binding to its item view when it is built and,
 * if that worked, pushes each item into the layout's item variable and applies it at once.
 */
package com.quararen.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;

public class BindingViewHolder<T, B extends ViewDataBinding> extends BaseViewHolder {

    protected B binding;

    public BindingViewHolder(View view) {
        super(view);
        try {
            binding = DataBindingUtil.bind(view);
        } catch (Exception e) {
            // the view is not a data binding layout; binding stays null
        }
    }

    public void bind(T item) {
        if(binding != null){
            binding.setVariable(BR.item, item);
            binding.executePendingBindings();
        }
    }
}
