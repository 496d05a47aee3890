/*
 * Builds the fixed list of fine face-adjustment entries for a beauty settings page and keeps it in
 * step with stored parameter values. The list is created lazily on first access. Each entry gets a
 * label, two decoded bitmaps for its unselected and selected states, and an integer key b, and is
 * then seeded from the inherited beautifyParams lookup. initItems overwrites that seed with
 * BeautifyManager.defaultParams, pushes each value to multithread when it is present, refreshes
 * the inherited adapter and hides the seek bar. Stored values are fractions and entry values are
 * whole percentages, so every read multiplies by 100 and every push divides by 100.
 */
package com.quararen.beautyui.page.adj

import android.view.View
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.IndicatorSeekBar
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.view.BeautyItem

/**
 * Depends on EntityBeauty for context, beautifyParams, multithread and mBeautyBaseAdapter, none of
 * which are declared here.
 */
class MicroBeauty : EntityBeauty() {

    /**
     * Built on first read, not at construction, so context must already be attached by then;
     * context!! throws NullPointerException otherwise. The single list instance is reused by every
     * later call, so changes made in initItems stay on it. Each of the 17 entries decodes two
     * bitmaps, 34 decodes in all, on the thread that first reads this property.
     */
    private val mBeautyItem by lazy {
        val items = ArrayList<BeautyItem>().apply {
            val item = BeautyItem(
                "瘦脸型",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_thin_face_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_thin_face_selected
                )
            ).apply {
                // Keys are set after construction and do not follow list position: this first
                // entry uses 16, the second uses 12. The same key is used to read beautifyParams,
                // to read defaultParams and to call multithread, so changing it affects all three.
                // All 17 keys in this list are distinct.
                b = 16
            }
            // Entries keep the order of these add calls, not the order of their keys.
            add(item)

            val item1 = BeautyItem(
                "下巴",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_chin_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_chin_selected
                )
            ).apply {
                b = 12
            }
            add(item1)

            val item4 = BeautyItem(
                "额头",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_forehead_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_forehead_selected
                )
            ).apply {
                b = 15
            }
            add(item4)

            val item26 = BeautyItem(
                "苹果肌",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_apple_musle_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_apple_musle_selected
                )
            ).apply {
                b = 25
            }
            add(item26)

            val item6 = BeautyItem(
                "瘦鼻翼",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_thin_nose_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_thin_nose_selected
                )
            ).apply {
                b = 10
            }
            add(item6)

            val item7 = BeautyItem(
                "长鼻",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_long_nose_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_long_nose_selected
                )
            ).apply {
                b = 11
            }
            add(item7)

            val item8 = BeautyItem(
                "侧脸隆鼻",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_profile_rhinoplasty_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_profile_rhinoplasty_selected
                )
            ).apply {

                b = 20
            }
            add(item8)

            val item2 = BeautyItem(
                "嘴型",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_mouth_type_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_mouth_type_selected
                )
            ).apply {
                b = 13
            }
            add(item2)

            val item3 = BeautyItem(
                "缩人中",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_philtrum_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_philtrum_selected
                )
            ).apply {
                b = 14
            }
            add(item3)

            val item5 = BeautyItem(
                "眼距",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_eye_distance_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_eye_distance_selected
                )
            ).apply {
                b = 17
            }
            add(item5)

            val item9 = BeautyItem(
                "眼睛角度",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_eye_angle_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_eye_angle_selected
                )
            ).apply {

                b = 18
            }
            add(item9)

            val item10 = BeautyItem(
                "开眼角",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_open_canthus_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_open_canthus_selected
                )
            ).apply {
                b = 19
            }
            add(item10)

            val item11 = BeautyItem(
                "亮眼",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_bright_eye_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_bright_eye_selected
                )
            ).apply {
                b = 21
            }
            add(item11)

            val item12 = BeautyItem(
                "祛黑眼圈",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_remove_dark_circles_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_remove_dark_circles_selected
                )
            ).apply {

                b = 22
            }
            add(item12)

            val item13 = BeautyItem(
                "祛法令纹",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_remove_nasolabial_folds_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_remove_nasolabial_folds_selected
                )
            ).apply {
                b = 23
            }
            add(item13)

            val item14 = BeautyItem(
                "白牙",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_white_teeth_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_white_teeth_selected
                )
            ).apply {
                b = 24
            }
            add(item14)

            val item15 = BeautyItem(
                "瘦颧骨",
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_thin_cheekbone_unselected
                ),
                NBSBitmapFactoryInstrumentation.decodeResource(
                    context!!.resources,
                    R.drawable.beauty_thin_cheekbone_selected
                )
            ).apply {
                b = 27
            }
            add(item15)


        }.onEach {
            // Seeds each entry before the list is returned, so a stored 0.5 becomes 50. The cast
            // throws if the key has no value or a non-Float value, so beautifyParams needs a Float
            // for all 17 keys. toInt truncates toward zero, so 0.257 gives 25.7 and then 25.
            it.a((beautifyParams[it.b] as Float * 100).toInt())
        }
        // onEach returns the same list it walked, so items already carries the seeded values when
        // it is returned.
        items
    }

    /**
     * Returns the cached list itself, not a copy, so any caller that changes an entry changes what
     * initItems and the adapter see. The first call triggers the lazy build.
     */
    override fun getBeautyItems(): ArrayList<BeautyItem> {
        return mBeautyItem
    }

    /**
     * If this runs before any other access, the lazy build first seeds from beautifyParams, and
     * this loop then overwrites every one of those values.
     */
    override fun initItems() {
        getBeautyItems().forEach {
            // Uses the same scaling and the same cast rules as the seed step, but reads
            // BeautifyManager.defaultParams.
            it.a((BeautifyManager.defaultParams[it.b] as Float * 100).toInt())

            // Reads back the value just set and divides by 100, so the pushed fraction is the
            // truncated one: a default of 0.333 becomes 33 and is pushed as 0.33. When multithread
            // is null the push is skipped, but the entries still change.
            multithread?.a(it.b, it.a().toFloat() / 100)
        }
        // Called once after the loop, so the adapter redraws with every entry already updated
        // rather than once per entry.
        mBeautyBaseAdapter.notifyDataSetChanged()

        // requireView throws IllegalStateException when the page has no view, so initItems must
        // run after the view is created and before it is destroyed.
        val seekbarView: IndicatorSeekBar = requireView().findViewById<IndicatorSeekBar>(R.id.beauty_item_seekbar)
        // GONE hides the bar and also removes the space it takes in the layout.
        seekbarView.visibility = View.GONE
    }

    /**
     * Adds nothing beyond the base teardown. The lazily built list belongs to the page instance,
     * so it is kept and not rebuilt when the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
