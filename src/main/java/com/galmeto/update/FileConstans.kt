package com.galmeto.update

import android.content.Context
import android.os.Environment

import java.io.File

/**
 * Where downloaded update apks are kept: the app's own external Download folder, which needs no
 * storage permission, or the internal files folder when no external storage is mounted.
 */
class FileConstans {

    /**
     * The folder path ending with a separator, so a file name can be appended directly.
     */
    fun getPath(context: Context): String {
        // getExternalFilesDir returns null when external storage is not available, and the elvis
        // operator then falls back to the internal folder.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir
        return dir.absolutePath + File.separator
    }
}
