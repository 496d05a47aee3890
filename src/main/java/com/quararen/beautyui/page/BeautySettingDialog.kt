/*
 * Builds a dialog with a horizontal tab strip above a ViewPager, with one tab and one page for
 * each beauty feature that BeautifyManager reports as enabled. Both lazy lists are filled by the
 * same checks in the same order, so a tab's position is also its index in the pager and in pages.
 * A reset button re-initializes the page currently shown.
 */
package com.quararen.beautyui.page

import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.calrovel.live.adapter.MyFragmentPagerAdapter
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.R
import com.quararen.beautyui.page.adj.AdjustBeauty
import com.quararen.beautyui.page.adj.BaseBeauty
import com.quararen.beautyui.page.adj.BeautyPage
import com.quararen.beautyui.page.adj.BeautyShape
import com.quararen.beautyui.page.adj.FiltersPage
import com.quararen.beautyui.page.adj.MakeUpBeauty
import com.quararen.beautyui.page.adj.MicroBeauty
import com.quararen.beautyui.page.adj.adapt.BeautyOptionsAdapter
import com.quararen.idialog.BaseDialogFragment

import kotlinx.android.synthetic.main.dialog_new_beauty.*

import sensetime.senseme.com.effects.view.BeautyOptionsItem

class BeautySettingDialog : BaseDialogFragment() {

    // Tab titles, one per beauty feature enabled in BeautifyManager
    private val mBeautyOptionsList: ArrayList<BeautyOptionsItem> by lazy {
        arrayListOf<BeautyOptionsItem>().apply {
            if (BeautifyManager.hasBaseBeauty()) {
                add(BeautyOptionsItem("基础美颜"))
            }
            if (BeautifyManager.hasBeautyShape()) {
                add(BeautyOptionsItem("美形"))
            }
            if (BeautifyManager.hasMicroBeauty()) {
                add(BeautyOptionsItem("微整形"))
            }
            if (BeautifyManager.hasMakeUp()) {
                add(BeautyOptionsItem("美妆"))
            }
            if (BeautifyManager.hasFilters()) {
                add(BeautyOptionsItem("滤镜"))
            }
            if (BeautifyManager.hasAdjust()) {
                add(BeautyOptionsItem("调整"))
            }
        }
    }

    // Pages in the same order as mBeautyOptionsList
    private val pages: ArrayList<BeautyPage> by lazy {
        // A check added here without a matching title in mBeautyOptionsList would shift every
        // later tab onto the wrong page.
        arrayListOf<BeautyPage>().apply {
            if (BeautifyManager.hasBaseBeauty()) {
                add(BaseBeauty())
            }
            if (BeautifyManager.hasBeautyShape()) {
                add(BeautyShape())
            }
            if (BeautifyManager.hasMicroBeauty()) {
                add(MicroBeauty())
            }
            if (BeautifyManager.hasMakeUp()) {
                add(MakeUpBeauty())
            }
            if (BeautifyManager.hasFilters()) {
                add(FiltersPage())
            }
            if (BeautifyManager.hasAdjust()) {
                add(AdjustBeauty())
            }
        }
    }

    /**
     * This is created on first use in init, once the fragment is attached and context is
     * available.
     */
    private val mBeautyOptionsAdapter: BeautyOptionsAdapter by lazy {
        BeautyOptionsAdapter(mBeautyOptionsList, context)
    }


    override fun getViewLayoutId(): Int = R.layout.dialog_new_beauty

    override fun createViewModelAndObserveLiveData() {
    }

    override fun init() {
        // Color.parseColor throws IllegalArgumentException if the configured color string cannot
        // be parsed.
        rv_beauty_options.setBackgroundColor(Color.parseColor(BeautifyManager.backgroundColor()))
        vp.setBackgroundColor(Color.parseColor(BeautifyManager.backgroundColor()))

        // The pages are copied in order into a Fragment list, so vp indices match indices into
        // pages.
        vp.adapter = MyFragmentPagerAdapter(childFragmentManager, ArrayList<Fragment>(pages))
        rv_beauty_options.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        rv_beauty_options.adapter = mBeautyOptionsAdapter
        mBeautyOptionsAdapter.setRecyclerItemClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The tag must hold the position as text: v!! throws on a null view, and toInt
                // throws NumberFormatException on a non-numeric tag.
                val toInt = v!!.tag.toString().toInt()
                mBeautyOptionsAdapter.setPosition(toInt)
                // This rebinds every item against the newly selected position.
                mBeautyOptionsAdapter.notifyDataSetChanged()
                vp.currentItem = toInt
            }
        })
        reset.setOnClickListener {
            // This resets only the visible page, and it relies on pages and the pager sharing one
            // order.
            pages[vp.currentItem].initItems()
        }

    }

    override fun onStart() {
        super.onStart()
        // This throws if the dialog or its window is null.
        val window = dialog?.window!!
        val wlp: WindowManager.LayoutParams = window.attributes
        //设置dialog的透明度
        wlp.dimAmount = 0f
        // The zero dim amount, which leaves content behind the dialog undarkened, only applies
        // once the attributes are assigned back.
        window.attributes = wlp
    }

    class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every item except the first gets a top gap: with space 10, item 0 keeps top 0 and
            // items 1, 2 and so on get top 10.
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.top = space
        }
    }

    class BeautyItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Both sides are padded, so neighbouring items end up 2 * space apart (16 for space
            // 8).
            outRect.left = space
            outRect.right = space
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
