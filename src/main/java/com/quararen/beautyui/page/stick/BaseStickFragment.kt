/*
 * Base class for the sticker tabs. It inflates the shared grid layout and reads its tab index from
 * the arguments. It also holds the selection state and the select callback, which subclasses
 * update and fire when an item is clicked or reset.
 */
package com.quararen.beautyui.page.stick

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.R

import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread

abstract class BaseStickFragment : Fragment() {

    /**
     * This is read once, on first access, from the "tabIndex" argument that newInstance stores,
     * and it falls back to 0 when arguments is null.
     */
    val tabIndex: Int by lazy {
        arguments?.getInt("tabIndex") ?: 0
    }

    var selectCallback: ((Boolean) -> Unit)? = null

    fun invokeSelectCallback(add: Boolean) {
        selectCallback?.invoke(add)
    }

    /**
     * -1 means no selection. On select, position takes the item index and previousIndex takes
     * tabIndex.
     */
    var position = -1
    var previousIndex = -1

    /**
     * This is taken from BeautifyManager when the fragment is constructed, so it can be null.
     */
    var multithread: CameraDisplayDoubleInputMultithread? = BeautifyManager.cameraDisplay

    abstract fun onResetAdapterSelect(reset: Boolean = false)

    /**
     * 给不同引擎一个名字
     */
    abstract val engineName: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stick, container, false)
    }
}
