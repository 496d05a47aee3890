package com.galmeto.base.ext

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable

/*
 * Function forms of the Observable extensions in ObservableExt, for repositories that wrap a
 * service call: filterHttpCode(apiService.x()) is apiService.x().filterHttpCode().
 */

fun <T> filterHttpCode(observable: Observable<CommonParseModel<T>>): Observable<T> {
    return observable.filterHttpCode()
}

fun <T> onlyFilterHttpCode(observable: Observable<CommonParseModel<T>>): Observable<CommonParseModel<T>> {
    return observable.onlyFilterHttpCode()
}

fun <T> listOnlyFilterHttpCode(observable: Observable<CommonListResult<T>>): Observable<CommonListResult<T>> {
    return observable.listOnlyFilterHttpCode()
}
