/*
 * Builds, once and lazily, the two image-adjustment entries (contrast, then saturation) shown by
 * this page. Each entry gets an unselected and a selected icon decoded from drawables, and is
 * linked to a slot in the beautifyParams array. getBeautyItems returns the same cached list on
 * every call.
 */
package com.quararen.beautyui.page.adj

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.view.BeautyItem

/**
 * Description: 调整
 */
class AdjustBeauty : EntityBeauty() {

    /**
     * Runs on the first getBeautyItems call and is reused after that; context!! throws if the
     * fragment has no context at that moment.
     */
    private val mBeautyItemLazy = lazy {
        ArrayList<BeautyItem>().apply {
            add(
                BeautyItem(
                    "对比度",
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_contrast_unselected
                    ),
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_contrast_selected
                    )
                )
            )

            add(
                BeautyItem(
                    "饱和度",
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_saturation_unselected
                    ),
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_saturation_selected
                    )
                )
            )

            // Each item shows the stored parameter at its index, scaled to 0..100
            get(0).apply {
                // Slot 6 feeds entry 0 and slot 7 feeds entry 1; a fractional value such as 0.357
                // times 100 is truncated by toInt to 35.
                a((beautifyParams[6] * 100).toInt())
                b = 6
            }

            get(1).apply {
                a((beautifyParams[7] * 100).toInt())
                b = 7
            }

        }
    }

    override fun getBeautyItems(): ArrayList<BeautyItem> {
        return mBeautyItemLazy.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
