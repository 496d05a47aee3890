package com.fenrinor.player.video

import android.app.Activity
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.OrientationEventListener
import android.view.WindowManager

/**
 * Follows the device orientation for a player and switches the hosting activity between portrait
 * and full-screen landscape.
 *
 * While enabled, [onChanged] receives 0, 90, 180 or 270 each time the device settles
 * in another of these positions, unless the user locked the screen rotation. Without an activity
 * nothing is detected and no full-screen switch is possible.
 */
class OrientationDetector(
    private val activity: Activity?,
    private val onChanged: (Int) -> Unit
) {
    private var lastOrientation = -1
    private var fullScreen = false

    private val listener: OrientationEventListener? = activity?.let {
        object : OrientationEventListener(it) {
            override fun onOrientationChanged(degrees: Int) {
                if (degrees == ORIENTATION_UNKNOWN) return
                val orientation = snap(degrees)
                // Angles between the four positions keep the last one, so a tilted device does not
                // flip back and forth.
                if (orientation == -1 || orientation == lastOrientation) return
                lastOrientation = orientation
                if (!isLocked()) {
                    onChanged(orientation)
                }
            }
        }
    }

    /** The position within 30 degrees of [degrees], or -1 when it lies between two positions. */
    private fun snap(degrees: Int): Int {
        for (position in intArrayOf(0, 90, 180, 270, 360)) {
            if (Math.abs(degrees - position) <= SNAP_DEGREES) {
                return position % 360
            }
        }
        return -1
    }

    fun setEnabled(enabled: Boolean) {
        val detector = listener ?: return
        if (enabled && detector.canDetectOrientation()) {
            lastOrientation = -1
            detector.enable()
        } else {
            detector.disable()
        }
    }

    /** Whether the user switched auto-rotation off, in which case rotations are not followed. */
    fun isLocked(): Boolean {
        val resolver = activity?.contentResolver ?: return false
        return Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 0
    }

    /**
     * Full screen turns the activity to landscape (either side, by sensor) and hides the status
     * bar; leaving it turns back to portrait. Returns false when there is no activity or the
     * activity is already in the requested mode.
     */
    fun setFullScreen(fullScreen: Boolean): Boolean {
        val host = activity ?: return false
        if (this.fullScreen == fullScreen) return false
        this.fullScreen = fullScreen
        if (fullScreen) {
            host.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            host.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            host.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            host.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        return true
    }

    private companion object {
        const val SNAP_DEGREES = 30
    }
}
