/*
 * Stores the Switch's isSwitchs flag in ConstantCacha.isXBCharge; the Switch must be non-null.
 */
package com.calrovel.live.outroom.menu

import androidx.lifecycle.Observer
import com.galmeto.base.bean.Switch
import com.galmeto.base.env.ConstantCacha

object SwitchObserver : Observer<Switch> {
    override fun onChanged(switch: Switch?) {
        ConstantCacha.isXBCharge=switch!!.isSwitchs
     }
}
