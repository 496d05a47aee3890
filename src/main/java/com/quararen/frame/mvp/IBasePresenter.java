/*
 * Ties a presenter to one view from attachView until detach, and exposes the screen handler.
 */
package com.quararen.frame.mvp;

import com.quararen.frame.IActivityHandler;

/**
 * A presenter bound to one view at a time.
 */
public interface IBasePresenter<V extends IBaseView> {

    void attachView(V view);

    void detach();

    IActivityHandler getActivityHandler();
}
