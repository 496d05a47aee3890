/*
 * Defines a data source as separate cache and remote operations, plus a default load that combines
 * them according to the fetch strategy.
 */
package com.quararen.datasource

import io.reactivex.Observable

interface IDataResource<R> {
    /**
     * 策略
     */
    fun getFetchStrategy(): FetchStrategy

    /**
     * 仅从远端获取数据
     */
    fun loadFromRemote(): Observable<R>

    /**
     * 从本地获取数据
     */
    fun loadFromCache(): Observable<R>

    /**
     * 保存数据到本地
     */
    fun saveToCache(data: R)

    /**
     * 判断本地是否有有效的缓存
     */
    fun hasValidCache(): Boolean

    /**
     * 加载数据
     * 数据加载的方式，和加载的顺序有关
     */
    fun load(): Observable<R> {
        return when (getFetchStrategy()) {
            FetchStrategy.OnlyCache -> {
                loadFromCache()
            }
            FetchStrategy.OnlyRemote -> {
                loadFromRemote()
            }
            FetchStrategy.CacheFirst -> {
                // The remote source is subscribed only after the cache completes. firstElement
                // stops after the first value, so a cached value skips the remote request.
                // Otherwise the remote value is saved and emitted.
                Observable.concat(
                    loadFromCache(),
                    loadFromRemote().map { data ->
                        saveToCache(data)
                        data
                    }).firstElement().toObservable()
            }
            FetchStrategy.Both -> {
                // Emits the cached value, if any, and then the remote value, saving each remote
                // value to the cache.
                Observable.concat(
                    loadFromCache(),
                    loadFromRemote().map { data ->
                        saveToCache(data)
                        data
                    })
            }
            FetchStrategy.AppFirst -> {
                // 如果本地有缓存
                if (hasValidCache()) {
                    loadFromCache()
                } else {
                    Observable.concat(
                        loadFromCache(),
                        loadFromRemote().map { data ->
                            saveToCache(data)
                            data
                        })
                }
            }
        }
    }

}
