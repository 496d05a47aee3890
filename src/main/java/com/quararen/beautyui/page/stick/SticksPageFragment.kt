/*
 * Shows one sticker group in a six-column grid. The first time, the list is filled from FileUtils
 * on an IO thread, and then the adapter is attached. The selected position, the previous index,
 * the tab index and the multithread calls are inherited and shared with the other sticker pages.
 * Choosing a sticker first tells the other pages through invokeSelectCallback and then applies the
 * pick; tapping the same sticker again resets this page.
 */
package com.quararen.beautyui.page.stick

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.quararen.beautyui.page.StickDialog

import kotlinx.android.synthetic.main.fragment_stick.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.view.StickerItem

/**
 * A page of stickers of one group; the group name is also the folder the group's stickers are
 * listed from. Tapping the picked sticker again takes it off.
 */
class SticksPageFragment : BaseStickFragment() {

    /**
     * Lazy, so the arguments are read on first use, after newInstance has set them; without
     * arguments the name is empty.
     */
    override val engineName: String by lazy {
        arguments?.getString("name") ?: ""
    }

    companion object {
        /**
         * The bundle is how the tab index and group name reach the fragment, and a fragment
         * recreated by the system gets them back from its arguments.
         */
        fun newInstance(tabIndex: Int, name: String): SticksPageFragment {
            val fragment = SticksPageFragment()
            val bundle = Bundle()
            bundle.putInt("tabIndex", tabIndex)
            bundle.putString("name", name)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Held by the fragment rather than the view, so it outlives a recreated view.
     */
    private val stickerItems = ArrayList<StickerItem>()

    private val mStickerAdapter: NativeStickerAdapter by lazy {
        NativeStickerAdapter(stickerItems, context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rv_sticker_icons.layoutManager = GridLayoutManager(context, 6)
        rv_sticker_icons.addItemDecoration(StickDialog.SpaceItemDecoration(0))
        // Restores the highlight from the inherited position.
        mStickerAdapter.setSelectedPosition(position)
        // The row's tag is read as an index into stickerItems.
        mStickerAdapter.setOnItemClickListener(View.OnClickListener { v -> onStickerClick(v.tag.toString().toInt()) })
        val appContext = requireContext().applicationContext
        // Listed off the main thread once per fragment; a recreated view reuses the list.
        GlobalScope.launch(Dispatchers.Main) {
            if (stickerItems.isEmpty()) {
                val items = withContext(Dispatchers.IO) { FileUtils.d(appContext, engineName) }
                stickerItems.addAll(items)
            }
            // The coroutine may finish after the view is gone; a null view skips touching the
            // RecyclerView.
            if (view != null) {
                rv_sticker_icons.adapter = mStickerAdapter
            }
        }
    }

    private fun onStickerClick(index: Int) {
        // A tap on the sticker that is already picked resets the page and reports a deselection
        // instead of applying it again.
        if (index == position) {
            onResetAdapterSelect(true)
            invokeSelectCallback(false)
            return
        }
        // Lets the other pages drop their pick before this one is applied.
        invokeSelectCallback(true)
        // Records this tab as the source of the current pick.
        previousIndex = tabIndex
        position = index
        mStickerAdapter.setSelectedPosition(index)
        multithread?.f(true)
        multithread?.b(stickerItems[index].b)
        mStickerAdapter.notifyDataSetChanged()
    }

    /**
     * Clears the pick whatever the reset flag is, and takes the sticker off if it came from this
     * page.
     */
    override fun onResetAdapterSelect(reset: Boolean) {
        if (position != -1) {
            multithread?.g()
        }
        position = -1
        previousIndex = -1
        // Passes -1 to the adapter, so no row matches and the highlight clears on the refresh
        // below.
        mStickerAdapter.setSelectedPosition(position)
        mStickerAdapter.notifyDataSetChanged()
    }
}
