/*
 * Drives a fragment through fixed hooks. Data and observers are set up once in onCreate. View work
 * runs each time the view is created, which can happen again when the fragment comes back from the
 * back stack. The layout is inflated from requestLayoutId, and there is no view at all when it is
 * 0. Like the activity base, it exposes the host activity, its fragment manager and a lazily made
 * dialog handler that onDestroy closes.
 */
package com.quararen.frame;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quararen.dialog.DialogHandlerImpl;
import com.quararen.dialog.IDialogHandler;

/**
 * fragment基类
 * <p>
 * onCreate runs {@link #onFragmentCreateStart}, {@link #initData} with the arguments and
 * {@link #observeLiveData}; once the view exists {@link #initView} and {@link #setViewData} run.
 */
public abstract class FinalFragment extends Fragment implements IActivityHandler {
    /**
     * Made on the first getDialogHandler call and null until then.
     */
    private IDialogHandler dialogHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so a ViewModel made here is ready for initData and observeLiveData.
        onFragmentCreateStart();
        // Never null, so subclasses can read it without a check; an empty bundle means no
        // arguments.
        Bundle arguments = getArguments();
        initData(arguments != null ? arguments : new Bundle());
        // Here rather than in onViewCreated, so observers are registered once per instance and not
        // again with each new view.
        observeLiveData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null view means the fragment manager never calls onViewCreated, so initView and
        // setViewData do not run.
        return createContainerView(inflater, container, requestLayoutId());
    }

    /**
     * initView runs here rather than in onCreateView, so getView() already returns the view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setViewData(savedInstanceState);
    }

    /**
     * 布局id; 0 creates no view.
     */
    protected abstract int requestLayoutId();

    /**
     * 填充界面数据, called each time the view has been created.
     */
    protected abstract void setViewData(Bundle savedInstanceState);

    /**
     * Called first in onCreate.
     */
    @CallSuper
    protected void onFragmentCreateStart() {
    }

    /**
     * 解析参数
     *
     * @param bundle the fragment arguments, an empty bundle when none were set
     */
    protected void initData(Bundle bundle) {
    }

    /**
     * 注册数据监听, called once per fragment, after {@link #initData}.
     */
    protected void observeLiveData() {
    }

    /**
     * 初始化控件
     */
    protected void initView(View view) {
    }

    protected View createContainerView(LayoutInflater inflater, ViewGroup container, int contentViewId) {
        if (contentViewId == 0) {
            return null;
        }
        return inflater.inflate(contentViewId, container, false);
    }

    @Override
    public Activity getActivityContext() {
        // Null while the fragment is not attached.
        return getActivity();
    }

    /**
     * The fragment manager of the hosting activity, not the child one.
     */
    @Override
    public FragmentManager getSupportFM() {
        return requireActivity().getSupportFragmentManager();
    }

    @Override
    public IDialogHandler getDialogHandler() {
        if (dialogHandler == null) {
            // requireActivity throws IllegalStateException when the fragment is not attached; the
            // handler keeps the activity it got on the first call.
            dialogHandler = new DialogHandlerImpl(requireActivity());
        }
        return dialogHandler;
    }

    @Override
    public void onDestroy() {
        if (dialogHandler != null) {
            dialogHandler.dismissLoadDialog();
            dialogHandler.dismissCustomDialog();
            dialogHandler.dismissProgressDialog();
        }
        super.onDestroy();
    }
}
