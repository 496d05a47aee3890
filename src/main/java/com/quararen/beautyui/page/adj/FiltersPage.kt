/*
 * A page for picking a filter from the list FileUtils.a_9 returns for "filter_portrait" and
 * setting its strength with a seek bar. The chosen position and the strength are stored in
 * SpUtil's "BeautityManager" store under mBeautifyParam_filter and mBeautifyParam_filter_progress.
 * onViewCreated reads both back, restores the bar, and re-applies the position through
 * selectFilter. Position 0 is treated as no filter: the bar is hidden and c(false) is called.
 * Slider moves reach multithread.a live as a fraction, but the strength is saved only when a drag
 * ends. initItems writes zeros to both keys so the next view creation restores position 0.
 */
package com.quararen.beautyui.page.adj

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.beautify.BeautifyManager
import com.quararen.ut.SpUtil
import com.quararen.beautyui.IndicatorSeekBar
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.display.CameraDisplayDoubleInputMultithread
import sensetime.senseme.com.effects.utils.FileUtils
import sensetime.senseme.com.effects.view.FilterItem

@NBSInstrumented
class FiltersPage : BeautyPage() {


    private var multithread: CameraDisplayDoubleInputMultithread? = null
    private lateinit var beautifyParams: List<Float>

    /**
     * Built once, on first access, from the list FileUtils.a_9 returns, so later changes to that
     * source are not picked up.
     */
    private val filterItems by lazy {
        val filterItems = ArrayList<FilterItem>()
        filterItems.addAll(FileUtils.a_9(context, "filter_portrait"))
        filterItems
    }

    private val mFilterAdapter by lazy {
        FilterAdapter(filterItems, context)
    }

    /**
     * Requires multithread to be set, which onViewCreated does; any position other than 0 must be
     * a valid index into filterItems. The position is saved before any other step, including 0.
     */
    private fun selectFilter(position: Int) {
        SpUtil.getInstance("BeautityManager", BeautifyManager.context)
            .putInt("mBeautifyParam_filter", position)

        if (position == 0) {
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)?.visibility =
                View.GONE
            multithread!!.c(false)
        } else {
            requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)?.visibility =
                View.VISIBLE
            // The selected item's b is passed to c before c(true) is called.
            multithread!!.c(filterItems[position].b)
            multithread!!.c(true)
        }
        mFilterAdapter.selectItem(position)
        mFilterAdapter.notifyDataSetChanged()
    }

    /**
     * Clears the selection, the bar and both saved keys together, so the stored state and the view
     * agree on position 0 with strength 0.
     */
    override fun initItems() {
        mFilterAdapter.selectItem(0)
        mFilterAdapter.notifyDataSetChanged()
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)?.visibility =
            View.GONE
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)?.setProgress(0)
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)?.seekBar?.progress = 0
        // Sends 0f so the strength held by multithread matches the zeroed bar.
        multithread!!.a(0f)
        multithread!!.c(false)
        SpUtil.getInstance("BeautityManager", BeautifyManager.context)
            .putInt("mBeautifyParam_filter", 0)
        SpUtil.getInstance("BeautityManager", BeautifyManager.context)
            .putInt("mBeautifyParam_filter_progress", 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.filter_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        multithread = BeautifyManager.cameraDisplay
        beautifyParams = BeautifyManager.loadParams()
        // 滤镜
        requireView().findViewById<RecyclerView>(R.id.rv_filter_icons)
            ?.setLayoutManager(StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL))
        requireView().findViewById<RecyclerView>(R.id.rv_filter_icons)?.setAdapter(mFilterAdapter)

        mFilterAdapter.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val position = Integer.parseInt(view.tag.toString())
                selectFilter(position)
            }
        })

        // Falls back to 0 when nothing has been saved yet.
        val mIntFilterIndex = SpUtil.getInstance("BeautityManager", BeautifyManager.context)
            .getInt("mBeautifyParam_filter", 0)

        val filterProgress = SpUtil.getInstance("BeautityManager", BeautifyManager.context)
            .getInt("mBeautifyParam_filter_progress", 0)
        // Hidden first; selectFilter below shows the bar again for any position other than 0.
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)?.visibility =
            View.GONE
        // The saved strength is restored before the listener is attached, so this restore does not
        // call multithread.a.
        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)
            ?.setProgress(filterProgress)

        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)
            ?.seekBar?.progress = filterProgress
        // Re-applies the saved position; this also writes the same value back to SpUtil.
        selectFilter(mIntFilterIndex)

        requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)
            ?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                // Called on every progress change, whether from a drag or from code; 75 is sent as
                // 0.75.
                multithread!!.a(i.toFloat() / 100)
                requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)
                    ?.setProgress(i)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Only the final value of a drag is saved, which avoids a write on every intermediate
            // step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                SpUtil.getInstance("BeautityManager", BeautifyManager.context)
                    .putInt("mBeautifyParam_filter_progress", seekBar.progress)
            }
        })
    }
}
