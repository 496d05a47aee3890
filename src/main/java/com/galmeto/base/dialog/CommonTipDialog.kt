package com.galmeto.base.dialog

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Centered tip with an optional title, a message and a confirm button, plus a cancel button when
 * asked for. Confirm reports onDialogPositiveClick and cancel onDialogNegativeClick to the default
 * listener, both with the message as data, and then close the dialog. The views are built in code.
 */
class CommonTipDialog : BaseDialogFragment() {

    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var tvCancel: TextView
    private lateinit var tvSure: TextView
    private lateinit var buttonDivider: View

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.layoutParams = ViewGroup.LayoutParams(dp(280f), ViewGroup.LayoutParams.WRAP_CONTENT)
        root.minimumWidth = dp(280f)
        root.background = GradientDrawable().apply {
            setColor(Color.WHITE)
            cornerRadius = dp(12f).toFloat()
        }

        tvTitle = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            typeface = Typeface.DEFAULT_BOLD
            setPadding(dp(20f), dp(20f), dp(20f), 0)
        }
        root.addView(tvTitle, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        tvContent = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#666666"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setLineSpacing(dp(4f).toFloat(), 1f)
            setPadding(dp(20f), dp(16f), dp(20f), dp(20f))
        }
        root.addView(tvContent, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        root.addView(View(context).apply { setBackgroundColor(Color.parseColor("#EEEEEE")) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))

        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        tvCancel = createButton(buttons, "取消", Color.parseColor("#999999"))
        buttonDivider = View(context).apply { setBackgroundColor(Color.parseColor("#EEEEEE")) }
        buttons.addView(buttonDivider, LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT))
        tvSure = createButton(buttons, "确定", Color.parseColor("#FB4C3B"))
        root.addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48f)))
        return root
    }

    override fun init() {
        val title = arguments?.getString(KEY_TITLE)
        val content = arguments?.getString(KEY_CONTENT) ?: ""
        val showCancel = arguments?.getBoolean(KEY_SHOW_CANCEL, false) ?: false
        val sureText = arguments?.getString(KEY_SURE_TEXT)

        tvTitle.text = title
        tvTitle.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
        tvContent.text = content
        if (!TextUtils.isEmpty(sureText)) {
            tvSure.text = sureText
        }
        tvCancel.visibility = if (showCancel) View.VISIBLE else View.GONE
        buttonDivider.visibility = tvCancel.visibility

        tvSure.setOnClickListener {
            mDefaultListener?.onDialogPositiveClick(this, content)
            dismiss()
        }
        tvCancel.setOnClickListener {
            mDefaultListener?.onDialogNegativeClick(this, content)
            dismiss()
        }
    }

    private fun createButton(parent: LinearLayout, text: String, color: Int): TextView {
        val button = TextView(parent.context)
        button.text = text
        button.gravity = Gravity.CENTER
        button.setTextColor(color)
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        parent.addView(button, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        return button
    }

    private fun dp(value: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"
        private const val KEY_SHOW_CANCEL = "showCancel"
        private const val KEY_SURE_TEXT = "sureText"

        /**
         * An empty title hides the title line; showCancel adds the cancel button beside confirm,
         * whose label is sureText ("确定" when empty).
         */
        fun newInstance(title: String?, content: String?, showCancel: Boolean, sureText: String?): CommonTipDialog {
            val dialog = CommonTipDialog()
            dialog.arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_CONTENT, content)
                putBoolean(KEY_SHOW_CANCEL, showCancel)
                putString(KEY_SURE_TEXT, sureText)
            }
            return dialog
        }
    }
}
