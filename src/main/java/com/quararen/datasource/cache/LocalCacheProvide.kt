/*
 * A contract for a local cache whose validity defaults to true.
 */
package com.quararen.datasource.cache

/**
 * 本地缓存接口
 */
interface LocalCacheProvide<R> {
    // 从本地加载
    fun load(): R?

    // 存储到本地
    fun save(data: R)

    // 缓存是否有效
    fun isValid(): Boolean {
        return true
    }
}
