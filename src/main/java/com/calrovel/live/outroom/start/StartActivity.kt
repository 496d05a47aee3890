/*
 * Runs the app's launch screen: it shows a boot image with a countdown, then either sends a
 * logged-in user to TabMenuActivity or hides the welcome image. initView calls
 * StartViewModel.startFetch, and the observers in observeLiveData react to its results. The
 * boot-image result and the login-state result each set a flag, and showSplashAd waits until both
 * are set before it starts the countdown or ends the splash. Login buttons work only while the
 * ivCheck view is selected; otherwise they open PermissionTipDialog, and confirming that dialog
 * selects ivCheck. When the config request fails, a SpiderBuilder lookup sets
 * EnvironmentConfig.HOST_CONFIG once, and successful logins end in gotoTabMenu, which finishes
 * this activity.
 */
package com.calrovel.live.outroom.start

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kding.spider.SpiderBuilder
import com.kding.spider.SpiderDoc
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.torteren.live.phonelogin.ConfigUtils
import com.torteren.live.phonelogin.OauthManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.quararen.share.Platform
import com.quararen.share.UAuthListener
import com.quararen.share.ULoginBean
import com.quararen.share.UShare
import com.quararen.ut.AppCache
import com.calrovel.live.R
import com.calrovel.live.activity.LoginSendCodeActivity
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.outroom.login.LoginActivity
import com.calrovel.live.outroom.menu.TabMenuActivity
import com.calrovel.live.outroom.viewmodel.StartViewModel
import com.calrovel.live.utils.SharedPreferencesTool
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.view.CountDownView
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.BootModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.update.UpdateHelper
import com.umeng.analytics.MobclickAgent

@NBSInstrumented
class StartActivity : BaseActivity<StartViewModel>(), View.OnClickListener, SpiderBuilder.SpiderCallback {
    /**
     * Public Java field that nothing in this class reads or writes.
     */
    @JvmField
    var traceUnit: NBSTraceUnit? = null
    /**
     * Value of the "edit" extra, or "0" when the extra is absent. Any value other than "1" puts
     * the login_in background on the welcome view.
     */
    private var editMode = "0"
    private lateinit var pendingToken: String
    private lateinit var referer: String
    private lateinit var pendingNickname: String
    private lateinit var pendingAvatar: String
    /**
     * Set on the first SpiderBuilder success, so later successes neither overwrite
     * EnvironmentConfig.HOST_CONFIG nor request the host config again.
     */
    private var hostConfigured = false
    /**
     * Kept only when the boot image URL is non-empty. A non-null value is what makes showSplashAd
     * run the countdown instead of ending the splash at once.
     */
    private var bootModel: BootModel? = null
    /**
     * Set by every login-state result, even a null one. It is one half of the gate in
     * showSplashAd.
     */
    private var dataFetched = false
    /**
     * Set only by a non-null boot-image result. It is the other half of the gate in showSplashAd.
     */
    private var bootFetched = false
    /**
     * True when the login-state result was true. finishSplash then opens the tab menu instead of
     * hiding the welcome image.
     */
    private var loginPassed = false
    /**
     * Created lazily and reused. Together with the isAdded check, this stops repeated taps from
     * stacking dialogs.
     */
    private var permissionTipDialog: PermissionTipDialog? = null
    override fun requestLayoutId(): Int {
        return R.layout.activity_start
    }

