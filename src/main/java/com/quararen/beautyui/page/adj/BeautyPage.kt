/*
 * Abstract Fragment base whose subclasses must supply initItems.
 */
package com.quararen.beautyui.page.adj

import androidx.fragment.app.Fragment

abstract class BeautyPage : Fragment() {

    abstract fun initItems()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
