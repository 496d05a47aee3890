/*
 * Runs the makeup page of the beauty panel. It has eight makeup groups, numbered 1 to 8. Each
 * group owns a list of makeup items loaded from files and shown through a MakeupAdapter. Tapping
 * an item passes that item to the shared camera display, and a seek bar sets the group's strength.
 * All handlers share per-group state keyed by group index: the selected item position, where 0
 * means none, and the strength. currentMakeupGroupIndex links the group buttons, the item list and
 * the seek bar. onCreateView must run first to fetch the camera display; onViewCreated then wires
 * the group buttons at once and loads items and item listeners in a Main-thread coroutine that
 * runs afterwards, and initItems resets every group but needs the adapters to be loaded already.
 */
package com.quararen.beautyui.page.adj

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.IndicatorSeekBar
import com.quararen.beautyui.R
import com.quararen.beautyui.page.adj.adapt.MakeupAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.view.MakeupItem

/**
 *
 * <p>美妆
 *
 */
class MakeUpBeauty : BeautyPage() {


    /**
     * Taken from BeautifyManager in onCreateView. Every handler dereferences it with !!, so none
     * of them may run before onCreateView has assigned it.
     */
    private var cameraDisplay: CameraDisplayDoubleInputMultithread? = null
    //adapt
    private val makeupAdapters = HashMap<String?, MakeupAdapter> ()
    /**
     * Item lists per category key, filled once by the coroutine in onViewCreated. The item click
     * handler indexes them with the tapped position, so that position must lie inside the matching
     * list.
     */
    private val makeupItems = HashMap<String?, ArrayList<MakeupItem>>()
    /**
     * Maps each category key to its group index, for example "makeup_lip" to 3 and
     * "makeup_highlight" to 4. The item click handler uses it to find which group's selection to
     * update. getMakeupKey maps the same pairs the other way for indices 1 to 8.
     */
    private val makeupOptionIndex: MutableMap<String, Int> = HashMap()
    /**
     * Group index to selected item position, where 0 means no makeup for that group.
     * hasActiveMakeup, the group buttons and the header icon all read it. Entries 0 to 8 are set
     * to 0 on first load and again in initItems.
     */
    private val makeupOptionSelectedIndex = HashMap<Int, Int>()
    /**
     * Group whose items are on screen, -1 until a group button is tapped. The item click handler
     * and the seek bar listener send their changes to whichever group this holds at that moment.
     */
    private var currentMakeupGroupIndex = -1
    /**
     * Group index to strength, kept as seek bar progress and defaulting to 80. It is divided by
     * 100 before it is passed to b, so the default 80 becomes 0.8f.
     */
    private val makeupStrength = HashMap<Int, Int>()


    //region 更新seekbar

