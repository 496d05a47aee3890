/*
 * Sets ConstantCacha.isReCharge to the inverse of the model's isPotential flag; the model must be
 * non-null.
 */
package com.calrovel.live.outroom.menu

import androidx.lifecycle.Observer
import com.galmeto.base.bean.FirstChangeModel
import com.galmeto.base.env.ConstantCacha

object FirstChargeObserver : Observer<FirstChangeModel> {
    override fun onChanged(firstChangeModel: FirstChangeModel?) {

            ConstantCacha.isReCharge=!firstChangeModel!!.isPotential
    }
}
