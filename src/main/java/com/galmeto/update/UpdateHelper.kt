/*
 * Decides whether to offer an update by comparing the installed versionCode with the server's
 * code. Only a newer server code with update type 1 or 2 opens the update dialog, in forced or
 * optional mode. The dialog's start action builds a downloader that reports progress and
 * completion back to that same dialog.
 */
package com.galmeto.update

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable

import com.calrovel.live.model.UpDataModel
import com.galmeto.update.dialog.UpdateDialogHandler

class UpdateHelper {

    private fun getVersionCode(context: Context): String? {
       // Returns null on any failure, and startCheck unwraps it with !!, so a null then throws.
       return try {
            val manager = context.packageManager;
            val info = manager.getPackageInfo(
                context.packageName, PackageManager.GET_CONFIGURATIONS
            );
            info.versionCode.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    private fun showDownLoadDialog(
        context: Context,
        upDataModel: UpDataModel,
        enforcement: Boolean,
        dialogBg: Drawable? = null
    ) {
        val dialog = UpdateDialogHandler(context)
        dialog.onSetStatus(enforcement, upDataModel)
        // Runs on each update click, and because the downloader is fresh each time, its isFileOk
        // flag starts false.
        dialog.noticeStart {
            //  启动下载
            val downLoader = UpdateDownloader(context)
            downLoader.startDownLoad(
                upDataModel.code,
                upDataModel.url,
                dialog
            )
        }
        dialog.show()
    }

    @SuppressLint("CheckResult")
    fun startCheck(context: Context, upDataModel: UpDataModel, dialogBg: Drawable? = null) {
        val lastCode = getVersionCode(context)!!.toInt()
        // toInt throws on a non-numeric code.
        val downCode = upDataModel.code.toInt()
        // With installed 42 and server 42 or lower, this returns silently; server 43 goes on to
        // the type check.
        if (lastCode >= downCode) {
            return
        } else {
            when (upDataModel.update_type) {  //'0', '1', '2' => '不升级', '强制', '普通'
                "1" -> {
                    showDownLoadDialog(
                        context,
                        upDataModel,
                        true
                    )
                }
                "2" -> {
                    showDownLoadDialog(
                        context,
                        upDataModel,
                        false
                    )
                }
                else -> {

                }
            }
        }
    }

}
