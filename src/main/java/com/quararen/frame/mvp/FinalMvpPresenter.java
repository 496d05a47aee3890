/*
 * Presenter base that holds its view between attachView and detach, with isDetached being a null
 * check on that view. Subclasses implement parseIntent to validate incoming extras, and
 * getActivityHandler falls back to an empty handler when no view is attached.
 */
package com.quararen.frame.mvp;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.quararen.frame.IActivityHandler;
import com.quararen.logger.LogUtil;

public abstract class FinalMvpPresenter<V extends IBaseView> implements IBasePresenter<V> {
    protected V view;

    @Override
    public IActivityHandler getActivityHandler() {
        // A new empty handler is returned on each call while detached, so callers get an object
        // instead of a null dereference.
        if (isDetached()) {
            LogUtil.debug("you must call attach first or ui has finish");
            return new EmptyActivityHandlerImpl();
        }
        return view.getActivityHandler();
    }

    /**
     * 参数检测
     *
     * @param intent
     * @return true-参数检测通过，false-参数检测通不过
     */
    public abstract boolean parseIntent(Intent intent);

    @Override
    public void detach() {
        this.view = null;
    }

    /**
     * 为了方便lifecycleObserver使用LifecycleEventObserve.observe使用
     */
    protected Lifecycle getLifecycle() {
        // When detached the view is null, so LifecycleUtil reaches its failure branch: it throws
        // when DEBUG is set, otherwise it returns null.
        return LifecycleUtil.getLifecycle2(view);
    }

    public boolean isDetached() {
        return null == this.view;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }
}
