package com.quararen.frame;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.quararen.dialog.IDialogHandler;

/**
 * What a screen (activity or fragment) offers to the code working for it, e.g. a presenter:
 * the hosting activity, its fragment manager and its dialogs.
 */
public interface IActivityHandler {

    /**
     * The activity the screen lives in; null once a fragment is detached.
     */
    Activity getActivityContext();

    /**
     * The support fragment manager of the hosting activity.
     */
    FragmentManager getSupportFM();

    /**
     * Shows and dismisses the common dialogs on the hosting activity.
     */
    IDialogHandler getDialogHandler();
}
