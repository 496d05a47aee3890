/*
 * Holds the chosen position and optional padding. It sets the no-title style during onCreate,
 * clears the window background in onCreateView and writes gravity and size once the window is
 * shown. The companion create picks a subclass for TOP and HeightFullScreen and configures this
 * class for the rest.
 */
package com.quararen.idialog.gravity

import android.graphics.Color
import android.graphics.Rect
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

/**
 * Places the window of a dialog fragment; the dialog calls [onCreate], [onCreateView] and
 * [applyGravity] from its own lifecycle. This base class handles [GravityEnum.Center] and
 * [GravityEnum.Bottom]; subclasses handle the other positions.
 */
open class BaseDialogGravityHandler(protected val dialogFragment: DialogFragment) {

    /**
     * Center unless set through setGravity, as create does for Center and Bottom.
     */
    private var mGravity: GravityEnum = GravityEnum.Center

    /**
     * Padding around the content; its left and top also give the x and y offsets.
     */
    private var mOffset: Rect? = null

    fun setGravity(gravity: GravityEnum) {
        mGravity = gravity
    }

    fun getGravity(): GravityEnum = mGravity

    fun setOffset(offset: Rect?) {
        mOffset = offset
    }

    fun getOffset(): Rect? = mOffset

    /**
     * 0 when no offset is set.
     */
    fun getOffsetX(): Int = mOffset?.left ?: 0

    fun getOffsetY(): Int = mOffset?.top ?: 0

    /**
     * Runs in the dialog's onCreate, before its window exists: drops the title bar.
     */
    open fun onCreate(owner: LifecycleOwner) {
        // Theme 0 keeps the default dialog theme; this must run before the dialog is created.
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    /**
     * Runs in the dialog's onCreateView; a non-null result replaces the dialog's own layout.
     */
    open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog already exists at this point; with a transparent background only the layout's
        // own background shows.
        dialogFragment.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return null
    }

    /**
     * Runs once the window is shown.
     */
    open fun applyGravity(window: Window) {
        if (mGravity == GravityEnum.Bottom) {
            // Bottom means full width with content height; the offset becomes decor padding, while
            // x and y stay 0.
            setWindowGravity(window, Gravity.BOTTOM, getOffset(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0)
        } else {
            // Center wraps the content in both directions.
            setWindowGravity(window, Gravity.CENTER, getOffset(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0)
        }
    }

    companion object {
        /**
         * The handler for a position.
         */
        fun create(dialogFragment: DialogFragment, gravity: GravityEnum): BaseDialogGravityHandler {
            // Center and Bottom fall to the else branch, while TOP and HeightFullScreen get their
            // own handler classes.
            return when (gravity) {
                GravityEnum.TOP -> FixPositionDialogGravityHandler(dialogFragment)
                GravityEnum.HeightFullScreen -> HeightFullScreenDialogGravityHandler(dialogFragment)
                else -> BaseDialogGravityHandler(dialogFragment).apply { setGravity(gravity) }
            }
        }
    }
}
