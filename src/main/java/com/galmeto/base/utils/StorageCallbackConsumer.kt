/*
 * Final step of the callback camera flow: it runs the caller's function when storage permission is
 * granted, and otherwise shows a short toast asking to enable it.
 */
package com.galmeto.base.utils

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Consumer

internal class StorageCallbackConsumer(private val func: () -> Unit, private val activity: FragmentActivity) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        if (aBoolean!!) {
            func()
        } else {
            Toast.makeText(activity, "开启存储权限", Toast.LENGTH_SHORT).show()

        }
    }
}
