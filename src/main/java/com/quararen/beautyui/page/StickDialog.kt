/*
 * Shows a sticker picker: a horizontal strip of category options above a ViewPager with one page
 * fragment per category. The strip and the pages are both built from stickerOptions in the same
 * order, so a strip position is also a page index. Tapping an option moves the pager, stores that
 * position on every page as previousIndex, and moves the selected highlight to the new option.
 * Pages report their own selection changes through selectCallback, and the close button resets
 * every page. init uses the layout's synthetic views and is the first place that reads stickPage.
 */
package com.quararen.beautyui.page

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.calrovel.live.adapter.MyFragmentPagerAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.beautyui.R
import com.quararen.beautyui.page.stick.BaseStickFragment
import com.quararen.beautyui.page.stick.NativeStickPageFragment
import com.quararen.beautyui.page.stick.ObjStickFragment
import com.quararen.beautyui.page.stick.StickerQuickOptionsAdapter
import com.quararen.beautyui.page.stick.SticksPageFragment
import com.quararen.idialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_stick.*
import sensetime.senseme.com.effects.view.StickerOptionsItem

class StickDialog : BaseDialogFragment() {

    private val mStickerOptionsAdapter: StickerQuickOptionsAdapter by lazy {
        StickerQuickOptionsAdapter()
    }

    /**
     * The highlighted option and the holder it was last drawn into. Both are null until the first
     * click and are always set together, so the !! in the click listener only runs once an earlier
     * pick exists.
     */
    private var selectedItem: StickerOptionsItem? = null
    private var selectedHolder: BaseViewHolder? = null

    /**
     * Built on first access by walking stickerOptions, so fragment i is page i of vpStick. For
     * example, "object_track", the last entry, becomes the final page.
     */
    private val stickPage: ArrayList<BaseStickFragment> by lazy {
        val fragments = arrayListOf<BaseStickFragment>()
        for ((index, stickerOptionsItem) in stickerOptions.withIndex()) {
            // Two fixed names get their own fragment types. Every other option gets a
            // SticksPageFragment that also receives the option's name.
            val stickPageFragment = when (stickerOptionsItem.name) {
                "sticker_new_engine" -> NativeStickPageFragment.newInstance(index)
                "object_track" -> ObjStickFragment.newInstance(index)
                else -> SticksPageFragment.newInstance(index, stickerOptionsItem.name)
            }
            fragments += stickPageFragment
            // Any page's selection change updates the close button and then clears the selection of
            // every page, including the caller, which applies its new pick after this callback.
            stickPageFragment.selectCallback = {
                if (it) {
                    iv_close_sticker.background =
                            resources.getDrawable(R.drawable.close_sticker_selected)
                } else {
                    iv_close_sticker.background =
                            resources.getDrawable(R.drawable.close_sticker)
                }
                fragments.forEach { frag ->
                    frag.onResetAdapterSelect()
                }
            }
        }
        return@lazy fragments
    }

    /**
     * Category ids used as option names for SticksPageFragment pages and returned by the getters
     * below.
     */
    private val id2d = "3cd2dae0f6c211e8877702f2beb67403"
    private val id3d = "4e869010f6c211e888ea020d88863a42"
    private val handActionId = "5aea6840f6c211e899f602f2be7c2171"
    private val bgSegmentId = "65365cf0f6c211e8877702f2beb67403"
    private val deformationId = "6d036ef0f6c211e899f602f2be7c2171"
    private val avatarId = "46028a20f6c211e888ea020d88863a42"
    private val faceMorphId = "73bffb50f6c211e899f602f2be7c2171"
    private val particlesId = "7c6089f0f6c211e8877702f2beb67403"

