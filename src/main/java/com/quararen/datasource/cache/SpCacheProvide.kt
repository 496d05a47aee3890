/*
 * Caches one value per urlKey in shared preferences as JSON. The value is wrapped with its save
 * time so that load can drop entries older than cacheTime milliseconds.
 */
package com.quararen.datasource.cache

import android.text.TextUtils
import com.alibaba.fastjson.util.ParameterizedTypeImpl
import com.quararen.json.JsonUtil
import com.quararen.ut.EncryptUtil
import com.quararen.ut.SpUtil
import java.lang.reflect.Type

/**
 * SharedPreference作为本地缓存
 */
class SpCacheProvide<R> constructor(
    private val urlKey: String,
    // 缓存时间
    private val cacheTime: Long = -1,
    val clazz: Type
) : LocalCacheProvide<R> {

    inner class CacheData<R>() {
        var timestamp: Long = -1
        var data: R? = null
        constructor(data: R, time: Long) : this() {
            this.data = data
            this.timestamp = time
        }
    }


    private fun buildCacheType(): Type {
        // Describes CacheData parameterized by clazz, so the JSON parser can rebuild data as
        // clazz.
        return ParameterizedTypeImpl(
            arrayOf(clazz),
            CacheData::class.java, CacheData::class.java
        )
    }

    private fun getCacheType(): Type {
        return buildCacheType()
    }

    override fun save(data: R) {
        val cacheData = CacheData<R>(data, System.currentTimeMillis())
        // The preferences instance is chosen by the MD5 of urlKey, and the entry key is the
        // prefixed urlKey. load must use the same two.
        SpUtil.getInstance(hashKey(urlKey)).putString("SpCacheProvide_$urlKey", JsonUtil.toJson(cacheData))
    }

    override fun load(): R? {
        val nowTime = System.currentTimeMillis()
        val jsonStr = SpUtil.getInstance(hashKey(urlKey)).getString("SpCacheProvide_$urlKey", "")
        val cacheData = if (TextUtils.isEmpty(jsonStr)) null
        else {
            JsonUtil.fromJson(jsonStr, getCacheType()) as CacheData<R>
        }
        // A negative cacheTime, which is the default, never expires. Otherwise, with cacheTime
        // 60000, an entry saved at 1000 is returned up to 60999 and is null from 61000 on.
        return if (cacheTime < 0) {
            // 不判断缓存时间
            cacheData?.data
        } else {
            if (cacheData != null && nowTime - cacheData.timestamp < cacheTime) {
                cacheData.data
            } else {
                null
            }
        }

    }

    private fun hashKey(url: String): String {
        return EncryptUtil.MD5(url)
    }
}
