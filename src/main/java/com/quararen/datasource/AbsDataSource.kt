/*
 * Supplies the cache and remote halves of IDataResource. Cache reads and writes go through an
 * optional LocalCacheProvide, and remote data comes from the subclass's requestRemote. With no
 * provider, the cache side emits nothing and reports no valid cache, so only remote data can
 * arrive.
 */
package com.quararen.datasource

import com.quararen.datasource.cache.LocalCacheProvide
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 数据源基本实现
 */

abstract class AbsDataSource<R> constructor(
    cacheProvide: LocalCacheProvide<R>? = null,
    fetchStrategy: FetchStrategy? = FetchStrategy.OnlyRemote
) : IDataResource<R> {

    private var strategy = fetchStrategy


    private var cacheProvider = cacheProvide

    override fun getFetchStrategy(): FetchStrategy {
        // A null strategy from the constructor falls back to OnlyRemote.
        return strategy ?: FetchStrategy.OnlyRemote
    }

    override fun loadFromCache(): Observable<R> {
        // Emits at most one value, and nothing when there is no provider or load returns null. It
        // then completes, so a concat can move on to the remote source.
        return Observable.create(ObservableOnSubscribe<R> { emmiter ->
            cacheProvider?.load()?.run {
                emmiter.onNext(this)
            }
            emmiter.onComplete()
        })
    }


    final override fun loadFromRemote() =
        Observable.create(ObservableOnSubscribe<R> { emmiter ->
            requestRemote().subscribe(object : Observer<R> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(data: R) {
                    emmiter.onNext(data)
                }

                override fun onError(t: Throwable) {
                    emmiter.onError(t)
                }

                override fun onComplete() {
                    emmiter.onComplete()
                }
            })
        })

    override fun saveToCache(data: R) {
        cacheProvider?.save(data)
    }

    override fun hasValidCache(): Boolean {
        return cacheProvider?.isValid() ?: false
    }

    /**
     * 远端数据
     */
    abstract fun requestRemote(): Observable<R>

}
