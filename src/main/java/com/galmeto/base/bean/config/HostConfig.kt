/*
 * Plain Serializable holder for host settings: string addresses, a ZhichiBean, an
 * AndroidPushCertBean of five nullable strings, and zsim integer and string values. It has no
 * logic. Nested beans are Serializable too, so Java serialization can write the whole object,
 * which would otherwise fail with NotSerializableException once a bean is set.
 */
package com.galmeto.base.bean.config

import java.io.Serializable

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field makes copies serialized earlier fail to read.
 */
class HostConfig : Serializable {
    private var zsweb: String? = null
    private var gurl: String? = null
    private var zsapi: String? = null
    private var zsstatic: String? = null
    private var zhichi: ZhichiBean? = null
    private var android_push_cert: AndroidPushCertBean? = null
    /**
     * These two Int fields start at 0 rather than null, so their Int? getters never return null
     * and an unset value reads as 0.
     */
    private var zsimSdkAppId = 0
    private var zsimAccountType = 0
    private var zsimBigGroupID: String? = null
    private var zsimPrefix: String? = null

    // Getters expose nullable values, setters only accept non-null ones.
    fun getZsweb(): String? = zsweb

    fun setZsweb(zsweb: String) {
        this.zsweb = zsweb
    }

    fun getGurl(): String? = gurl

    fun setGurl(gurl: String) {
        this.gurl = gurl
    }

    fun getZsapi(): String? = zsapi

    fun setZsapi(zsapi: String) {
        this.zsapi = zsapi
    }

    fun getZsstatic(): String? = zsstatic

    fun setZsstatic(zsstatic: String) {
        this.zsstatic = zsstatic
    }

    fun getZhichi(): ZhichiBean? = zhichi

    fun setZhichi(zhichi: ZhichiBean) {
        this.zhichi = zhichi
    }

    fun getAndroid_push_cert(): AndroidPushCertBean? = android_push_cert

    fun setAndroid_push_cert(android_push_cert: AndroidPushCertBean) {
        this.android_push_cert = android_push_cert
    }

    fun getZsimSdkAppId(): Int? = zsimSdkAppId

    fun setZsimSdkAppId(zsimSdkAppId: Int) {
        this.zsimSdkAppId = zsimSdkAppId
    }

    fun getZsimAccountType(): Int? = zsimAccountType

    fun setZsimAccountType(zsimAccountType: Int) {
        this.zsimAccountType = zsimAccountType
    }

    fun getZsimBigGroupID(): String? = zsimBigGroupID

    fun setZsimBigGroupID(zsimBigGroupID: String) {
        this.zsimBigGroupID = zsimBigGroupID
    }

    fun getZsimPrefix(): String? = zsimPrefix

    fun setZsimPrefix(zsimPrefix: String) {
        this.zsimPrefix = zsimPrefix
    }

    class ZhichiBean : Serializable {
        /**
         * groupId and appKey are non-null with default strings, unlike channelFlg and sysNum, so
         * reading them never gives null even when nothing was loaded.
         */
        var groupId: String = "YOUR_ZHICHI_GROUP_ID"
        var appKey: String = "YOUR_ZHICHI_APP_KEY"
        var channelFlg: String? = null
        var sysNum: String? = null
    }

    class AndroidPushCertBean : Serializable {
        var oppo: String? = null
        var huawei: String? = null
        var xiaomi: String? = null
        var meizu: String? = null
        var vivo: String? = null
    }
}
