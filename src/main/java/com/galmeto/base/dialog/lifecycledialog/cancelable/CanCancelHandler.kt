package com.galmeto.base.dialog.lifecycledialog.cancelable

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner

class CanCancelHandler(dialogFragment: DialogFragment) : BaseCancelableHandler(dialogFragment) {

    /**
     * Undoes what CanNotCancelHandler sets: touching outside closes the dialog again and the back
     * key is no longer swallowed.
     */
    override fun onResume(owner: LifecycleOwner) {
        dialogFragment.dialog?.setCanceledOnTouchOutside(true)
        dialogFragment.dialog?.setOnKeyListener(null)
    }

}
