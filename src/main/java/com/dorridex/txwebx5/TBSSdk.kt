/*
 * Holds the shared web configuration as one lazily created instance reached through getInstance.
 * Web clients read its collections and provider. init starts the X5 environment with a callback
 * that only logs.
 */
package com.dorridex.txwebx5

import android.content.Context
import android.util.Log

import com.dorridex.txwebx5.interfaces.LifeCallback
import com.dorridex.txwebx5.interfaces.MWebInterceptor
import com.dorridex.txwebx5.interfaces.TWebInterceptor
import com.tencent.smtt.sdk.QbSdk

/**
 * Process-wide registry shared by the web clients and config classes of both engines (the platform
 * WebView and the X5 WebView): page lifecycle callbacks, URL schemes that are opened in other
 * apps, URL interceptors and the settings provider. Everything is registered by the host app; by
 * default the lists are empty and there is no provider.
 */
class TBSSdk private constructor() {

    /** Called in list order for page start, progress, title and finish. */
    val lifeCallbacks: MutableList<LifeCallback> = ArrayList()

    /** Schemes (without "://") whose links are handed to other apps instead of being loaded. */
    val schemes: MutableSet<String> = LinkedHashSet()

    /** Asked in order before an X5 page starts; the first that claims the URL stops the load. */
    val tWebInterceptors: MutableSet<TWebInterceptor> = LinkedHashSet()

    /** Asked in order before the platform WebView loads a URL. */
    val mWebInterceptors: MutableSet<MWebInterceptor> = LinkedHashSet()

    /**
     * Null until the host app assigns one. It is a plain var, so it can be replaced or cleared at
     * any time.
     */
    var webConfigProvider: WebConfigProvider? = null

    /** Turns the diagnostic log of [logError] on; off in release builds by default. */
    var debug: Boolean = BuildConfig.DEBUG

    /**
     * Starts loading the X5 core in the background. Until it is ready, or when it cannot be
     * loaded, X5 web views fall back to the system WebView.
     */
    fun init(context: Context) {
        // The application context is passed so the SDK keeps no activity alive beyond that
        // activity's lifetime.
        QbSdk.initX5Environment(context.applicationContext, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                // logError is used here for plain progress messages, which appear only while debug
                // is true.
                logError("X5 core init finished")
            }

            override fun onViewInitFinished(isX5: Boolean) {
                logError("X5 view init finished, x5 core used: $isX5")
            }
        })
    }

    fun logError(message: String) {
        if (debug) {
            Log.e(TAG, message)
        }
    }

    companion object {
        private const val TAG = "TBSSdk"

        /**
         * by lazy is synchronized by default, so concurrent first calls still create a single
         * instance.
         */
        private val sInstance by lazy { TBSSdk() }

        fun getInstance(): TBSSdk = sInstance
    }
}
