/*
 * Shows the "newEngine" stickers in a six-column grid. The list is filled in a coroutine, and the
 * adapter and click listener are attached afterwards on the main thread. A click fires the select
 * callback, records the item index and this tab's index, and passes the item's b to multithread. A
 * reset sets both indexes back to -1 and calls g on multithread. The load job lives from
 * onActivityCreated until onDestroyView.
 */
package com.quararen.beautyui.page.stick

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.quararen.beautyui.page.StickDialog

import kotlinx.android.synthetic.main.fragment_stick.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.view.StickerItem

class NativeStickPageFragment : BaseStickFragment() {

    override var engineName: String = "sticker_new_engine"

    companion object {
        fun newInstance(tabIndex: Int): NativeStickPageFragment {
            val fragment = NativeStickPageFragment()
            val bundle = Bundle()
            bundle.putInt("tabIndex", tabIndex)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * This is built on first access from the list object and the current context. Normally that
     * happens in the main-thread block after loading, unless onResetAdapterSelect runs first.
     */
    val mNativeStickerAdapter: NativeStickerAdapter by lazy {
        NativeStickerAdapter(
            stickerItems,
            context
        )
    }
    var stickerItems = ArrayList<StickerItem>()
    private var loadJob: Job? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        rv_sticker_icons.layoutManager =
            GridLayoutManager(context, 6)
        rv_sticker_icons.addItemDecoration(
            StickDialog.SpaceItemDecoration(
                0
            )
        )
        // Runs in GlobalScope and is cancelled in onDestroyView; view work is done on the main
        // thread.
        loadJob = GlobalScope.launch {
            // The list is filled only while it is empty, so a recreated view on the same fragment
            // instance reuses it instead of appending a second copy.
            if (stickerItems.isEmpty()) {
                stickerItems.addAll(
                    FileUtils.d(
                        context,
                        "newEngine"
                    )
                )
            }
            // The listener and adapter are attached only after the list is filled, so a click
            // cannot index into a list that is still empty. Selection starts at item 0.
            withContext(Dispatchers.Main) {
                setItemClickListener()
                rv_sticker_icons.adapter = mNativeStickerAdapter
                mNativeStickerAdapter.setSelectedPosition(0)
                mNativeStickerAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun setItemClickListener() {

        mNativeStickerAdapter.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                invokeSelectCallback(true)
                // The adapter tags each item view with its index. For example, tag "3" selects
                // stickerItems[3], and a non-numeric tag makes parseInt throw.
                val newPos = Integer.parseInt(v.tag.toString())
                previousIndex = tabIndex
                position = newPos
                mNativeStickerAdapter.setSelectedPosition(newPos)
                multithread!!.f(true)
                multithread!!.b(
                    stickerItems[newPos].b
                )
                mNativeStickerAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * This clears the selection whatever reset is. Unlike a click, it does not fire the select
     * callback.
     */
    override fun onResetAdapterSelect(reset: Boolean) {
        position = -1
        previousIndex = -1
        multithread?.g()
        mNativeStickerAdapter.setSelectedPosition(position)
        mNativeStickerAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView()
    }
}
