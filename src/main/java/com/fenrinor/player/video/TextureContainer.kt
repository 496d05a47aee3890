/*
 * A FrameLayout subclass that only supplies the two standard view constructors and adds no
 * behaviour of its own.
 */
package com.fenrinor.player.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 用于包裹 TextureView 的容器
 */
class TextureContainer : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
