/*
 * Base application that subclasses complete with an id, a channel string and a main-process SDK
 * hook. onCreate first copies those values into companion fields and sets the debug flag, the
 * cached context and instance, all before super.onCreate. It then sets up crash handling, file
 * paths, logging, environment and user info in every process. Activity tracking, image loading,
 * sharing, routing, toasts and the subclass hook are set up only in the main process. Static
 * helpers read the companion state, and exitAPP can end the whole process.
 */
package com.galmeto.base

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.multidex.MultiDex
import com.github.moduth.blockcanary.BlockCanaryContext
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.prouter.permission.PermissionDispatcher
import com.quararen.share.ShareConfig
import com.quararen.share.UShare
import com.quararen.toast.ToastFactory
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.constans.Constants
import com.quararen.ut.constans.FileConstants
import com.quararen.ut.helper.ActivityManager
import com.quararen.ut.helper.AppLifecycleHandler
import com.galmeto.base.config.SavaLogConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.CrashHandler
import kotlin.properties.Delegates

abstract class BaseApplication : Application() {
    companion object {
        var watchTime = 0
        /**
         * Reading this before onCreate assigns it throws IllegalStateException.
         */
        var instance: BaseApplication by Delegates.notNull()

        /**
         * Defaults that stay in effect until onCreate replaces them with the subclass values.
         */
        var appId: Int = 2

        var chanic = "ASO000"

        /**
         * With complete false, only tracked activities are finished and the process keeps running.
         * With true, the cached context is also cleared and the VM exits.
         */
        fun exitAPP(complete: Boolean) {
            ActivityManager.getInstance().finishAllActivity()
            if (complete) {
                AppCache.setContext(null)
                System.exit(0)
            }
        }

        /**
         * Unlike the private initUShare below, this passes true as the third argument regardless
         * of any stored state.
         */
        fun initUShare(app: Application) {
            UShare.initialize(
                app, newShareConfig().setShareText(chanic)
                , true
            )


        }

        /**
         * A new config is built on each call and takes its share text from chanic at call time, so
         * it reflects the subclass channel only after onCreate has run.
         */
        fun newShareConfig() = ShareConfig("YOUR_SHARE_APP_KEY").setUmengKeyAndSecret(
            "YOUR_APP_ID",
            "YOUR_APP_SECRET"
        ).setWxAppIdAndSecret("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET").setShareText(chanic)


    }

    private fun initRouter(app: Application) {
        PRouter.init(app, Constants.isDebug)
        // The callbacks are empty lambdas, so router and permission events cause no extra handling
        // here.
        PRouter.setRouterCallback { }
        PermissionDispatcher.getInstance().setPermissionCallback { }
    }

    private fun initToast() {
        ToastFactory.init { }
    }

    /**
     * The third argument comes from the "PermissionState" preferences key "PermissionInfoConfirm",
     * which is false until something stores it.
     */
    private fun initUShare(app: Application) {
        UShare.initialize(
            app, newShareConfig().setShareText(chanic)
            , SpUtil.getInstance("PermissionState").getBoolean("PermissionInfoConfirm", false)
        )


    }

    abstract fun getAppId(): Int
    abstract fun getChanic(): String


    abstract fun initSDKOnMainProcess()

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext, so the base context is attached before secondary dex
        // files load.
        MultiDex.install(base)
    }

    override fun onCreate() {
        // The abstract getters run before super.onCreate, so subclass implementations must not
        // rely on state they set up in their own onCreate.
        appId = getAppId()
        chanic = getChanic()
        Constants.isDebug = AppUtil.isDebug(this)

        AppCache.setContext(this)
        instance = this
        val isMainProcess = AppUtil.isMainProcess(this)
        super.onCreate()

        CrashHandler.getInstance().init(applicationContext)
        FileConstants.init(this)


        LogUtil.plant(SavaLogConfig())
        EnvironmentConfig.init(this)
        UserInfoManager.init()

        // Anything outside this block also runs in secondary processes.
        if (isMainProcess) {
            AppLifecycleHandler.init(this)
            ActivityManager.getInstance().init(this)
            ImageLoader.init(this)

            initUShare(this)

            initRouter(this)

            initToast()

            // The subclass hook runs last, after routing, sharing and toasts are ready.
            initSDKOnMainProcess()

            LogUtil.verbose("BaseApplication onCreate")

        }

    }


    class AppBlockCanaryConfig : BlockCanaryContext() {
        @Throws(PackageManager.NameNotFoundException::class)
        override fun provideQualifier(): String {
            val packageInfo = instance.packageManager.getPackageInfo(
                instance.packageName, 0
            )
            // For example, versionCode 12 and versionName "1.2.0" give "12_1.2.0_YYB".
            return packageInfo.versionCode.toString() + "_" + packageInfo.versionName + "_YYB"
        }

        override fun stopWhenDebugging(): Boolean {
            // Returning false keeps block detection running while a debugger is attached.
            return false
        }

        override fun provideBlockThreshold(): Int {
            return 100
        }

        override fun displayNotification(): Boolean {
            return false
        }
    }


}
