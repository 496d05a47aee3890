/*
 * Receives a permission result as a boolean: true hands the activity to
 * PhotoUtil.getSystemPhotoAlbum, while false shows a short toast and asks nothing further.
 */
package com.galmeto.base.utils

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Consumer

/**
 * Result of the storage permission request made before picking from the album: granted opens the
 * system album, denied only shows a toast.
 */
internal class PhotoLibSubscriber(private val activity: FragmentActivity) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (granted) {
            PhotoUtil.getSystemPhotoAlbum(activity)
        } else {
            Toast.makeText(activity, "开启存储权限", Toast.LENGTH_SHORT).show()
        }
    }
}
