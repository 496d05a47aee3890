/*
 * Exposes one shared UserInfoCache, created by the nested Holder object on first access to
 * instance.
 */
package com.galmeto.base.helper

/**
 * @Describe 用户信息缓存类
 */
class UserInfoCache private constructor() {

    private object Holder {
        val cache = UserInfoCache()
    }

    companion object {
        val instance: UserInfoCache
            get() = Holder.cache
    }
}
