/*
 * Builds a LocalCacheProvide from two lambdas. It calls the save function on save and the load
 * function on load, with no validity check.
 */
package com.quararen.datasource.cache

/**
 * 简单的缓存实现类
 */
class SimpleChacheProvide<R>(
    saveCallResultFunc: (R) -> Unit,
    loadFromLocalFunc: () -> R
) : LocalCacheProvide<R> {

    private val saveCallback = saveCallResultFunc
    private val loadLocalFunc = loadFromLocalFunc
    override fun save(data: R) {
        saveCallback(data)
    }

    override fun load(): R? {
        return loadLocalFunc()
    }

}
