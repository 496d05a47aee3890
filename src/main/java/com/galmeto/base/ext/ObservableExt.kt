/*
 * Unwraps server response envelopes in an Rx chain. Each operator maps every emission and throws
 * ServerCodeException with the envelope's code and msg when checkSuccess fails, which the map
 * operator delivers downstream as onError. The filter variants emit only the payload, while the
 * only-filter variants pass the whole envelope on after the check.
 */
package com.galmeto.base.ext

import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import io.reactivex.Observable

fun <T> Observable<CommonParseModel<T>>.filterHttpCode(): Observable<T> {
    return this.map { commonParseModel ->
        if (!commonParseModel.checkSuccess()) {
            throw ServerCodeException(commonParseModel.code, commonParseModel.msg)
        } else {
            commonParseModel.data
        }

    }
}

fun <T> Observable<CommonParseModel<T>>.onlyFilterHttpCode(): Observable<CommonParseModel<T>> {
    return this.map { commonParseModel ->
        if (!commonParseModel.checkSuccess()) {
            throw ServerCodeException(commonParseModel.code, commonParseModel.msg)
        } else {
            commonParseModel
        }

    }
}

fun <T> Observable<CommonListResult<T>>.listFilterHttpCode(): Observable<List<T>> {
    return this.map { commonListResult ->
        if (!commonListResult.checkSuccess()) {
            throw ServerCodeException(commonListResult.code, commonListResult.msg)
        } else {
            // A null list becomes an empty ArrayList, so a successful response always emits a list
            // and never null.
            commonListResult.data?.toList() ?: arrayListOf()
        }

    }
}

fun <T> Observable<CommonListResult<T>>.listOnlyFilterHttpCode(): Observable<CommonListResult<T>> {
    return this.map { commonListResult ->
        if (!commonListResult.checkSuccess()) {
            throw ServerCodeException(commonListResult.code, commonListResult.msg)
        } else {
            commonListResult
        }

    }
}
