package com.quararen.idialog.gravity

/**
 * 弹窗位置
 */
enum class GravityEnum {
    /** 居中 */
    Center,

    /** 底部, full width */
    Bottom,

    /** 顶部, at a fixed offset */
    TOP,

    /** 全屏高度 */
    HeightFullScreen
}
