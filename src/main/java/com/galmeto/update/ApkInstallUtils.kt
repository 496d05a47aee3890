/*
 * Starts the system package installer for an apk file through a single static call, which
 * JvmStatic also exposes to Java. It builds a VIEW intent with the apk MIME type and picks either
 * a content uri or a file uri, depending on the Android version.
 */
package com.galmeto.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.FileProvider

import java.io.File

/**
 * Hands a downloaded apk to the system installer.
 */
object ApkInstallUtils {

    /**
     * From Android 7 a file:// uri may not leave the app, so the apk is shared through the
     * FileProvider registered under "<package>.fileprovider", with read permission granted to the
     * installer.
     */
    @JvmStatic
    fun installApk(context: Context, apkFile: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        // Needed because the context may be an application context, which can only start an
        // activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile)
        } else {
            Uri.fromFile(apkFile)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
