/*
 * Holds a dialog fragment's cancel settings as a lifecycle observer whose callbacks all do
 * nothing; createCancelHandler turns the cancelable flag into a concrete subclass.
 */
package com.quararen.idialog.cancelable

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner

open class BaseCancelableHandler constructor(protected val dialogFragment: DialogFragment) : ICancelableHandler {

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    var cancelable = true

    /**
     * True, the default, yields CanCancelHandler and false yields CanNotCancelHandler, both over
     * the same dialogFragment.
     */
    fun createCancelHandler(): BaseCancelableHandler {
        return if (cancelable) {

            CanCancelHandler(dialogFragment)
        } else {
            CanNotCancelHandler(dialogFragment)

        }
    }
}
