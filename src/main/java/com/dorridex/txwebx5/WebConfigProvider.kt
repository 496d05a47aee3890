/*
 * Contract for host-supplied web settings, read through TBSSdk.webConfigProvider. All members are
 * plain queries that take no parameters, except the context for the JavaScript interfaces, so an
 * implementation can return constants.
 */
package com.dorridex.txwebx5

import android.content.Context

/**
 * Settings the host app supplies for every web view the config classes set up. When no provider
 * is registered on [TBSSdk], only the fixed defaults of the config classes apply.
 */
interface WebConfigProvider {

    /** Whether web contents debugging is switched on. */
    fun isDebuggable(): Boolean

    fun isContentAccessAllowed(): Boolean

    /** One of the WebSettings cache mode constants. */
    fun getCacheMode(): Int

    fun requiresUserGesture(): Boolean

    /** A user agent replacing the default one; null or empty keeps the default. */
    fun getUserAgent(): String?

    /** JavaScript interface objects by the global name they get in the page; may be null. */
    fun getJsInterfaces(context: Context): Map<String, Any>?

    fun isTransparentBackground(): Boolean
}
