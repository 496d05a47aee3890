/*
 * Chooses how a DialogFragment may be dismissed: set cancelable first, then build returns a new
 * subclass handler wrapping the same fragment.
 */
package com.galmeto.base.dialog.lifecycledialog.cancelable

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleObserver

open class BaseCancelableHandler(protected val dialogFragment: DialogFragment) : ICancelableHandler, LifecycleObserver {
    var cancelable = true

    fun build(): BaseCancelableHandler {
        return if (cancelable) {
            CanCancelHandler(dialogFragment)
        } else {
            CanNotCancelHandler(dialogFragment)
        }
    }

}