    override fun initView(view: View?) {
        super.initView(view)
        // A missing extra becomes "0", so the welcome background below is set.
        intent.getStringExtra("edit")
            .let {
                editMode = it ?: "0"
            }
        if (editMode != "1") {
            (findViewById<View>(R.id.welcome) as ImageView).setBackgroundResource(R.drawable.login_in)
        }
        (findViewById<View>(R.id.cdv_time) as CountDownView).setOnClickListener(this)
        (findViewById<View>(R.id.iv_skip_imgs) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.btn_user_agreement) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.btn_user_private) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.tvSwitchBuild) as TextView).setOnClickListener(this)
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL)
        // Restores the stored watch-time counter for the current user. It is read under the
        // "timerCount" name, in preferences keyed by the user id string.
        App.roomalrWatchTime = SharedPreferencesTool.getLong2(
            this,
            UserInfoManager.getUserIdtoString(),
            "timerCount"
        )
        onViewsReady()
        // When the stored flag is false, which is also the default when nothing is stored, the
        // permission tip is shown. Otherwise ivCheck is pre-selected, which unlocks the login
        // buttons.
        val cleannetread = SharedPreferencesTool.getBoolean2(this, "cleannet", "cleannetread", false)
        if (!cleannetread) {
            showPermissionTip()
        } else {
            findViewById<ImageView>(R.id.ivCheck).isSelected = true
        }
        // Starts the view model requests whose results reach the observers in observeLiveData and,
        // through them, showSplashAd.
        viewModel.startFetch()
    }

    private fun showPermissionTip() {
        if (permissionTipDialog == null) {
            permissionTipDialog = PermissionTipDialog.newInstance()
        }
        // isAdded stops the same fragment from being shown twice. The !! cannot fail because the
        // dialog was assigned just above.
        if (!permissionTipDialog?.isAdded!!) {
            permissionTipDialog?.show(supportFragmentManager, "permissionTipDialog")
            // Confirming selects ivCheck, the flag every login button checks, and then asks for
            // the network permission.
            permissionTipDialog?.setOnClickConfirmListener(object :
                PermissionTipDialog.OnClickConfirmListener {
                override fun onConfirm() {
                    findViewById<ImageView>(R.id.ivCheck).isSelected = true
                    permissionCheck()
                }
            })
        }
    }

    private fun permissionCheck() {
        // Requests only INTERNET, with a label for the prompt. A grant is only logged and a denial
        // is ignored, so ivCheck stays selected either way.
        getPermissionHelper().request(
            mapOf("android.permission.INTERNET" to "网络权限"),
            object : PermissionCallback {
                override fun onGranted() {
                    LogUtil.info("获取文件读取权限成功")
                }

                override fun onDenied(permission: String?, reason: String?) {
                }
            })
    }

    private fun onViewsReady() {

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.btnPhone).setOnClickListener(this)
        findViewById<View>(R.id.btnQQ).setOnClickListener(this)
        findViewById<View>(R.id.btnWeChat).setOnClickListener(this)
        findViewById<View>(R.id.btn_user_agreement).setOnClickListener(this)
        findViewById<View>(R.id.btn_user_private).setOnClickListener(this)
        findViewById<View>(R.id.iv_skip_imgs).setOnClickListener(this)
        findViewById<View>(R.id.tvSwitchBuild).setOnClickListener(this)
        findViewById<View>(R.id.ivCheck).setOnClickListener(this)
        (findViewById<View>(R.id.cdv_time) as CountDownView).setAddCountDownListener(object : CountDownView.OnCountDownFinishListener{
            override fun onFinish() {
                finishSplash()
            }
        })
    }

    /**
     * The loading dialog shown here is cancelled in every callback except onSuccess. After
     * onSuccess it stays up until the oneKeyLogin result is observed.
     */
    private fun startOauthLogin() {
        LoadingDialog.getInstance().showLoadingDialog(this@StartActivity)
        OauthManager.getInstance().login(this@StartActivity, 4, object :ConfigUtils.OtherLoginCallBack{
            override fun onPhoneLogin() {
                LoadingDialog.getInstance().cancelLoadingDialog()
                val loginSendCodeActivity = Intent(
                    this@StartActivity,
                    LoginSendCodeActivity::class.java
                )
                startActivity(loginSendCodeActivity)
            }

            override fun onAccountLogin() {
                LoadingDialog.getInstance().cancelLoadingDialog()
                val loginIntent = Intent(activityContext, LoginActivity::class.java)
                startActivity(loginIntent)
            }

        },object :OauthManager.OauthCallBack{
            override fun onFailure(code: Int, message: String?) {
                LoadingDialog.getInstance().cancelLoadingDialog()
                // Any failure falls back to the account login screen. This line reassigns the
                // activity's own intent property.
                intent = Intent(this@StartActivity, LoginActivity::class.java)
                startActivity(intent)
            }

            override fun onSuccess(accessToken: String) {
                // The token from the one-key flow is exchanged through the view model, and the
                // result arrives in the oneKeyLogin observer.
                loginWithAccessToken("YOUR_APP_ID", "YOUR_APP_SECRET", accessToken)
            }

        })
    }

    private fun loginWithAccessToken(
        appId: String,
        appSecret: String,
        token: String
    ) {
        val imei = App.imei
        // Passes the device IMEI stored on App along with the credentials.
        viewModel.loginWithOneKey(appId, appSecret, token, imei)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to UShare.handleActivityResult, since the QQ and WeChat authorize
        // and user-info calls are started from this activity.
        UShare.handleActivityResult(requestCode, resultCode, data)
    }

    override fun observeLiveData() {
        viewModel.getVersion.observe(this, androidx.lifecycle.Observer {
            // A version result with a success code starts UpdateHelper's check. This request is
            // only made after a false login-state result.
            if (it != null && HttpFunction.isSuccessCode(it.code.toString())) {
                val update = UpdateHelper()
                update.startCheck(this, it.data, null)
            }
        })

        viewModel.bootImgLiveData.observe(this, androidx.lifecycle.Observer {
            // A null result still reaches showSplashAd below but leaves bootFetched false, so the
            // gate stays closed until a non-null result arrives.
            if (it != null) {
                bootFetched = true
                // An empty image URL still counts as fetched but leaves bootModel null, so the
                // splash ends without a countdown.
                if (!TextUtils.isEmpty(it.data.img)) {
                    bootModel = it.data
                    (findViewById<View>(R.id.welcome) as ImageView).visibility = View.VISIBLE
                    ImageLoader.with(this).setUrl(it.data.img).into(
                        findViewById<View>(R.id.welcome) as ImageView
                    )
                    // When href is non-empty, tapping the image opens it in WebActivity with the
                    // boot title.
                    if (it.data.href.isNotEmpty()) {
                        findViewById<View>(R.id.welcome).setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                NBSActionInstrumentation.onClickEventEnter(v, this)
                                val webTransportModel = WebTransportModel()
                                webTransportModel.url = it.data.href
                                webTransportModel.title = it.data.title
                                intent = Intent(this@StartActivity, WebActivity::class.java)
                                val bundle = Bundle()
                                bundle.putSerializable("msgBanner", webTransportModel)
                                intent.putExtras(bundle)
                                startActivity(intent)
                                NBSActionInstrumentation.onClickEventExit()
                            }
                        })
                    }
                }

            }
            showSplashAd()
        })

        viewModel.loginModelLiveData.observe(this, androidx.lifecycle.Observer {
            // dataFetched is set before the null check, but showSplashAd only runs for a non-null
            // result.
            dataFetched = true
            if (it != null) {
                // A true result sets loginPassed. A false one requests the version check using
                // AppConfig.configVersion.
                if (it) {
                    loginPassed = it
                } else {
                    viewModel.getVersion(AppConfig.configVersion.toString())
                }
                showSplashAd()
            }
        })

        viewModel.oneKeyLogin.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                // On success, the grab flag and login model are stored before leaving for the tab
                // menu. On failure, the server message is shown and the loading dialog is closed.
                if (HttpFunction.isSuccessCode(it.code.toString())) {
                    App.havesendgrab = it.data.isHavesendgrab
                    UserInfoManager.updateLoginModel(it.data)
                    gotoTabMenu()
                } else {
                    ToastUtils.show(this.applicationContext, it.message)
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            }
        })

        viewModel.openclientlogin.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                if (HttpFunction.isSuccessCode(it.code.toString())) {
                    App.isUnionHost = it.data.isIsagent
                    App.havesendgrab = it.data.isHavesendgrab
                    UserInfoManager.updateLoginModel(it.data)
                    gotoTabMenu()
                } else {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    // A failure message containing "account" is replaced with a fixed prompt
                    // asking for a correct account. Other messages are shown as sent.
                    if (it.message.contains("account")) {
                        ToastUtils.show(this.applicationContext, "请输入正确的账号!")
                    } else {
                        ToastUtils.show(this.applicationContext, it.message)
                    }
                }
            }
        })

        viewModel.getConfigErrorLiveData.observe(this, androidx.lifecycle.Observer {
            LogUtil.debug("ZED--getConfigErrorLiveData")
            // A config error starts the SpiderBuilder lookup, whose results return through
            // onSuccess and onError3 below.
            runSpiderBuilder()
        })
    }
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when(v.id) {
            R.id.iv_skip_imgs -> {
                (findViewById<View>(R.id.cdv_time) as CountDownView).skip()
            }
            R.id.btnPhone -> {
                // Each login button requires ivCheck to be selected. Otherwise the permission tip
                // is shown, and confirming it selects ivCheck.
                if (findViewById<ImageView>(R.id.ivCheck).isSelected) {
                    startOauthLogin()
                } else {
                    showPermissionTip()
                }
            }

            R.id.btnQQ -> {
                val check = findViewById<ImageView>(R.id.ivCheck).isSelected
                if (check == true) {
                    LoadingDialog.getInstance().showLoadingDialog(this@StartActivity)
                    // referer must be set before thirdPartyLogin, because fetchThirdPartyInfo
                    // later reads this lateinit field. Reading it while unset would throw.
                    referer = "qq"
                    thirdPartyLogin(Platform.QQ)
                } else {
                    showPermissionTip()
                }
            }

            R.id.btnWeChat -> {
                val checkWechat = findViewById<ImageView>(R.id.ivCheck).isSelected
                if (checkWechat) {
                    LoadingDialog.getInstance().showLoadingDialog(this@StartActivity)
                    referer = "weixin"
                    thirdPartyLogin(Platform.Wechat)
                } else {
                    showPermissionTip()
                }
            }

            R.id.btn_user_private -> {
                val model = WebTransportModel()
                // The link is the configured privacy base URL plus the app channel as the tune
                // query value, in the form base + "?tune=" + channel.
                model.url = WebUrlConfig.privacysc + "?tune=" + ChannelUtil.getChannel(
                    AppCache.get()
                )
                model.title = "隐私声明"
                if (!TextUtils.isEmpty(model.url)) {
                    val intent = Intent(this, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", model)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }

            R.id.btn_user_agreement -> {
                val modelAgree = WebTransportModel()
                // Built the same way as the privacy link, but from the user-agreement base URL.
                modelAgree.url = WebUrlConfig.lanprotocolsc + "?tune=" + ChannelUtil.getChannel(
                    AppCache.get()
                )
                modelAgree.title = "用户协议"
                if (!TextUtils.isEmpty(modelAgree.url)) {
                    val intent = Intent(this, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", modelAgree)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    private fun thirdPartyLogin(platForm: Platform) {
        // The result of removing the old authorization is ignored. authorize below is called
        // straight away, without waiting for it to finish.
        UShare.deleteAuth(activityContext, platForm, object : UAuthListener {
            override fun onError(errorCode: Int, msg: String?) {

            }

            override fun onComplete(uLoginBean: ULoginBean?) {
            }
        })
        UShare.authorize(activityContext, platForm, object : UAuthListener {
            // An authorization error closes the loading dialog. A non-null result moves on to
            // fetching the user profile.
            override fun onError(errorCode: Int, msg: String?) {
                LoadingDialog.getInstance().cancelLoadingDialog()
            }

            override fun onComplete(uLoginBean: ULoginBean?) {
                if (uLoginBean != null) {
                    fetchThirdPartyInfo(platForm)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the base activity's setup is inside the traced
        // span. The end marker follows super.
        NBSTraceEngine.startTracing(StartActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onStart() {
        // The start is reported before super.onStart, and the end marker comes after it, in the
        // same pattern as onCreate.
        NBSApplicationStateMonitor.getInstance().activityStarted(StartActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(StartActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(StartActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(StartActivity::class.java.name)
        super.onStop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports the key to the instrumentation, then defers to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, StartActivity::class.java.name)
        return super.onKeyDown(keyCode, event)
    }

    private fun showSplashAd() {
        // Proceeds only once both flags are set, so whichever of the boot and login-state results
        // arrives second does the work. For example, a boot result arriving first sets bootFetched
        // but exits here until dataFetched becomes true.
        if (bootFetched && dataFetched) {
            if (bootModel != null) {
                (findViewById<View>(R.id.cdv_time) as CountDownView).visibility = View.VISIBLE
                (findViewById<View>(R.id.iv_skip_imgs) as TextView).visibility = View.VISIBLE
                findViewById<CountDownView>(R.id.cdv_time).start()
            } else {
                finishSplash()
            }

        }
    }

    private fun finishSplash() {
        // With loginPassed set, it shows the loading dialog and leaves for the tab menu. Otherwise
        // it hides the welcome image. The countdown and skip views are hidden either way.
        if (loginPassed) {
            LoadingDialog.getInstance().showLoadingDialog(this@StartActivity)
            gotoTabMenu()
        } else {
            (findViewById<View>(R.id.welcome) as ImageView).visibility = View.GONE
        }
        (findViewById<View>(R.id.iv_skip_imgs) as TextView).visibility = View.GONE
        (findViewById<View>(R.id.cdv_time) as CountDownView).visibility = View.GONE
    }

    private fun gotoTabMenu() {
        // Replaces the activity's intent, starts TabMenuActivity, closes any loading dialog and
        // finishes, so Back does not return here.
        intent = Intent(this, TabMenuActivity::class.java)
        startActivity(intent)
        LoadingDialog.getInstance().cancelLoadingDialog()
        finish()
    }

    private fun runSpiderBuilder() {
        // Fetches the document asynchronously with a 3000 ms timeout and uses the package suffix
        // as the separator. Results return through onSuccess or onError3 on this activity.
        SpiderBuilder().setTimeout(3000).setSeparator(getPackageSuffix()).setCallback(this).setUrl(
            "https://repo.example/spider/blob/master/README.md"
        ).getAsync()
    }

    /**
     * Drops the first four characters of the package name, then removes the dots. For example,
     * "com.calrovel.live" becomes "qiyu.live" and then "qiyulive". A package name shorter than four
     * characters would throw.
     */
    private fun getPackageSuffix(): String {
        val string: String = AppCache.get().getPackageName()
        // For "com.calrovel.live", the substring starting at index 4 is "calrovel.live", which
        // becomes "calrovellive" once the dots are removed.
        return string.substring(4).replace(".", "")
    }

    override fun onError3(e: java.lang.Exception?) {
        // On a lookup failure, a stored user triggers autoLogin2. Without a stored user, nothing
        // happens.
        if (UserInfoManager.getUserInfo() != null) {
            LogUtil.debug("ZED--onError")
            viewModel.autoLogin2()
        }
    }

    override fun onSuccess(hostConfig: String?, doc: SpiderDoc?) {
        // Only the first success is applied. It stores the host config and then asks the view
        // model for the host config.
        if (!hostConfigured) {
            EnvironmentConfig.HOST_CONFIG = hostConfig
            viewModel.getHostConfig()
            LogUtil.debug("ZED--onSuccess")
            hostConfigured = true
        }
    }

    private fun fetchThirdPartyInfo(platForm: Platform) {
        UShare.getUserInfo(activityContext, platForm, object : UAuthListener {
            override fun onError(errorCode: Int, msg: String?) {
                LoadingDialog.getInstance().cancelLoadingDialog()
            }

            override fun onComplete(uLoginBean: ULoginBean?) {
                if (uLoginBean != null) {

                    // WeChat sends unionId as the id. QQ sends uid with its first four characters
                    // removed, so "ABCD1234" becomes "1234", and a uid shorter than four
                    // characters is sent unchanged. Other platforms send nothing, and both login
                    // calls report to the openclientlogin observer.
                    when (platForm) {
                        Platform.Wechat -> {
                            viewModel.loginWithOpenClient(
                                referer,
                                uLoginBean.name,
                                uLoginBean.iconUrl,
                                uLoginBean.gender,
                                App.imei,
                                uLoginBean.unionId
                            )
                        }
                        Platform.QQ -> {
                            var openid = uLoginBean.uid
                            if (openid.length >= 4) {
                                openid = openid.substring(4)
                            }
                            viewModel.loginWithOpenClient(
                                referer,
                                uLoginBean.name,
                                uLoginBean.iconUrl,
                                uLoginBean.gender,
                                App.imei,
                                openid)
                        }
                        else -> {
                        }
                    }
                }
            }
        })
    }
}
