/*
 * Spreads a dialog window from the top at MATCH_PARENT in both size arguments, with the handler's
 * offset, and strips its title and background.
 */
package com.quararen.idialog.gravity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import com.quararen.idialog.setWindowGravity

class HeightFullScreenDialogGravityHandler(dialogFragment: DialogFragment) : BaseDialogGravityHandler(dialogFragment) {
    override fun applyGravity(window: Window) {

        setWindowGravity(window, Gravity.TOP, getOffset(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0)
    }

    /**
     * Returns null, so no content view comes from here; both window calls are skipped when the
     * dialog or its window is null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialogFragment.dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialogFragment.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return null
    }

    /**
     * Empty and without a super call, so the create event does nothing in this handler.
     */
    override fun onCreate(owner: LifecycleOwner) {
    }
}
