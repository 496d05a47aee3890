/*
 * Supplies the beautify module with this package's sticker dialog and beauty-settings dialog,
 * creating a new instance on each call.
 */
package com.quararen.beautyui

import com.quararen.beautify.StDialogAdapter
import com.quararen.beautyui.page.BeautySettingDialog
import com.quararen.beautyui.page.StickDialog
import com.quararen.idialog.BaseDialogFragment

class DefaultStDialogAdapter : StDialogAdapter {
    override fun createStickDialog(): BaseDialogFragment = StickDialog()
    override fun createBeautySettingDialog(): BaseDialogFragment  = BeautySettingDialog()
}
