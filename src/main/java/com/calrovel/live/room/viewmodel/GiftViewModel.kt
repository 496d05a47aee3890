/*
 * Holds the gift the user has selected so that views can observe it; selectGift replaces it
 * directly, with no repository call.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.GiftModel

class GiftViewModel(application: Application) : BaseViewModel(application) {


    val giftLiveData: MutableLiveData<GiftModel> by lazy { MutableLiveData<GiftModel>()}

    @SuppressLint("CheckResult")
    fun selectGift(gift: GiftModel){
        // This is LiveData.setValue, so it must run on the main thread and overwrites any earlier
        // selection.
        giftLiveData.value = gift
    }

}
