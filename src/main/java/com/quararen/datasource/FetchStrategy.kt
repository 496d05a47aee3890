/*
 * A plain enum with no fields; the behaviour of each case is decided entirely by the code that
 * branches on it.
 */
package com.quararen.datasource

/**
 * 数据获取策略: where IDataResource.load takes its data from, and in which order.
 */
enum class FetchStrategy {
    OnlyCache,
    OnlyRemote,
    CacheFirst,
    Both,
    AppFirst
}
