/*
 * Adapts a DbProvider into a LocalCacheProvide by passing load and save straight through. isValid
 * keeps its default.
 */
package com.quararen.datasource.cache

/**
 * 将Db作为本地缓存的数据源
 */
class DbCacheProvider<T>(db: DbProvider<T>) : LocalCacheProvide<T> {

    private var dbProvider = db

    override fun load(): T? {
        return dbProvider.load()
    }

    override fun save(data: T) {
        dbProvider.save(data)
    }

    public interface DbProvider<T> {
        fun load(): T
        fun save(data: T)
    }

}
