/*
 * Receives a permission result as a boolean: true hands the activity to PhotoUtil.getSystemCamera,
 * and false returns without any message or further request.
 */
package com.galmeto.base.utils

import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Consumer

/**
 * Result of the camera permission request: when granted, the storage permission is asked next and
 * the camera opens after it; a denial is ignored.
 */
internal class CameraSubscriber(private val activity: FragmentActivity) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            PhotoUtil.getSystemCamera(activity)
        }
    }
}
