/*
 * Sets the padding, gravity, size and offsets of a dialog window in one pass and writes the
 * attributes back.
 */
package com.quararen.idialog

import android.graphics.Rect
import android.view.Window

/**
 * Places a dialog window.
 *
 * @param gravity a [android.view.Gravity] value
 * @param offset  padding kept between the window edges and its content; null leaves it as is
 * @param width   window width, a pixel size or a ViewGroup.LayoutParams constant; 0 leaves it as is
 * @param height  window height, like width
 * @param x       horizontal offset from the gravity edge
 * @param y       vertical offset from the gravity edge
 */
fun setWindowGravity(window: Window, gravity: Int, offset: Rect?, width: Int, height: Int, x: Int, y: Int) {
    offset?.let {
        window.decorView.setPadding(it.left, it.top, it.right, it.bottom)
    }
    val params = window.attributes
    params.gravity = gravity
    // MATCH_PARENT and WRAP_CONTENT are negative, so they are applied; only 0 keeps the current
    // size.
    if (width != 0) {
        params.width = width
    }
    if (height != 0) {
        params.height = height
    }
    params.x = x
    params.y = y
    // Reassigning the attributes is what makes the window pick up the changes.
    window.attributes = params
}
