/*
 * Holds a process-wide sticker list, fills it from FileUtils on an IO coroutine, and applies a
 * chosen sticker to BeautifyManager's camera display.
 */
package com.quararen.beautify

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.view.StickerItem

/**
 *
 * 贴纸显示和发送的管理
 */

object StickSendManager {
    var stickers = ArrayList<StickerItem>()
    var selectedSticker: StickerItem? = null
        private set

    /**
     * Each item is copied into a fresh StickerItem with null as its second argument; passing
     * stickers itself leaves it empty, because it is cleared before the loop.
     */
    fun replaceStickers(newStickers: ArrayList<StickerItem>) {
        stickers.clear()
        newStickers.forEach { item ->
            stickers.add(StickerItem(item.a_4, null, item.b))
        }
    }

    private fun loadStickersFromFile(context: Context) {
        // Loads only while the list is empty; a null result leaves it unchanged.
        if (stickers.isEmpty()) {
            var list = FileUtils.d(context, "newEngine")
            if (null != list) {
                replaceStickers(list)
            }
        }
    }

    fun init(context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            loadStickersFromFile(context)
        }
    }

    fun selectSticker(name: String, call: (Boolean) -> Unit) {
        var sticker: StickerItem? = null
        // The full scan keeps the last match, so with duplicate names the later item wins; call
        // runs synchronously and reports true even when no camera display is bound.
        stickers.forEach { s ->
            if (name == s.a_4) sticker = s
        }
        if (sticker != null) {
            BeautifyManager.cameraDisplay?.f(true)
            BeautifyManager.cameraDisplay?.b(sticker!!.b)
            selectedSticker = sticker
            call(true)
        } else {
            call(false)
        }
    }

    fun clearSelection() {
        BeautifyManager.cameraDisplay?.f(false)
    }
}
