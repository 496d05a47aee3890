/*
 * Base fragment that keeps its attached context and an inflater and reports pause and resume to
 * Umeng analytics. It shows or hides a reused loading dialog driven by its view model's loading
 * LiveData. It also wraps EventBus registration so that repeated calls are harmless. The dialog is
 * shown against the host activity and closed when the fragment's view is destroyed.
 */
package com.galmeto.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.quararen.frame.mvvm.FinalVMFragment;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.imageloader.ImageLoader;
import com.galmeto.base.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment<M extends BaseViewModel> extends FinalVMFragment<M> {

    protected Context mContext ;
    /**
     * Inflater of the attached context, for views made outside the layout; set in onAttach.
     */
    protected LayoutInflater mInflater;
    private LoadingDialog loadDialog = null;
    protected void hideLoadDialog() {
        if (loadDialog != null) {
            loadDialog.cancelLoadingDialog();
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the analytics calls in onPause and onResume, which therefore need onAttach to
        // have run.
        mContext = context ;
        mInflater = LayoutInflater.from(context);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog so it does not stay on screen after the fragment's view is gone.
        hideLoadDialog();
    }

    @Override
    protected void onFragmentCreateStart() {
        super.onFragmentCreateStart();
        if (viewModel != null) {
            // observe(this) uses the fragment itself as the lifecycle owner; a true value shows
            // the dialog with no tip, and false cancels it.
            viewModel.getShowLoadingLiveData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean isShow) {
                    if (isShow) {
                        showLoadDialog(null);
                    } else {
                        hideLoadDialog();
                    }
                }
            });
        }
    }

    @Override public void onPause() {
        MobclickAgent.onPause(mContext);
        ImageLoader.load((Object) this);
        MobclickAgent.onPause(mContext);
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
       ImageLoader.cancel(this);
    }

    protected void registEventBus(Object subscriber) {
        // EventBus throws if the same subscriber registers twice, so this check turns a repeated
        // call into a no-op.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    protected void showLoadDialog(@Nullable String tip) {
        if (loadDialog == null) {
            loadDialog = new LoadingDialog();
        }
        // Shown against getActivity(), which is null while the fragment is detached.
        loadDialog.showLoadingDialog(getActivity(), tip);
    }

    protected void unregisterEventBus(Object subscriber) {
        // Unregisters only a registered subscriber, so calling this without a prior registration
        // does nothing.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