    /**
     * This order sets both the strip order and the page order, so moving an entry also changes
     * which page it opens. Each entry holds a name, an unselected drawable and a selected
     * drawable.
     */
    private val stickerOptions: ArrayList<StickerOptionsItem> = arrayListOf(
            StickerOptionsItem(
                    "sticker_new_engine",
                    R.drawable.sticker_local_unselected,
                    R.drawable.sticker_local_selected
            ),
            StickerOptionsItem(
                    id2d,
                    R.drawable.sticker_2d_unselected,
                    R.drawable.sticker_2d_selected
            ),
            StickerOptionsItem(
                    id3d,
                    R.drawable.sticker_3d_unselected,
                    R.drawable.sticker_3d_selected
            ),
            StickerOptionsItem(
                    handActionId,
                    R.drawable.sticker_hand_action_unselected,
                    R.drawable.sticker_hand_action_selected
            ),
            StickerOptionsItem(
                    bgSegmentId,
                    R.drawable.sticker_bg_segment_unselected,
                    R.drawable.sticker_bg_segment_selected
            ),
            StickerOptionsItem(
                    deformationId,
                    R.drawable.sticker_dedormation_unselected,
                    R.drawable.sticker_dedormation_selected
            ),
            StickerOptionsItem(
                    avatarId,
                    R.drawable.sticker_avatar_unselected,
                    R.drawable.sticker_avatar_selected
            ),
            StickerOptionsItem(
                    faceMorphId,
                    R.drawable.sticker_face_morph_unselected,
                    R.drawable.sticker_face_morph_selected
            ),
            StickerOptionsItem(
                    particlesId,
                    R.drawable.particles_unselected,
                    R.drawable.particles_selected
            ),
            StickerOptionsItem(
                    "object_track",
                    R.drawable.object_track_unselected,
                    R.drawable.object_track_selected
            )
    )

    /**
     * Each getter returns its fixed category id unchanged.
     */
    fun get2dId():String{
        return id2d
    }

    fun get3dId():String{
        return id3d
    }

    fun getAvatarId():String{
        return avatarId
    }

    fun getFaceMorphId():String{
        return faceMorphId
    }

    fun getBgSegmentId():String{
        return bgSegmentId
    }

    fun getDeformationId():String{
        return deformationId
    }

    fun getHandActionId():String{
        return handActionId
    }

    fun getParticlesId():String{
        return particlesId
    }

    /**
     * The layout supplies iv_close_sticker, rv_sticker_options and vpStick, which init uses.
     */
    override fun getViewLayoutId(): Int = R.layout.dialog_stick

    override fun init() {

        // The close button calls onResetAdapterSelect(true), while selectCallback calls it with no
        // argument, and it also restores the unselected close background.
        iv_close_sticker.setOnClickListener {
            iv_close_sticker.background =
                    resources.getDrawable(R.drawable.close_sticker)
            for (fragment in stickPage) {
                fragment.onResetAdapterSelect(true)
            }

        }

        // A single horizontal row. SpaceItemDecoration(0) adds no offset.
        rv_sticker_options.layoutManager =
                StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        rv_sticker_options.addItemDecoration(SpaceItemDecoration(0))
        rv_sticker_options.adapter = mStickerOptionsAdapter
        // stickerOptions is a field of the dialog, so flags left from an earlier view would
        // persist. Clearing them means no option starts highlighted.
        for (item in stickerOptions) {
            item.selected = false
        }

        mStickerOptionsAdapter.setNewData(stickerOptions)
        // This first read of stickPage builds the pages and wires their callbacks. The pages are
        // copied into a new list typed as Fragment.
        vpStick.adapter =
                MyFragmentPagerAdapter(childFragmentManager, ArrayList<Fragment>(stickPage))

        // The position is the item's index in stickerOptions, which is also its page index. For
        // example, tapping the third option gives 2 and shows the third page.
        mStickerOptionsAdapter.setOnItemClickListener { helper, item ->
            val position = stickerOptions.indexOf(item)
            for (fragment in stickPage) {
                fragment.previousIndex = position
            }
            // The previous option is unflagged and redrawn in its saved holder before the new one
            // is flagged and drawn, so only one option appears selected.
            selectedItem?.selected = false
            if (selectedHolder != null) {
                mStickerOptionsAdapter.bindItemView(selectedHolder!!, selectedItem!!)
            }
            vpStick.currentItem = position

            selectedItem = item
            selectedHolder = helper
            selectedItem?.selected = true
            mStickerOptionsAdapter.bindItemView(selectedHolder!!, selectedItem!!)

        }

        // Select the first option once the list has been laid out
        rv_sticker_options.post {
            // Clicking the first holder goes through the same listener, selecting option 0 and
            // page 0. If that holder is not laid out yet, nothing happens.
            val holder = rv_sticker_options.findViewHolderForLayoutPosition(0)
            holder?.itemView?.performClick()
        }
    }

    override fun createViewModelAndObserveLiveData() {

    }

    override fun onStart() {
        super.onStart()
        // onStart runs once the dialog window exists, and the !! requires it. Setting the dim to
        // zero leaves the screen behind the dialog undimmed.
        val window = dialog?.window!!
        val layoutParams = window.attributes
        layoutParams.dimAmount = 0.0f
        window.attributes = layoutParams
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Puts space above every item except the one at adapter position 0. With the 0 passed in init,
     * it adds no offset.
     */
    class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = space
            }
        }

    }

}
