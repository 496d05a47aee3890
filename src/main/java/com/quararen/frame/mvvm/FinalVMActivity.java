/*
 * Turns the first generic argument into a ViewModel before the content is built, so the subclass
 * hooks can use it.
 */
package com.quararen.frame.mvvm;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProviders;

import com.quararen.frame.FinalActivity;
import com.quararen.frame.mvp.MvpTypeUtil;
import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * mvvm模式activity基类: the ViewModel is created from the first generic argument, scoped to this
 * activity, and gets the intent extras through {@link ViewModelFactory}.
 */
public abstract class FinalVMActivity<M extends BaseViewModel> extends FinalActivity {
    /**
     * Null when the subclass names no ViewModel class as generic argument.
     */
    protected M viewModel;

    @CallSuper
    @Override
    protected void onActivityCreateStart() {
        super.onActivityCreateStart();
        // onActivityCreateStart runs before setContentView, so initView and setViewData already
        // see viewModel.
        viewModel = createViewModel();
    }

    protected M createViewModel() {
        Class<? extends BaseViewModel> modelClass = MvpTypeUtil.findTypeArgument(getClass(), BaseViewModel.class);
        if (modelClass == null) {
            return null;
        }
        ViewModelFactory factory = new ViewModelFactory(getApplication(), getIntent().getExtras());
        // The provider keeps the instance in the activity's store, so a recreated activity gets
        // the same ViewModel back.
        return (M) ViewModelProviders.of(this, factory).get(modelClass);
    }
}
