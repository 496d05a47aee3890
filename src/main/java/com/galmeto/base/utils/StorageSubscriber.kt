/*
 * On a granted permission it checks for external storage, makes the folder and starts the camera
 * app with an output file. The picture comes back through the activity's onActivityResult under
 * REQUESTCODESTORAGE, and a refusal or missing storage ends with a toast.
 */
package com.galmeto.base.utils

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import io.reactivex.functions.Consumer
import java.io.File

/**
 * Result of the storage permission request made before taking a photo. When granted, the camera
 * opens and writes the photo to "wohenok/PHOTO_FILE_NAME" on external storage, the file that
 * PhotoUtil.onActivityResult reads for REQUESTCODESTORAGE.
 */
internal class StorageSubscriber(private val activity: FragmentActivity) : Consumer<Boolean> {
    override fun accept(granted: Boolean) {
        if (!granted) {
            Toast.makeText(activity, "开启存储权限", Toast.LENGTH_SHORT).show()
            return
        }
        if (!PhotoUtil.hasSdcard()) {
            Toast.makeText(activity, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show()
            return
        }
        val dir = File(Environment.getExternalStorageDirectory(), "wohenok")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // A file uri is accepted because getSystemCamera relaxed the VM policy before asking.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(dir, PhotoUtil.PHOTO_FILE_NAME)))
        // Because EXTRA_OUTPUT is set, the image is expected in that file rather than in the
        // result intent's data.
        activity.startActivityForResult(intent, PhotoUtil.REQUESTCODESTORAGE)
    }
}
