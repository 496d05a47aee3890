/*
 * Contract the update flow drives on its dialog: set forced or optional mode, register the start
 * action, show it, and receive download progress and completion.
 */
package com.galmeto.update.dialog

import android.graphics.drawable.Drawable

import com.calrovel.live.model.UpDataModel

interface IupdateDialogCallBack {
    fun onComplete(isFinish: Boolean)
    fun onSetStatus(enforcement: Boolean, upDataModel: UpDataModel)
    fun onUpdateProgress(current: Long, total: Long)
    fun noticeStart(noticeFunc: () -> Unit)
    fun show()
    fun setBig(dialogBg: Drawable)
}
