package com.calrovel.live.utils

import com.quararen.ut.FileUtil
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.ext.floatFormat
import java.io.File

class CacheUtils {
    /***
     * 获取缓存大小
     */
    fun getCacheSize(): Long {
        // Sum of the three app folders that clearCache empties, so the reported size matches what
        // gets deleted.
        return FileUtil.getDirSize(FileConstants.CACHE_PATH) +
                FileUtil.getDirSize(FileConstants.TEMP_PATH) +
                FileUtil.getDirSize(FileConstants.DOWNLOAD_PATH)
    }

    /***
     * 获取格式化后的缓存大小
     */
    fun getFormattedCacheSize(): String {
        // The byte total in KB, then in MB above 1024 KB, so 2,048,000 bytes gives 2000 KB and
        // prints "1.95MB".
        val cacheSize = getCacheSize() / 1024
        if (cacheSize > 1024) {
            // Above 1024 KB the value switches to MB with two decimals.
            return cacheSize.div(1024.0).floatFormat(2) + "MB"
        } else {
            return cacheSize.toString() + "KB"
        }
    }

    /***
     * 清除缓存
     */
    fun clearCache() {
        // Removes the same three folders counted in getCacheSize.
        FileUtil.deleteDir(File(FileConstants.CACHE_PATH))
        FileUtil.deleteDir(File(FileConstants.TEMP_PATH))
        FileUtil.deleteDir(File(FileConstants.DOWNLOAD_PATH))
    }

}
