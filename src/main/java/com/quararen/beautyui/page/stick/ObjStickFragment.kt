/*
 * Shows the object-tracking items from FileUtils.a_7 in a six-column grid, filled synchronously
 * and starting with nothing selected. Clicking a new item calls e(true) and h on multithread,
 * decodes the item's icon into DrawOverlapHelper.overlayBitmap, and dismisses an enclosing
 * BaseDialogFragment. Clicking the selected item again clears both indexes, calls e(false) and
 * removes the overlay. onResetAdapterSelect runs those same clearing steps, but only when passed
 * true.
 */
package com.quararen.beautyui.page.stick

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.quararen.beautify.DrawOverlapHelper
import com.quararen.beautyui.page.StickDialog
import com.quararen.idialog.BaseDialogFragment

import kotlinx.android.synthetic.main.fragment_stick.*

import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.view.ObjectItem

class ObjStickFragment : BaseStickFragment() {

    override var engineName: String = "object_track"

    companion object {
        fun newInstance(tabIndex: Int): ObjStickFragment {
            val fragment = ObjStickFragment()
            val bundle = Bundle()
            bundle.putInt("tabIndex", tabIndex)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mObjectAdapter: ObjectAdapter by lazy {
        ObjectAdapter(
            objectItems,
            context
        )
    }

    /**
     * This is the list the adapter is built with, and it is filled once in onActivityCreated.
     */
    private var objectItems =
        ArrayList<ObjectItem>()
    /**
     * Follows position: it holds the index after a select and -1 after any clear.
     */
    private var selectedIndex = -1

    /**
     * With reset false nothing happens, so the current selection and the overlay bitmap stay in
     * place.
     */
    override fun onResetAdapterSelect(reset: Boolean) {
        if(reset) {
            position = -1
            mObjectAdapter.setSelectedPosition(position)
            mObjectAdapter.notifyDataSetChanged()
            multithread?.e(false)
            previousIndex = -1
            selectedIndex = -1
            DrawOverlapHelper.overlayBitmap = null
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rv_sticker_icons.layoutManager =
            GridLayoutManager(context, 6)
        rv_sticker_icons.addItemDecoration(
            StickDialog.SpaceItemDecoration(
                0
            )
        )
        // The list is filled only while it is empty, so recreating the view on the same instance
        // does not add the items twice.
        if (objectItems.isEmpty()) {
            objectItems.addAll(FileUtils.a_7())
        }
        mObjectAdapter.setSelectedPosition(-1)
        rv_sticker_icons.adapter = mObjectAdapter

        mObjectAdapter.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The adapter's tag holds the item index. For example, clicking index 2 selects
                // it, and clicking index 2 again matches position and takes the deselect branch.
                val index = v.tag.toString().toInt()
                // 再次点击已选中的项时取消选择
                if (index == position) {
                    position = -1
                    mObjectAdapter.setSelectedPosition(position)
                    mObjectAdapter.notifyDataSetChanged()
                    multithread?.e(false)
                    previousIndex = -1
                    selectedIndex = -1
                    DrawOverlapHelper.overlayBitmap = null
                } else {
                    position = index
                    previousIndex = tabIndex
                    multithread?.e(true)
                    mObjectAdapter.setSelectedPosition(index)
                    multithread?.h()
                    mObjectAdapter.notifyDataSetChanged()
                    // decodeResource returns null when the icon can't be decoded, and in that case
                    // the overlay is set to null.
                    val bitmap: Bitmap? = BitmapFactory.decodeResource(
                        context?.resources,
                        objectItems[position].iconResId
                    )
                    DrawOverlapHelper.overlayBitmap = bitmap
                    selectedIndex = index
                    // The enclosing dialog is dismissed only on select. Deselecting leaves it
                    // open.
                    if (parentFragment is BaseDialogFragment) {
                        (parentFragment as BaseDialogFragment).dismiss()
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
