package com.calrovel.live.outroom.tab

import android.view.LayoutInflater
import com.galmeto.base.BaseFragment
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * Base of the home list tabs: a view-model fragment ([BaseFragment]) whose tabs build extra views
 * (list headers) with [mInflater]. Each tab loads its list itself, in initView or on every resume.
 */
abstract class BaseLazyFragment<VM : BaseViewModel> : BaseFragment<VM>() {

    /**
     * The fragment's inflater, for views made outside the layout.
     */
    protected val mInflater: LayoutInflater
        get() = layoutInflater
}
