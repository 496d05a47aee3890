/*
 * Shows a fixed, centered announcement that the raider event has started, with highlighted
 * phrases, and closes when the confirm button is tapped.
 */
package com.calrovel.live.room.dialog.raider

import android.text.Html

import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

import kotlinx.android.synthetic.main.dialog_fragment_raider_start.*

class RaiderStartDialogFragment : BaseDialogFragment() {
    var contentStr: String = ""

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_fragment_raider_start
    }

    override fun init() {
        // Html.fromHtml turns each font tag into a colored span, so only the three wrapped phrases
        // appear in that color.
        tvContent.text =
            Html.fromHtml("<font color='#FFE33C'>夺宝奇兵</font>活动开始啦，参与<font color='#FFE33C'>寻宝10次，</font>即有机会抽取<font color='#FFE33C'>清明上河图碎片哦。</font>")
        ivConfirm.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Reapplies centered placement every time the dialog starts.
        applyGravityStyle(GravityEnum.Center)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
