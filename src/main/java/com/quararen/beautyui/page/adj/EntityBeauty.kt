/*
 * A page that lists beauty items in a horizontal row and drives one shared seek bar for whichever
 * item is selected; subclasses supply the items through getBeautyItems. onViewCreated fetches
 * multithread from BeautifyManager, attaches the adapter, and installs two listeners: a click
 * selects an item and updateSeekBar shows its stored value, and a bar change writes the value back
 * into the item and passes it, divided by 100, to multithread.a. initItems reloads every item from
 * BeautifyManager.loadParams(), scaled to 0–100, pushes each one to multithread, and hides the
 * bar.
 */
package com.quararen.beautyui.page.adj

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.IndicatorSeekBar
import com.quararen.beautyui.R
import com.quararen.beautyui.page.BeautySettingDialog
import com.quararen.beautyui.page.adj.adapt.BeautyItemAdapter
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.glutils.STUtils
import sensetime.senseme.com.effects.view.BeautyItem

@NBSInstrumented
abstract class EntityBeauty : BeautyPage() {
    /**
     * Stays null until onViewCreated runs, and stays null if BeautifyManager.cameraDisplay is
     * null; every call through it uses ?., so renderer updates are silently skipped while it is
     * null.
     */
    protected var multithread: CameraDisplayDoubleInputMultithread? = null
    protected lateinit var beautifyParams: List<Float>

    abstract fun getBeautyItems(): ArrayList<BeautyItem>

    /**
     * Built on first access from whatever getBeautyItems returns at that moment, so context should
     * already be attached by then.
     */
    val mBeautyBaseAdapter: BeautyItemAdapter by lazy {
        BeautyItemAdapter(context, getBeautyItems())
    }


    /**
     * A negative selectedIndex means nothing is selected, and the bar is hidden; otherwise the bar
     * shows the selected item's stored integer value.
     */
    private fun updateSeekBar() {
        val index = mBeautyBaseAdapter.selectedIndex
        if (index >= 0) {
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)?.visibility = View.VISIBLE

            val progress = getBeautyItems()[index].a()
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)
                ?.setProgress(progress)

            // The inner SeekBar is set as well as the IndicatorSeekBar so that the draggable thumb
            // and the indicator agree.
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)
                ?.seekBar?.progress = progress
        } else {
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)?.visibility = View.GONE
        }
    }

    override fun initItems() {
        for (item in getBeautyItems()) {
            // The float parameter at index item.b is scaled by 100 and truncated, so 0.357 becomes
            // 35 and is pushed as 35 / 100f = 0.35. item.b must be a valid index into the loaded
            // list.
            item.a(((BeautifyManager.loadParams()[item.b]) * 100).toInt())
            multithread?.a(item.b, item.a() / 100f)
        }
        // No item is selected after a reset, so the bar is hidden until the user picks one.
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)?.visibility = View.GONE
        mBeautyBaseAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_base_beauty, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        multithread = BeautifyManager.cameraDisplay
        beautifyParams = BeautifyManager.loadParams()

        val gridLayoutManagerbase = LinearLayoutManager(context)
        gridLayoutManagerbase.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rv_beauty_base)
            ?.setLayoutManager(gridLayoutManagerbase)
        val beautyItemDecoration = STUtils.a(context!!, (15).toFloat())
        requireView().findViewById<RecyclerView>(R.id.rv_beauty_base)?.addItemDecoration(BeautySettingDialog.BeautyItemDecoration(beautyItemDecoration), 0)
        requireView().findViewById<RecyclerView>(R.id.rv_beauty_base)?.setAdapter(mBeautyBaseAdapter)

        mBeautyBaseAdapter.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The adapter stores each row's position in the view tag as text, and parseInt
                // throws if the tag is not numeric.
                val position = Integer.parseInt(view.tag.toString())
                mBeautyBaseAdapter.selectItem(position)
                // Redraws the rows so the selection highlight moves to the clicked item.
                mBeautyBaseAdapter.notifyDataSetChanged()
                updateSeekBar()
            }
        })

        // Runs before the seek-bar listener below is attached, so that listener cannot react to
        // this first restore of the bar.
        updateSeekBar()

        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, i: Int, b: Boolean) {
                requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)?.setProgress(i)
                val selectedIndex = mBeautyBaseAdapter.selectedIndex
                // Dragging with no selection only updates the indicator and changes no item.
                if (selectedIndex == -1) return
                val type = getBeautyItems()[selectedIndex].b
                getBeautyItems()[selectedIndex].a(i)
                // the highlight-removal item is not pushed to the renderer
                if (!getBeautyItems()[selectedIndex].a_5().equals("去高光")) {
                    // The bar's 0–100 value is scaled to a fraction, so 60 is sent as 0.6.
                    multithread?.a(type, i / 100f)
                }

                // Refreshes the list so each row reflects the item's new stored value.
                mBeautyBaseAdapter.notifyDataSetChanged()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }
}
