/*
 * Holds three playback flags, all false by default; each with* setter mutates this instance and
 * returns it, so calls chain, e.g. PlayerConfig().withLooping(true).withProxyCache(true).
 */
package com.fenrinor.player

class PlayerConfig {
    var looping = false

    var hardwareDecode = false

    var proxyCache = false

    fun withLooping(looping: Boolean): PlayerConfig {
        this.looping = looping
        return this
    }

    fun withHardwareDecode(hardwareDecode: Boolean): PlayerConfig {
        this.hardwareDecode = hardwareDecode
        return this
    }

    fun withProxyCache(proxyCache: Boolean): PlayerConfig {
        this.proxyCache = proxyCache
        return this
    }
}
