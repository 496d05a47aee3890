/*
 * Answers for a screen that is gone: it gives no activity and no fragment manager, so callers must
 * check those for null, plus a dialog handler of the empty kind.
 */
package com.quararen.frame.mvp;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.quararen.dialog.EmptyDialogHandlerImpl;
import com.quararen.dialog.IDialogHandler;
import com.quararen.frame.IActivityHandler;

/**
 * 空实现: handed out when there is no view any more, so callers never get a null handler.
 */
public class EmptyActivityHandlerImpl implements IActivityHandler {

    @Override
    public Activity getActivityContext() {
        return null;
    }

    @Override
    public FragmentManager getSupportFM() {
        return null;
    }

    @Override
    public IDialogHandler getDialogHandler() {
        // A fresh empty handler on each call; nothing is cached.
        return new EmptyDialogHandlerImpl();
    }
}
