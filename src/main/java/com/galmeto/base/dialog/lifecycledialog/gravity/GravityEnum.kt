package com.galmeto.base.dialog.lifecycledialog.gravity

/**
 * Where a [com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment] places its window:
 * Center wraps the content in the middle of the screen, Bottom spans the full width at the bottom,
 * HeightFullScreen fills the whole screen.
 */
enum class GravityEnum {
    Center,
    Bottom,
    HeightFullScreen
}
