/*
 * Makes the fragment's ViewModel from its first generic argument at the very start of onCreate,
 * before any other hook.
 */
package com.quararen.frame.mvvm;

import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProviders;

import com.quararen.frame.FinalFragment;
import com.quararen.frame.mvp.MvpTypeUtil;
import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * mvvm模式fragment基类: the ViewModel is created from the first generic argument, scoped to this
 * fragment, and gets the fragment arguments through {@link ViewModelFactory}.
 */
public abstract class FinalVMFragment<M extends BaseViewModel> extends FinalFragment {
    /**
     * Null when the subclass names no ViewModel class as generic argument.
     */
    protected M viewModel;

    @CallSuper
    @Override
    protected void onFragmentCreateStart() {
        super.onFragmentCreateStart();
        // Runs before initData and observeLiveData, so both already see viewModel.
        viewModel = createViewModel();
    }

    protected M createViewModel() {
        Class<? extends BaseViewModel> modelClass = MvpTypeUtil.findTypeArgument(getClass(), BaseViewModel.class);
        if (modelClass == null) {
            return null;
        }
        // Passes the raw arguments, which may be null, not the empty bundle that initData
        // receives; requireActivity throws when the fragment is detached.
        ViewModelFactory factory = new ViewModelFactory(requireActivity().getApplication(), getArguments());
        return (M) ViewModelProviders.of(this, factory).get(modelClass);
    }
}
