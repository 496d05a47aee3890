/*
 * Supplies the beauty-settings and sticker dialogs STRender creates at construction.
 */
package com.quararen.beautify

import com.quararen.idialog.BaseDialogFragment

/**
 *
 * 弹窗的代理
 * 美颜和贴纸Dialog
 */

interface StDialogAdapter {

    fun createBeautySettingDialog(): BaseDialogFragment
    fun createStickDialog(): BaseDialogFragment
}
