/*
 * Toggles the view model's loading flag around a subscription: true on subscribe, then false
 * through doFinally on completion, error or disposal.
 */
package com.galmeto.base.ext

import android.annotation.SuppressLint
import com.quararen.frame.mvvm.architecture.BaseViewModel
import io.reactivex.Observable

@SuppressLint("CheckResult")
fun <T> Observable<T>.withShowLoading(viewModel: BaseViewModel): Observable<T> {
    return this.doFinally {
        viewModel.showLoadingLiveData.value = false
    }.doOnSubscribe {
        viewModel.showLoadingLiveData.value = true
    }
}
