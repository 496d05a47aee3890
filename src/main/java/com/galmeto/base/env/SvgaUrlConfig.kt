/*
 * Builds the address of each SVGA animation by appending a fixed path under /svga/ to
 * EnvironmentConfig.STATIC, each one built only when it is first read.
 */
package com.galmeto.base.env

object SvgaUrlConfig {
    /**
     * Each lazy block runs once, on first access, under Kotlin's default synchronized lazy mode,
     * and the resulting string is kept; STATIC is read at that moment, not when the object loads.
     */
    val countTimeUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/goddess_0.svga"
    }
    /**
     * The goddess_1 to goddess_4 suffixes map to charm, luck, talent and good, in that order.
     */
    val bigGoddessCharmUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/goddess_1.svga"
    }
    val bigGoddessLuckUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/goddess_2.svga"
    }
    val bigGoddessTalentUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/goddess_3.svga"
    }
    val bigGoddessGoodUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/goddess_4.svga"
    }
    /**
     * The kiss files use the same 1 to 4 order as the goddess files.
     */
    val kissGoddessCharmUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/kiss_1.svga"
    }
    val kissGoddessLuckUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/kiss_2.svga"
    }
    val kissGoddessTalentUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/kiss_3.svga"
    }
    val kissGoddessGoodUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/kiss_4.svga"
    }
    /**
     * The plain file and its Floating variant are separate assets under their own properties.
     */
    val entranceBaishengAllUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/baisheng.svga"
    }
    val entranceBaishengUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/baishengFloating.svga"
    }
    /**
     * Vip levels 1 to 5 each point to a different file.
     */
    val entranceVip1Url by lazy {
        EnvironmentConfig.STATIC + "/svga/diamondFloating.svga"
    }
    val entranceVip2Url by lazy {
        EnvironmentConfig.STATIC + "/svga/goldenLion.svga"
    }
    val entranceVip3Url by lazy {
        EnvironmentConfig.STATIC + "/svga/kylinFloating.svga"
    }
    val entranceVip4Url by lazy {
        EnvironmentConfig.STATIC + "/svga/dragonFloating.svga"
    }
    val entranceVip5Url by lazy {
        EnvironmentConfig.STATIC + "/svga/kingFloating.svga"
    }

    /**
     * As with baisheng, a plain and a Floating variant are kept apart.
     */
    val entranceTaoHuaYunUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/taoHuaYun.svga"
    }
    val entranceTaoHuaYunFloatingUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/taoHuaYunFloating.svga"
    }
    val entranceGoddessMustUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/goddessMust.svga"
    }
    val entranceGoddessMustFloatingUrl by lazy {
        EnvironmentConfig.STATIC + "/svga/goddessMustFloating.svga"
    }
}
