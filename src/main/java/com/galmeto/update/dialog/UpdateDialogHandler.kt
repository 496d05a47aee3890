/*
 * Builds the update prompt from one inflated layout hosted in a CommonDialogFragment. onSetStatus
 * picks forced or optional mode and fills in the text. noticeStart stores the action that either
 * update button runs before onStart swaps the buttons for the progress bar. Progress and
 * completion calls change the view only while the fragment is visible and not hidden, and show
 * needs an AppCompatActivity context.
 */
package com.galmeto.update.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.quararen.dialogfragment.CommonDialogFragment
import com.galmeto.update.R
import com.calrovel.live.model.UpDataModel

class UpdateDialogHandler(val context: Context) : IupdateDialogCallBack {
    /**
     * Property initializers and init blocks run in source order, so every findViewById below and
     * the first init block depend on this view being inflated first.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.updata_dialog, null)
    private val llDialogContent = view.findViewById<View>(R.id.llDialogContent)
    private val tvUpDataContent = view.findViewById<TextView>(R.id.tvUpDataContent)

    init {
        tvUpDataContent.movementMethod = ScrollingMovementMethod.getInstance();
    }

    private val rlContent = view.findViewById<RelativeLayout>(R.id.rlContent)
    private val pbUpdateProgress = view.findViewById<ProgressBar>(R.id.pbUpdateProgress)
    private val tvProcess = view.findViewById<TextView>(R.id.tvProcess)
    private val btnCancel = view.findViewById<Button>(R.id.btnCancel)
    private val btnUpdate2 = view.findViewById<Button>(R.id.btnUpdate2)
    private val btnUpdate1 = view.findViewById<Button>(R.id.btnUpdate1)
    private val llNotEnforcement = view.findViewById<LinearLayout>(R.id.llNotEnforcement)
    private val rlProgress = view.findViewById<LinearLayout>(R.id.rlProgress)
    private val tvUpDataTips = view.findViewById<TextView>(R.id.tvUpDataTips)


    private var isForcement = false

    /**
     * Touch-outside cancel is enabled here, but onSetStatus turns off cancelling entirely for a
     * forced update.
     */
    private val dialog =
        CommonDialogFragment.Builder().setGravity(Gravity.CENTER).setCanceledOnTouchOutside(true).build()

    init {
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        btnUpdate2.setOnClickListener {
            // When no start action has been registered, the click only switches to the progress
            // view.
            mNoticeFunc?.invoke()
            onStart()
        }
        btnUpdate1.setOnClickListener {
            mNoticeFunc?.invoke()
            onStart()
        }
    }

    /**
     * 点击升级开始下载
     */
    private fun onStart() {
        btnUpdate1.visibility = View.INVISIBLE
        llNotEnforcement.visibility = View.INVISIBLE
        rlContent.visibility = View.INVISIBLE
        rlProgress.visibility = View.VISIBLE
    }

    private var mNoticeFunc: (() -> Unit)? = null

    override fun noticeStart(noticeFunc: () -> Unit) {
        mNoticeFunc = noticeFunc
    }

    override fun onComplete(isFinish: Boolean) {
        if (!dialog.isHidden && dialog.isVisible) {
            // A forced dialog cannot be dismissed, so btnUpdate1, which onStart hid, is shown
            // again.
            if (isForcement) {
                btnUpdate1.visibility = View.VISIBLE
            }
            // An optional update closes only on success; a failure leaves the progress view open.
            if (isForcement.not() && isFinish) {
                dialog.dismiss()
            }
        }
    }

    override fun onSetStatus(enforcement: Boolean, upDataModel: UpDataModel) {
        isForcement = enforcement
        dialog.setCancelable(enforcement.not())
        llNotEnforcement.visibility = if (enforcement) View.GONE else View.VISIBLE
        btnUpdate1.visibility = if (enforcement) View.VISIBLE else View.GONE
        tvUpDataContent.text = upDataModel.destxt
        tvUpDataTips.text = String.format("升级到%s版本", upDataModel.version)
    }

    override fun onUpdateProgress(current: Long, total: Long) {
        if (!dialog.isHidden && dialog.isVisible) {
            // For 512 of 2048 this gives 25; 0 of 0 divides to NaN, which toInt turns into 0.
            val progress = (current.toDouble() / total * 100).toInt()
            val pro = "已下载($progress%)"
            tvProcess.text = pro
            pbUpdateProgress.progress = progress
            Log.d("DownloadRequestBuidler", "进度$pro")
        }
    }

    override fun setBig(dialogBg: Drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            llDialogContent.background = dialogBg
        }
    }

    override fun show() {
        (context as? AppCompatActivity)?.run {
            dialog.show(supportFragmentManager, view)
        }
    }
}
