/*
 * Consumer for the camera-permission result of PhotoUtil's callback flow: a grant starts the
 * storage-permission step with the callback, and a denial does nothing.
 */
package com.galmeto.base.utils

import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Consumer

internal class CameraCallbackConsumer(private val activity: FragmentActivity, private val func: () -> Unit) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        if(aBoolean){
            PhotoUtil.getSystemCamera(activity, func)
        }
    }
}
