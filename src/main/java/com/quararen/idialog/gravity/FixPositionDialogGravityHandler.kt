/*
 * Pins a dialog window to the top: construction sets TOP gravity and clears the offset, and
 * applyGravity places the window by getOffsetX and getOffsetY alone.
 */
package com.quararen.idialog.gravity

import android.view.Gravity
import android.view.Window
import androidx.fragment.app.DialogFragment
import com.quararen.idialog.setWindowGravity

class FixPositionDialogGravityHandler(dialogFragment: DialogFragment) : BaseDialogGravityHandler(dialogFragment) {
    init {
        setGravity(GravityEnum.TOP)
        setOffset(null)
    }

    override fun applyGravity(window: Window) {
        setWindowGravity(window, Gravity.TOP, null, 0, 0, getOffsetX(), getOffsetY())
    }
}