    private fun updateSeekBar() {
        // Shows the seek bar when any group has a selection, not only the current one, and
        // restores the current group's strength. While currentMakeupGroupIndex is still -1 there
        // is no entry, so the progress falls back to 0. Both the IndicatorSeekBar wrapper and its
        // inner SeekBar receive the value, so the two stay in step.
        if (hasActiveMakeup()) {
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.VISIBLE)
            val intValue: Int = makeupStrength[currentMakeupGroupIndex] ?: 0
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setProgress(intValue)
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).seekBar.setProgress(intValue)
        } else {
            // No group has makeup, so the seek bar is removed from layout with GONE rather than
            // merely hidden.
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.GONE)
        }
    }

    //endregion
    private fun hasActiveMakeup(): Boolean {
        // Returns true as soon as any stored selection is nonzero. Slot 0 is only ever set to 0,
        // so in practice this tests groups 1 to 8. An empty map, as before the first load, gives
        // false.
        for ((_, value) in makeupOptionSelectedIndex) {
            if (value!! != 0) {
                return true
            }
        }
        return false
    }

    /**
     * Turns a group index back into the category key used for makeupItems. Index 2 and every
     * unlisted value, such as 0 or -1, give "makeup_blush". Index 4 gives "makeup_highlight", the
     * list that the face group button shows.
     */
    private fun getMakeupKey(i: Int): String? {
        var str = "makeup_blush"
        return if (i == 5) {
            "makeup_brow"
        } else if (i == 1) {
            "makeup_eye"
        } else if (i == 2) {
            str
        } else if (i == 3) {
            "makeup_lip"
        } else if (i == 4) {
            "makeup_highlight"
        } else if (i == 6) {
            "makeup_eyeliner"
        } else if (i == 7) {
            "makeup_eyelash"
        } else if (i == 8) {
            "makeup_eyeball"
        } else str
    }

    /**
     * Repaints one group as selected when z is true (selected drawable, text color #c460e1) or as
     * unselected (unselected drawable, white text). Both the shared header icon iv_makeup_group
     * and the group's own button icon and label change, so the header shows whichever group was
     * passed here last. Indices outside 1 to 8 change nothing.
     */
    private fun applyMakeupGroupState(i: Int, z: Boolean) {
        if (z) {
            if (i == 3) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_lip_selected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_lip).setImageDrawable(getResources().getDrawable(R.drawable.makeup_lip_selected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_lip).setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 2) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_cheeks_selected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_cheeks).setImageDrawable(getResources().getDrawable(R.drawable.makeup_cheeks_selected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_cheeks).setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 4) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_face_selected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_face).setImageDrawable(getResources().getDrawable(R.drawable.makeup_face_selected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_face).setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 5) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_brow_selected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_brow).setImageDrawable(getResources().getDrawable(R.drawable.makeup_brow_selected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_brow).setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 1) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eye_selected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_eye).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eye_selected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_eye).setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 6) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeliner_selected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_eyeliner).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeliner_selected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_eyeliner).setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 7) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyelash_selected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_eyelash).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyelash_selected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_eyelash).setTextColor(Color.parseColor("#c460e1"))
            }
            if (i == 8) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeball_selected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_eyeball).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeball_selected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_eyeball).setTextColor(Color.parseColor("#c460e1"))
            }
        } else {
            // The unselected branch mirrors the selected one group by group. For group 6 it uses
            // the makeup_eyeline_unselected drawable, the same one initItems and the eyeliner
            // button use.
            if (i == 3) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_lip_unselected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_lip).setImageDrawable(getResources().getDrawable(R.drawable.makeup_lip_unselected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_lip).setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 2) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_cheeks_unselected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_cheeks).setImageDrawable(getResources().getDrawable(R.drawable.makeup_cheeks_unselected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_cheeks).setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 4) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_face_unselected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_face).setImageDrawable(getResources().getDrawable(R.drawable.makeup_face_unselected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_face).setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 5) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_brow_unselected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_brow).setImageDrawable(getResources().getDrawable(R.drawable.makeup_brow_unselected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_brow).setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 1) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eye_unselected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_eye).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eye_unselected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_eye).setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 6) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeline_unselected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_eyeliner).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeline_unselected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_eyeliner).setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 7) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyelash_unselected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_eyelash).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyelash_unselected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_eyelash).setTextColor(Color.parseColor("#ffffff"))
            }
            if (i == 8) {
                requireView().findViewById<ImageView>(R.id.iv_makeup_group).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeball_unselected))
                requireView().findViewById<ImageView>(R.id.iv_makeup_group_eyeball).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeball_unselected))
                requireView().findViewById<TextView>(R.id.tv_makeup_group_eyeball).setTextColor(Color.parseColor("#ffffff"))
            }
        }
    }

    /**
     * Resets all nine slots 0 to 8. For each slot it calls c on the camera display, clears the
     * selection and restores strength 80. It then repaints every group button as unselected, moves
     * each adapter back to position 0 and hides the seek bar. The adapter lookups use !!, so this
     * throws if it is called before the coroutine in onViewCreated has filled makeupAdapters.
     */
    override fun initItems() {
        var i = 0
        while (i < 9) {
            cameraDisplay!!.c(i)
            makeupOptionSelectedIndex[i] = 0
            makeupStrength[i] = 80
            i++
        }
        // Unlike applyMakeupGroupState, this repaints only the group buttons; the shared header
        // icon keeps whatever drawable it had.
        requireView().findViewById<ImageView>(R.id.iv_makeup_group_lip)
            .setImageDrawable(getResources().getDrawable(R.drawable.makeup_lip_unselected))
        requireView().findViewById<TextView>(R.id.tv_makeup_group_lip).setTextColor(Color.parseColor("#ffffff"))
        requireView().findViewById<ImageView>(R.id.iv_makeup_group_cheeks)
            .setImageDrawable(getResources().getDrawable(R.drawable.makeup_cheeks_unselected))
        requireView().findViewById<TextView>(R.id.tv_makeup_group_cheeks).setTextColor(Color.parseColor("#ffffff"))
        requireView().findViewById<ImageView>(R.id.iv_makeup_group_face)
            .setImageDrawable(getResources().getDrawable(R.drawable.makeup_face_unselected))
        requireView().findViewById<TextView>(R.id.tv_makeup_group_face).setTextColor(Color.parseColor("#ffffff"))
        requireView().findViewById<ImageView>(R.id.iv_makeup_group_brow)
            .setImageDrawable(getResources().getDrawable(R.drawable.makeup_brow_unselected))
        requireView().findViewById<TextView>(R.id.tv_makeup_group_brow).setTextColor(Color.parseColor("#ffffff"))
        requireView().findViewById<ImageView>(R.id.iv_makeup_group_eye)
            .setImageDrawable(getResources().getDrawable(R.drawable.makeup_eye_unselected))
        requireView().findViewById<TextView>(R.id.tv_makeup_group_eye).setTextColor(Color.parseColor("#ffffff"))
        requireView().findViewById<ImageView>(R.id.iv_makeup_group_eyeliner)
            .setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeline_unselected))
        requireView().findViewById<TextView>(R.id.tv_makeup_group_eyeliner).setTextColor(Color.parseColor("#ffffff"))
        requireView().findViewById<ImageView>(R.id.iv_makeup_group_eyelash)
            .setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyelash_unselected))
        requireView().findViewById<TextView>(R.id.tv_makeup_group_eyelash).setTextColor(Color.parseColor("#ffffff"))
        requireView().findViewById<ImageView>(R.id.iv_makeup_group_eyeball)
            .setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeball_unselected))
        requireView().findViewById<TextView>(R.id.tv_makeup_group_eyeball).setTextColor(Color.parseColor("#ffffff"))
        // Each of the eight adapters goes back to position 0, the "none" entry in the click
        // handler's terms, and is notified so that its rows redraw.
        makeupAdapters["makeup_lip"]!!.setSelectedPosition(0)
        makeupAdapters["makeup_lip"]!!.notifyDataSetChanged()
        makeupAdapters["makeup_highlight"]!!.setSelectedPosition(0)
        makeupAdapters["makeup_highlight"]!!.notifyDataSetChanged()
        makeupAdapters["makeup_blush"]!!.setSelectedPosition(0)
        makeupAdapters["makeup_blush"]!!.notifyDataSetChanged()
        makeupAdapters["makeup_brow"]!!.setSelectedPosition(0)
        makeupAdapters["makeup_brow"]!!.notifyDataSetChanged()
        makeupAdapters["makeup_eye"]!!.setSelectedPosition(0)
        makeupAdapters["makeup_eye"]!!.notifyDataSetChanged()
        makeupAdapters["makeup_eyeliner"]!!.setSelectedPosition(0)
        makeupAdapters["makeup_eyeliner"]!!.notifyDataSetChanged()
        makeupAdapters["makeup_eyelash"]!!.setSelectedPosition(0)
        makeupAdapters["makeup_eyelash"]!!.notifyDataSetChanged()
        makeupAdapters["makeup_eyeball"]!!.setSelectedPosition(0)
        makeupAdapters["makeup_eyeball"]!!.notifyDataSetChanged()
        // After the reset no group is active, so the seek bar is hidden just as updateSeekBar
        // would hide it.
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.GONE)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The camera display is fetched before inflation, so it is set before onViewCreated
        // attaches any handler that uses it.
        cameraDisplay = BeautifyManager.cameraDisplay

        return inflater.inflate(R.layout.make_up, container, false)
    }


    /**
     * Wires the page in two phases. The coroutine is dispatched to the main looper, so it starts
     * only after this method returns. The group buttons, header icon, restore loop and seek bar
     * listener further down are therefore set up first, against the maps as they stand before this
     * call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        GlobalScope.launch(Dispatchers.Main) {
            // Items and adapters are built only once per fragment instance. When the view is
            // re-created, the existing maps, selections and strengths are reused and only the
            // listeners are attached again.
            if (makeupItems.isEmpty()) {
                // async inherits the Main dispatcher from the enclosing launch, so this loading
                // runs on the main thread. The await only orders it before the listener wiring
                // below.
                val get = async {
                    makeupItems["makeup_lip"] = FileUtils.getMakeupFiles(context, "makeup_lip")
                    makeupItems["makeup_highlight"] = FileUtils.getMakeupFiles(context, "makeup_highlight")
                    makeupItems["makeup_blush"] = FileUtils.getMakeupFiles(context, "makeup_blush")
                    makeupItems["makeup_brow"] = FileUtils.getMakeupFiles(context, "makeup_brow")
                    makeupItems["makeup_eye"] = FileUtils.getMakeupFiles(context, "makeup_eye")
                    makeupItems["makeup_eyeliner"] = FileUtils.getMakeupFiles(context, "makeup_eyeliner")
                    makeupItems["makeup_eyelash"] = FileUtils.getMakeupFiles(context, "makeup_eyelash")
                    makeupItems["makeup_eyeball"] = FileUtils.getMakeupFiles(context, "makeup_eyeball")
                    // Each adapter wraps the list just stored under the same key, so the adapter
                    // and makeupItems[key] hold the same list.
                    makeupAdapters["makeup_lip"] = MakeupAdapter(makeupItems["makeup_lip"], context)
                    makeupAdapters["makeup_highlight"] = MakeupAdapter(makeupItems["makeup_highlight"], context)
                    makeupAdapters["makeup_blush"] = MakeupAdapter(makeupItems["makeup_blush"], context)
                    makeupAdapters["makeup_brow"] = MakeupAdapter(makeupItems["makeup_brow"], context)
                    makeupAdapters["makeup_eye"] = MakeupAdapter(makeupItems["makeup_eye"], context)
                    makeupAdapters["makeup_eyeliner"] = MakeupAdapter(makeupItems["makeup_eyeliner"], context)
                    makeupAdapters["makeup_eyelash"] = MakeupAdapter(makeupItems["makeup_eyelash"], context)
                    makeupAdapters["makeup_eyeball"] = MakeupAdapter(makeupItems["makeup_eyeball"], context)
                    // Category-to-group numbering used by the item click handler. It must agree
                    // with the index each group button assigns to currentMakeupGroupIndex and with
                    // getMakeupKey.
                    makeupOptionIndex["makeup_lip"] = 3
                    makeupOptionIndex["makeup_highlight"] = 4
                    makeupOptionIndex["makeup_blush"] = 2
                    makeupOptionIndex["makeup_brow"] = 5
                    makeupOptionIndex["makeup_eye"] = 1
                    makeupOptionIndex["makeup_eyeliner"] = 6
                    makeupOptionIndex["makeup_eyelash"] = 7
                    makeupOptionIndex["makeup_eyeball"] = 8
                    // Slot 0 is initialised too, although no category maps to it, so all nine
                    // slots have entries from here on.
                    for (i in 0..8) {
                        makeupOptionSelectedIndex[i] = 0
                        makeupStrength[i] = 80
                    }
                }
                get.await()
            }
            // One listener per adapter. key and value are captured, so each handler updates the
            // selection of its own category.
            for ((key, value) in makeupAdapters) {
                value.setOnItemClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The row's tag holds its position as text. Three cases follow. Position 0
                        // clears the group. A position other than the stored one applies that
                        // item. Tapping the stored position again toggles the group off.
                        val parseInt: Int = Integer.parseInt(v.tag.toString())
                        if (parseInt == 0) {
                            value.setSelectedPosition(parseInt)
                            // Clearing stores 0 for this category's group, hides the seek bar,
                            // calls c for the current group and repaints that group as unselected.
                            makeupOptionSelectedIndex[(makeupOptionIndex.get(
                                key
                            ))!!] = parseInt
                            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.INVISIBLE)
                            // The camera calls use currentMakeupGroupIndex, not the key's group.
                            // The two agree because the list on screen is the adapter set by the
                            // current group's button.
                            cameraDisplay!!.c(currentMakeupGroupIndex)
                            applyMakeupGroupState(currentMakeupGroupIndex, false)
                        } else if (makeupOptionSelectedIndex.get(
                                makeupOptionIndex.get(
                                    key
                                )
                            ) == null || parseInt != makeupOptionSelectedIndex.get(makeupOptionIndex[key])!!
                        ) {
                            // Example: in group 3 ("makeup_lip") with nothing selected, tapping
                            // position 2 stores 2, passes item 2's b to a(3, …), sends strength 80
                            // / 100 = 0.8f to b and shows the seek bar at 80. A missing strength
                            // entry would fall back to 1, which gives 0.01f.
                            value.setSelectedPosition(parseInt)
                            makeupOptionSelectedIndex[makeupOptionIndex[key]!!] = parseInt
                            cameraDisplay!!.a(
                                currentMakeupGroupIndex,
                                makeupItems[getMakeupKey(currentMakeupGroupIndex)]!![parseInt].b
                            )
                            cameraDisplay!!.b(
                                currentMakeupGroupIndex,
                                (makeupStrength[currentMakeupGroupIndex] ?: 1) / 100.0f
                            )
                            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.VISIBLE)
                            // The inner SeekBar is set here, while the group buttons also set it.
                            // The current group's stored strength is shown without being changed.
                            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).seekBar.setProgress(makeupStrength[currentMakeupGroupIndex]!!)

                            applyMakeupGroupState(currentMakeupGroupIndex, true)
                        } else {
                            // Same position tapped twice: the tapped 2 equals the stored 2, so the
                            // selection returns to 0 and the group is cleared as in the first
                            // branch.
                            value.setSelectedPosition(0)
                            makeupOptionSelectedIndex[(makeupOptionIndex.get(
                                key
                            ))!!] = 0
                            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.INVISIBLE)
                            cameraDisplay!!.c(currentMakeupGroupIndex)
                            applyMakeupGroupState(currentMakeupGroupIndex, false)
                        }
                        // After any of the three cases, d receives whether any group still has a
                        // selection. Clearing the last active group therefore passes false.
                        if (hasActiveMakeup()) {
                            cameraDisplay!!.d(true)
                        } else {
                            cameraDisplay!!.d(false)
                        }
                        // Redraws the list so the new selected position shows.
                        value.notifyDataSetChanged()
                    }
                })
            }
            // Runs once the listeners are attached and any first-time load has finished, so the
            // seek bar reflects the stored selections.
            updateSeekBar()
        }
        // Each group button follows the same steps. It swaps the group row for the item row and
        // sets currentMakeupGroupIndex. It shows the seek bar and the selected header icon only
        // when the group has a nonzero selection, and a missing entry counts as selected. It then
        // restores the group's strength, loads that group's adapter and sets the title.
        requireView().findViewById<LinearLayout>(R.id.ll_makeup_group_lip).setOnClickListener(object :
            android.view.View.OnClickListener {
            override fun onClick(view: android.view.View?) {
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_groups).setVisibility(View.INVISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_icons).setVisibility(View.VISIBLE)
                currentMakeupGroupIndex = 3
                // When the group has no selection, the seek bar's visibility is left as it was.
                // The header icon tap hides it when returning to the group row.
                if (makeupOptionSelectedIndex.get(3) == null || makeupOptionSelectedIndex.get(3)!! != 0) {
                    requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.VISIBLE)
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_lip_selected))
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_lip_unselected))
                }
                // The index is assigned above first. The seek bar listener writes any progress
                // reported to it into currentMakeupGroupIndex, so the restored value lands back on
                // the same group.
                makeupStrength[currentMakeupGroupIndex]?.let { requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).seekBar.setProgress(it) }
                // Span count 1 with orientation 0, the horizontal constant, gives a single
                // scrolling row of items.
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons)
                    .setLayoutManager(StaggeredGridLayoutManager(1, 0))
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons)
                    .setAdapter(makeupAdapters["makeup_lip"])
                requireView().findViewById<TextView>(R.id.tv_makeup_group).setText("口红")

            }
        })
        // Cheeks button: group 2, showing the "makeup_blush" adapter.
        requireView().findViewById<LinearLayout>(R.id.ll_makeup_group_cheeks).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View?) {
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_groups).setVisibility(View.INVISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_icons).setVisibility(View.VISIBLE)
                currentMakeupGroupIndex = 2
                if (makeupOptionSelectedIndex.get(2) == null || makeupOptionSelectedIndex.get(2)!! != 0) {
                    requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.VISIBLE)
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_cheeks_selected))
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_cheeks_unselected))
                }
                makeupStrength[currentMakeupGroupIndex]?.let {requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).seekBar.setProgress(it) }
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons).setLayoutManager(StaggeredGridLayoutManager(1, 0))
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons).setAdapter(makeupAdapters["makeup_blush"])
                requireView().findViewById<TextView>(R.id.tv_makeup_group).setText("腮红")

            }
        })
        // Face button: group 4, showing the "makeup_highlight" adapter, which matches
        // getMakeupKey(4).
        requireView().findViewById<LinearLayout>(R.id.ll_makeup_group_face).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View?) {
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_groups).setVisibility(View.INVISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_icons).setVisibility(View.VISIBLE)
                currentMakeupGroupIndex = 4
                if (makeupOptionSelectedIndex.get(4) == null || makeupOptionSelectedIndex.get(4)!! != 0) {
                    requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.VISIBLE)
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_face_selected))
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_face_unselected))
                }
                makeupStrength[currentMakeupGroupIndex]?.let { requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).seekBar.setProgress(it) }
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons)
                    .setLayoutManager(StaggeredGridLayoutManager(1, 0))
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons)
                    .setAdapter(makeupAdapters["makeup_highlight"])
                requireView().findViewById<TextView>(R.id.tv_makeup_group).setText("修容")
            }
        })
        // Brow button: group 5, showing the "makeup_brow" adapter.
        requireView().findViewById<LinearLayout>(R.id.ll_makeup_group_brow).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View?) {
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_groups).setVisibility(View.INVISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_icons).setVisibility(View.VISIBLE)
                currentMakeupGroupIndex = 5
                if (makeupOptionSelectedIndex.get(5) == null || makeupOptionSelectedIndex.get(5)!! != 0) {
                    requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.VISIBLE)
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_brow_selected))
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_brow_unselected))
                }
                makeupStrength[currentMakeupGroupIndex]?.let {requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).seekBar.setProgress(it) }
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons).setLayoutManager(StaggeredGridLayoutManager(1, 0))
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons).setAdapter(makeupAdapters["makeup_brow"])
                requireView().findViewById<TextView>(R.id.tv_makeup_group).setText("眉毛")

            }
        })
        // Eye button: group 1, showing the "makeup_eye" adapter.
        requireView().findViewById<LinearLayout>(R.id.ll_makeup_group_eye).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View?) {
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_groups).setVisibility(View.INVISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_icons).setVisibility(View.VISIBLE)
                currentMakeupGroupIndex = 1
                if (makeupOptionSelectedIndex.get(1) == null || makeupOptionSelectedIndex.get(1)!! != 0) {
                    requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.VISIBLE)
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_eye_selected))
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_eye_unselected))
                }
                makeupStrength[currentMakeupGroupIndex]?.let {requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).seekBar.setProgress(it) }
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons).setLayoutManager(StaggeredGridLayoutManager(1, 0))
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons).setAdapter(makeupAdapters["makeup_eye"])
                requireView().findViewById<TextView>(R.id.tv_makeup_group).setText("眼影")

            }
        })
        // Eyeliner button: group 6, showing the "makeup_eyeliner" adapter.
        requireView().findViewById<LinearLayout>(R.id.ll_makeup_group_eyeliner).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View?) {
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_groups).setVisibility(View.INVISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_icons).setVisibility(View.VISIBLE)
                currentMakeupGroupIndex = 6
                if (makeupOptionSelectedIndex.get(6) == null || makeupOptionSelectedIndex.get(6)!! != 0) {
                    requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.VISIBLE)
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeliner_selected))
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeline_unselected))
                }
                makeupStrength[currentMakeupGroupIndex]?.let {requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).seekBar.setProgress(it) }
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons)
                    .setLayoutManager(StaggeredGridLayoutManager(1, 0))
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons)
                    .setAdapter(makeupAdapters["makeup_eyeliner"])
                requireView().findViewById<TextView>(R.id.tv_makeup_group).setText("眼线")

            }
        })
        // Eyelash button: group 7, showing the "makeup_eyelash" adapter.
        requireView().findViewById<LinearLayout>(R.id.ll_makeup_group_eyelash).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View?) {
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_groups).setVisibility(View.INVISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_icons).setVisibility(View.VISIBLE)
                currentMakeupGroupIndex = 7
                if (makeupOptionSelectedIndex.get(7) == null || makeupOptionSelectedIndex.get(7)!!
                    != 0
                ) {
                    requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.VISIBLE)
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyelash_selected))
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyelash_unselected))
                }
                makeupStrength[currentMakeupGroupIndex]?.let {requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).seekBar.setProgress(it) }
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons)
                    .setLayoutManager(StaggeredGridLayoutManager(1, 0))
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons)
                    .setAdapter(makeupAdapters["makeup_eyelash"])
                requireView().findViewById<TextView>(R.id.tv_makeup_group).setText("眼睫毛")

            }
        })
        // Eyeball button: group 8, showing the "makeup_eyeball" adapter.
        requireView().findViewById<LinearLayout>(R.id.ll_makeup_group_eyeball).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View?) {
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_groups).setVisibility(View.INVISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_icons).setVisibility(View.VISIBLE)
                currentMakeupGroupIndex = 8
                if (makeupOptionSelectedIndex.get(8) == null || makeupOptionSelectedIndex.get(8)!!
                    != 0
                ) {
                    requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.VISIBLE)
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeball_selected))
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_makeup_group)
                        .setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeball_unselected))
                }
                makeupStrength[currentMakeupGroupIndex]?.let {requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).seekBar.setProgress(it) }
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons).setLayoutManager(StaggeredGridLayoutManager(1, 0))
                requireView().findViewById<RecyclerView>(R.id.rv_makeup_icons).setAdapter(makeupAdapters["makeup_eyeball"])
                requireView().findViewById<TextView>(R.id.tv_makeup_group).setText("美瞳")
            }
        })
        // The group icons are looked up in the fragment's root view, not in the clicked view
        requireView().findViewById<ImageView>(R.id.iv_makeup_group).setOnClickListener(object : android.view.View.OnClickListener {
            // Returns from the item row to the group row and hides the seek bar. It then repaints
            // all eight group buttons from their stored selections, using the same null-or-nonzero
            // rule as the group buttons. currentMakeupGroupIndex and the header icon are left
            // unchanged.
            override fun onClick(clicked: android.view.View?) {
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_groups).setVisibility(View.VISIBLE)
                requireView().findViewById<RelativeLayout>(R.id.rl_makeup_icons).setVisibility(View.INVISIBLE)
                requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setVisibility(View.INVISIBLE)
                // Example: if group 3 stores 2, the lip button gets the selected drawable and
                // #c460e1 text; if it stores 0, it gets the unselected drawable and white text.
                if (makeupOptionSelectedIndex.get(3) == null || makeupOptionSelectedIndex.get(3)!! != 0) {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_lip).setImageDrawable(getResources().getDrawable(R.drawable.makeup_lip_selected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_lip).setTextColor(Color.parseColor("#c460e1"))
                } else {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_lip).setImageDrawable(getResources().getDrawable(R.drawable.makeup_lip_unselected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_lip).setTextColor(Color.parseColor("#ffffff"))
                }
                if (makeupOptionSelectedIndex.get(2) == null || makeupOptionSelectedIndex.get(2)!! != 0) {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_cheeks).setImageDrawable(getResources().getDrawable(R.drawable.makeup_cheeks_selected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_cheeks).setTextColor(Color.parseColor("#c460e1"))
                } else {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_cheeks).setImageDrawable(getResources().getDrawable(R.drawable.makeup_cheeks_unselected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_cheeks).setTextColor(Color.parseColor("#ffffff"))
                }
                if (makeupOptionSelectedIndex.get(4) == null || makeupOptionSelectedIndex.get(4)!! != 0) {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_face).setImageDrawable(getResources().getDrawable(R.drawable.makeup_face_selected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_face).setTextColor(Color.parseColor("#c460e1"))
                } else {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_face).setImageDrawable(getResources().getDrawable(R.drawable.makeup_face_unselected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_face).setTextColor(Color.parseColor("#ffffff"))
                }
                if (makeupOptionSelectedIndex.get(5) == null || makeupOptionSelectedIndex.get(5)!! != 0) {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_brow).setImageDrawable(getResources().getDrawable(R.drawable.makeup_brow_selected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_brow).setTextColor(Color.parseColor("#c460e1"))
                } else {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_brow).setImageDrawable(getResources().getDrawable(R.drawable.makeup_brow_unselected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_brow).setTextColor(Color.parseColor("#ffffff"))
                }
                if (makeupOptionSelectedIndex.get(1) == null || makeupOptionSelectedIndex.get(1)!! != 0) {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_eye).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eye_selected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_eye).setTextColor(Color.parseColor("#c460e1"))
                } else {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_eye).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eye_unselected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_eye).setTextColor(Color.parseColor("#ffffff"))
                }
                if (makeupOptionSelectedIndex.get(6) == null || makeupOptionSelectedIndex.get(6)!! != 0) {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_eyeliner).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeliner_selected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_eyeliner).setTextColor(Color.parseColor("#c460e1"))
                } else {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_eyeliner).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeline_unselected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_eyeliner).setTextColor(Color.parseColor("#ffffff"))
                }
                if (makeupOptionSelectedIndex.get(7) == null || makeupOptionSelectedIndex.get(7)!! != 0) {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_eyelash).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyelash_selected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_eyelash).setTextColor(Color.parseColor("#c460e1"))
                } else {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_eyelash).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyelash_unselected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_eyelash).setTextColor(Color.parseColor("#ffffff"))
                }
                if (makeupOptionSelectedIndex.get(8) == null || makeupOptionSelectedIndex.get(8)!! != 0) {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_eyeball).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeball_selected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_eyeball).setTextColor(Color.parseColor("#c460e1"))
                } else {
                    view.findViewById<ImageView>(R.id.iv_makeup_group_eyeball).setImageDrawable(getResources().getDrawable(R.drawable.makeup_eyeball_unselected))
                    view.findViewById<TextView>(R.id.tv_makeup_group_eyeball).setTextColor(Color.parseColor("#ffffff"))
                }
            }
        })
        // Highlights the group buttons whose selection is positive. On first creation the map is
        // still empty here because the coroutine has not run yet, so this has an effect only when
        // the view is re-created with state kept in the fields. Each call also leaves the header
        // icon showing the last group highlighted.
        for ((key, value) in makeupOptionSelectedIndex) {
            if (value!! > 0) {
                applyMakeupGroupState(key, true)
            }
        }
        // fromUser is ignored, so any progress change reported here, by the user or by code,
        // applies to the current group. For example, progress 50 sends 0.5f to b and stores 50 as
        // that group's strength.
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    cameraDisplay!!.b(currentMakeupGroupIndex, progress.toFloat() / 100)
                    makeupStrength[currentMakeupGroupIndex] = progress
                // Mirrors the value onto the IndicatorSeekBar wrapper as well as the inner SeekBar
                // that reported it.
                requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar).setProgress(progress)
            }

            // Only progress changes matter; the start and end of a touch need no handling.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }


        })
    }

}
