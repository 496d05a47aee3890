/*
 * A data source whose remote request is a caller-supplied function, called anew on each
 * subscription to loadFromRemote. The cast lets an Observable of a subtype of R serve as
 * Observable<R>.
 */
package com.quararen.datasource

import com.quararen.datasource.cache.LocalCacheProvide
import io.reactivex.Observable

/**
 * 简单的数据源
 */
class SimpleDataSource<R> constructor(
    cacheProvide: LocalCacheProvide<R>? = null,
    fetchStrategy: FetchStrategy? = FetchStrategy.OnlyRemote,
    callWrapper: () -> Observable<out R>
) : AbsDataSource<R>(cacheProvide, fetchStrategy) {

    private var remoteRequest = callWrapper

    override fun requestRemote(): Observable<R> {
        @Suppress("UNCHECKED_CAST")
        return remoteRequest.invoke() as Observable<R>
    }


}
