/*
 * Lazily builds the skin-beautify entries, each with an unselected and a selected icon decoded
 * from drawables: whiten, redden and smooth, plus de-highlight only when
 * BeautifyManager.config.isCanHighlight is set. After adding, each entry is paired by position
 * with a slot of beautifyParams, so the add order and the get(n) pairings must change together.
 * getBeautyItems hands out the one cached list.
 */
package com.quararen.beautyui.page.adj

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.quararen.beautify.BeautifyManager
import com.quararen.beautyui.R
import sensetime.senseme.com.effects.view.BeautyItem

/**
 * Description: 美颜
 */
class BaseBeauty : EntityBeauty() {

    /**
     * Runs once, on the first getBeautyItems call; context!! throws if the fragment has no context
     * then.
     */
    private val mBeautyItemLazy = lazy {

        ArrayList<BeautyItem>().apply {
            add(
                BeautyItem(
                    "美白",
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_whiten_unselected
                    ),
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_whiten_selected
                    )
                )
            )

            add(
                BeautyItem(
                    "红润",
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_redden_unselected
                    ),
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_redden_selected
                    )
                )
            )

            add(
                BeautyItem(
                    "磨皮",
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_smooth_unselected
                    ),
                    NBSBitmapFactoryInstrumentation.decodeResource(
                        context!!.resources,
                        R.drawable.beauty_smooth_selected
                    )
                )
            )

            // Optional fourth entry; when the flag is off the list holds three items.
            if (BeautifyManager.config.isCanHighlight) {
                add(
                    BeautyItem(
                        "去高光",
                        NBSBitmapFactoryInstrumentation.decodeResource(
                            context!!.resources,
                            R.drawable.beauty_dehighlight_unselected
                        ),
                        NBSBitmapFactoryInstrumentation.decodeResource(
                            context!!.resources,
                            R.drawable.beauty_dehighlight_selected
                        )
                    )
                )
            }

            // Each item shows the stored parameter at its index, scaled to 0..100
            get(0).apply {
                // Display order differs from slot order: whiten reads slot 2, redden slot 0,
                // smooth slot 1. A value such as 0.5 becomes 50.
                a((beautifyParams[2] * 100).toInt())
                b = 2
            }

            get(1).apply {
                a((beautifyParams[0] * 100).toInt())
                b = 0
            }

            get(2).apply {
                a((beautifyParams[1] * 100).toInt())
                b = 1
            }

            // Must test the same flag as the add above, because get(3) on the three-item list
            // would throw IndexOutOfBoundsException.
            if (BeautifyManager.config.isCanHighlight) {
                get(3).apply {
                    a((beautifyParams[8] * 100).toInt())
                    b = 8
                }
            }
        }
    }

    /**
     * Returns the cached list, so repeat calls share the same BeautyItem objects and their state.
     */
    override fun getBeautyItems(): ArrayList<BeautyItem> {
        return mBeautyItemLazy.value
    }

    /**
     * Adds nothing beyond the inherited Fragment behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
