/*
 * Base activity that forwards event-bus, theme, permission and lifecycle hooks to an
 * ActivityProxyImpl and reports pause and resume to Umeng analytics. It binds its view model's
 * toast and loading LiveData to a toast and to a reused loading dialog. The proxy is created in
 * onActivityCreateStart, so the delegating methods need that step to have run first. Subclasses
 * get a default toolbar icon and background, centered titles and acceptance of any saved state.
 */
package com.galmeto.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import com.quararen.frame.mvvm.FinalVMActivity;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.quararen.permission.PermissionHelper;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<M extends BaseViewModel> extends FinalVMActivity<M>
    implements IActivityProxy {
    /**
     * Null until onActivityCreateStart, and every delegating method dereferences it.
     */
    private ActivityProxyImpl activityProxy = null;
    /**
     * Created on the first showLoadDialog call and reused afterwards.
     */
    private LoadingDialog loadDialog = null;
    /**
     * The activity's inflater, for views made outside the layout; set in onActivityCreateStart.
     */
    protected LayoutInflater mInflater;

    @NonNull @Override public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return activityProxy.bindUntilEvent(event);
    }

    @Override public void changeTheme() {
        activityProxy.changeTheme();
    }
    @Override public PermissionHelper getPermissionHelper() {
        return activityProxy.getPermissionHelper();
    }

    protected void hideLoadDialog() {
        if (loadDialog != null) {
            loadDialog.cancelLoadingDialog();
        }
    }

    @Override
    protected void onActivityCreateStart() {
        // Created at the start of the create path, so later hooks such as onStart and onDestroy
        // find it set.
        activityProxy = new ActivityProxyImpl(this);
        mInflater = getLayoutInflater();
        super.onActivityCreateStart();
        LogUtil.verbose("onCreate--> " + BaseActivity.class.getName());
        // Activities without a view model skip both observers.
        if (viewModel != null) {
            // observe(this) ties the observers to this activity's lifecycle, so they are removed
            // once it is destroyed.
            viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String msg) {
                    ToastUtil.show(BaseActivity.this, msg);
                }
            });
            viewModel.getShowLoadingLiveData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean isShow) {
                    // Unboxes the Boolean; true shows the dialog with no tip, and false cancels
                    // it.
                    if (isShow) {
                        showLoadDialog(null);
                    } else {
                        hideLoadDialog();
                    }
                }
            });
        }
    }


    @Override protected void onDestroy() {
        activityProxy.onDestroy();
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        activityProxy.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        activityProxy.onResume();
    }
    @Override protected void onStart() {
        super.onStart();
        activityProxy.onStart();
    }

    @Override
    protected void preDestroy() {
        // Closes the loading dialog before destruction, so it does not outlive the window.
        hideLoadDialog();
    }

    @Override public void registerEventBus(Object object) {
        activityProxy.registerEventBus(object);
    }
    @Override
    protected int requestNavigationIcon() {
        return R.drawable.btn_back_black;
    }

    @Override
    protected Drawable requestToolBarBackground() {
        // Resolves the drawable from requestToolBarBackgroundRes, so subclasses need to override
        // only the resource id.
        return ContextCompat.getDrawable(this, requestToolBarBackgroundRes());
    }

    protected int requestToolBarBackgroundRes() {
        return R.drawable.base_shape_toolbar_bg;
    }

    protected void showLoadDialog(@Nullable String tip) {
        if (loadDialog == null) {
            loadDialog = new LoadingDialog();
        }
        loadDialog.showLoadingDialog(this, tip);
    }

    @Override public void unregisterEventBus(Object object) {
        activityProxy.unregisterEventBus(object);
    }

    @Override
    protected boolean checkData(Bundle savedInstanceState) {
        // Accepts any saved state; subclasses override it to reject one.
        return true;
    }
    @Override
    protected void initView(View view) {
    }
    @Override
    protected boolean isTitleCenter() {
        return true;
    }

}
