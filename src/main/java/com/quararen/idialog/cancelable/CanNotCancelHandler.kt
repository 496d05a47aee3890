/*
 * Blocks dismissal of a dialog on each resume, both by an outside touch and by the back key.
 */
package com.quararen.idialog.cancelable

import android.view.KeyEvent
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner

class CanNotCancelHandler constructor(dialogFragment: DialogFragment) : BaseCancelableHandler(dialogFragment) {


    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Returning true for KEYCODE_BACK marks the key as handled; both calls are skipped while
        // dialog is null.
        dialogFragment.dialog?.setCanceledOnTouchOutside(false)
        // 拦截返回键，禁止关闭弹窗
        dialogFragment.dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }
}
