/*
 * Each invocation builds a new MutableLiveData<MyCapitalModel> that holds no value until one is
 * set.
 */
package com.calrovel.live.room.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galmeto.base.bean.MyCapitalModel

internal object MyCapitalLiveData: () -> MutableLiveData<MyCapitalModel>{
    override fun invoke(): MutableLiveData<MyCapitalModel> {
        return MutableLiveData<MyCapitalModel>()
    }

}
