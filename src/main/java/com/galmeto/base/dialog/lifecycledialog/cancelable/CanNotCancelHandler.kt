/*
 * Stops the fragment's dialog from being dismissed once onResume runs; nothing happens while the
 * dialog is null.
 */
package com.galmeto.base.dialog.lifecycledialog.cancelable

import android.view.KeyEvent
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner

class CanNotCancelHandler(dialogFragment: DialogFragment) : BaseCancelableHandler(dialogFragment) {

    override fun onResume(owner: LifecycleOwner) {
        dialogFragment.dialog?.setCanceledOnTouchOutside(false)
        // Returning true consumes the back key so it never cancels; every other key returns false
        // and is handled as usual.
        dialogFragment.dialog?.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

}
