/*
 * Gates android.util.Log output on the library's BuildConfig.DEBUG, under one tag.
 */
package com.fenrinor.player.utils

import android.util.Log

import com.fenrinor.player.BuildConfig

/**
 * Debug log of the player library; silent unless the library is built in debug mode.
 */
object LogUtil {
    private const val TAG = "HappyPlayer"

    fun log(message: String) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, message)
        }
    }

    /**
     * Same gate as log, at debug priority instead of info.
     */
    fun d(message: String) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, message)
        }
    }
}
