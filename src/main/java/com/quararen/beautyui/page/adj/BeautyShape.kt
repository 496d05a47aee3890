/*
 * Lazily builds the four face-shape entries: shrink face, enlarge eye, small face and narrow face.
 * Each has an unselected and a selected icon decoded from drawables, and is then paired by
 * position with a beautifyParams slot. getBeautyItems returns that one cached list, so the add
 * order and the get(n) pairings below must be kept in step.
 */
package com.quararen.beautyui.page.adj

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.view.BeautyItem

/**
 * Description: 美型
 */
class BeautyShape : EntityBeauty() {

    /**
     * Built only on the first getBeautyItems call; context!! throws if the fragment has no context
     * at that time.
     */
    private val mBeautyItemLazy = lazy {

        ArrayList<BeautyItem>().apply {
            add(
                BeautyItem(
                    "瘦脸",
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_shrink_face_unselected
                    ),
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_shrink_face_selected
                    )
                )
            )

            add(
                BeautyItem(
                    "大眼",
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_enlargeeye_unselected
                    ),
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_enlargeeye_selected
                    )
                )
            )

            add(
                BeautyItem(
                    "小脸",
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_small_face_unselected
                    ),
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_small_face_selected
                    )
                )
            )

            // Fourth entry, so the list always has four items and get(3) below is in range.
            add(
                BeautyItem(
                    "窄脸",
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_narrow_face_unselected
                    ),
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_narrow_face_selected
                    )
                )
            )

            // Each item shows the stored parameter at its index, scaled to 0..100
            get(0).apply {
                // Slots are not in display order: shrink face reads 4, enlarge eye 3, small face
                // 5, narrow face 9.
                a((beautifyParams[4] * 100).toInt())
                b = 4
            }

            get(1).apply {
                a((beautifyParams[3] * 100).toInt())
                b = 3
            }

            get(2).apply {
                a((beautifyParams[5] * 100).toInt())
                b = 5
            }

            get(3).apply {
                // Slot 9 skips slots 6 to 8, which this class does not read. A stored 0.25 would
                // give 25.
                a((beautifyParams[9] * 100).toInt())
                b = 9
            }

        }
    }

    override fun getBeautyItems(): ArrayList<BeautyItem> {
        // Returns the same list object on every call, so changes to its items persist across
        // calls.
        return mBeautyItemLazy.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
