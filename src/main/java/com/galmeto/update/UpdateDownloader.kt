/*
 * Downloads an update APK for a version code to a local file and installs it once it passes a
 * signature check. startDownLoad installs an existing file directly only when this same instance
 * has already marked it good through isFileOk and its signatures still match the installed app.
 * Otherwise it streams the file through DownloadRequest on the main thread and forwards each
 * progress pair to the dialog callback. At completion it installs a verified file or deletes a
 * rejected one, and errors also delete the file.
 */
package com.galmeto.update

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import android.util.Pair
import android.widget.Toast

import com.quararen.renovace2.request.download.DownloadRequest
import com.galmeto.update.dialog.IupdateDialogCallBack

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.io.File

class UpdateDownloader(val context: Context) {

    /**
     * Starts false, so a new instance always downloads even when the file already exists on disk.
     */
    private var isFileOk = false

    private fun checkFile(file: File): Boolean {
        return file.exists()
    }

    @Suppress("DEPRECATION")
    private fun isSignedLikeInstalledApp(file: File): Boolean {
        return try {
            val pm = context.packageManager
            val archive = pm.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES)
                ?: return false
            if (archive.packageName != context.packageName) return false
            val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val archiveSigs = archive.signatures?.toSet() ?: return false
            val installedSigs = installed.signatures?.toSet() ?: return false
            archiveSigs.isNotEmpty() && archiveSigs == installedSigs
        } catch (e: Exception) {
            false
        }
    }

    private fun deleteOldFile(file: File) {
        if (file.exists()) {
            file.delete()
        }
    }

    private fun getFileApkPath(versionCode: String): String {
        // No separator is added, so version code 42 gives the directory path followed directly by
        // 42update.apk.
        return "${FileConstans().getPath(context)}${versionCode}update.apk"
    }

    private fun install(fileApk: File) {
        ApkInstallUtils.installApk(context, fileApk)
    }

    @SuppressLint("CheckResult")
    fun startDownLoad(
        verSionCode: String,
        url: String,
        updateDialogCallBack: IupdateDialogCallBack
    ) {
        val fileApk = File(getFileApkPath(verSionCode))
        if (checkFile(fileApk) && isFileOk && isSignedLikeInstalledApp(fileApk)) {
            install(fileApk)
            return
        } else {
            Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show()
        }
        DownloadRequest(url, getFileApkPath(verSionCode))
            .asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Pair<Long, Long>> {
                Log.d("DownloadRequestBuidler", "it  下载中　?${it.first}  ${it.second}")
                updateDialogCallBack.onUpdateProgress(it.first, it.second)
                // Completion is detected when the first value reaches the second, the same pair
                // that is shown as progress.
                if (it.first >= it.second) {
                    Toast.makeText(context, R.string.update_finsih, Toast.LENGTH_SHORT).show()
                    updateDialogCallBack.onComplete(true)
                    if (checkFile(fileApk) && isSignedLikeInstalledApp(fileApk)) {
                        isFileOk = true
                        install(fileApk)
                    } else {
                        isFileOk = false
                        // Removing the rejected file means the next attempt downloads it afresh.
                        deleteOldFile(fileApk)
                    }
                }
            }, Consumer<Throwable> {
                Toast.makeText(context, R.string.update_error, Toast.LENGTH_SHORT).show()
                updateDialogCallBack.onComplete(false)
                deleteOldFile(fileApk)
                Log.d("DownloadRequestBuidler", "it  文件失败　?${it?.message.toString()}")

            })
    }

}
