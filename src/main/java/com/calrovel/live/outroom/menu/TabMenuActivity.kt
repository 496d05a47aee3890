/*
 * Runs the main tabbed screen. initView sets up the IM engine, the bottom bar, the first data
 * requests, a 128 MiB HTTP response cache and the home and mine fragments. observeLiveData sends
 * each view-model response into App-wide caches, ConstantCacha flags or dialogs. Going live runs
 * img_live → getAuthInfo → either the secret dialog, whose onSecretChosen calls checkAuthAndLoad,
 * or identity auth, whose 304 result does the same; checkAuthAndLoad then requests the AV room,
 * and its observer opens LiverLiveActivity. Base64 JSON system messages from the IM big group
 * arrive in onReceiveRoomSystemMsg. An exit broadcast, registered in initImEngine and released in
 * onDestroy, raises showExitDialog.
 */
package com.calrovel.live.outroom.menu

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.http.HttpResponseCache
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.jpush.android.api.JPushInterface
import com.kding.cos.KdingCosManager
import com.networkbench.agent.impl.NBSAppAgent
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.logger.LogUtil
import com.quararen.permission.PermissionCallback
import com.calrovel.live.R
import com.calrovel.live.activity.IdentityAuthPerActivity
import com.calrovel.live.activity.base.TCConstants
import com.calrovel.live.activity.mgr.TCLoginMgr
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.fragment.HomeFragment
import com.calrovel.live.fragment.RankingListControlFragment
import com.calrovel.live.fragment.SecretFragmentDialog
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.login.LoginActivity
import com.calrovel.live.outroom.mine.MineFragment
import com.calrovel.live.outroom.start.StartActivity
import com.calrovel.live.outroom.viewmodel.TabMenuViewModel
import com.calrovel.live.room.LiverLiveActivity
import com.calrovel.live.utils.SPreferencesTool
import com.calrovel.live.utils.TCUtils
import com.calrovel.live.utils.Utility
import com.calrovel.live.utils.roomSoundState
import com.calrovel.live.utils.string.security.Base64Utils
import com.calrovel.live.view.DialogActive
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.AvRoomModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.BottomTabLayoutView
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.im.SdkConfig
import com.galmeto.im.UserinfoProvider
import com.galmeto.im.call.TCChatRoomListener
import com.galmeto.imengine.ImEngine
import com.calrovel.live.model.UpDataModel
import com.galmeto.update.UpdateHelper
import com.snail.antifake.jni.EmulatorDetectUtil
import com.sobot.chat.api.model.Information
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMUserProfile
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import kotlin.Pair
import kotlinx.android.synthetic.main.activity_tab_menu.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the room listener that ImEngine calls for the big group registered in onResume, as the
 * click handler for the bottom-bar layouts, and as the SecretFragmentDialog listener that resumes
 * the go-live flow.
 */
@NBSInstrumented
class TabMenuActivity : BaseActivity<TabMenuViewModel>(), TCChatRoomListener, View.OnClickListener, SecretFragmentDialog.SecretDialogListener {

    //登录IM的回调
    private val timCallBack: TIMCallBack = ImLoginCallback()

    //被其他终端踢下线时弹出退出提示
    private val exitReceiver = ExitBroadcastRecevier()

    var nbsTraceUnit: NBSTraceUnit? = null

    /**
     * Assigned only in initFragments; switchFragment, showTabFragment and showSecretFragmentDialog
     * dereference it with !!, so they rely on initView having run.
     */
    private var fragmentManager: FragmentManager? = null
    /**
     * Created and added in initFragments together with mineFragment; hideFragments asserts that
     * both are non-null, so neither may be set back to null afterwards.
     */
    private var homeFragment: HomeFragment? = null
    private var mineFragment: Fragment? = null
    /**
     * Created lazily the first time showTabFragment receives index 2.
     */
    private var rankingFragment: Fragment? = null
    /**
     * Created in initData; the gift observer clears it and refills it with the coin gifts of
     * each successful gift response.
     */
    private lateinit var giftList: MutableList<GiftModel>

    /**
     * Reassigned to a new GiftModel for each coin gift the gift observer copies, so every entry
     * added to App.giftModels is a distinct object.
     */
    private lateinit var giftModel: GiftModel
    /**
     * tabTitles, tabNormalIcons and tabSelectedIcons are parallel by index and must keep the same
     * length, since initBottomTabData receives them together.
     */
    private val tabTitles = arrayOf("直播", "我的")
    private val tabNormalIcons = intArrayOf(R.drawable.nav_icon_home_n, R.drawable.nav_icon_me_n)
    private val tabSelectedIcons = intArrayOf(R.drawable.nav_icon_home_s, R.drawable.nav_icon_me_s)

    //底部tab显示
    private fun resetTabIcons() {
        // Puts the rank and active icons and all four tab labels back to their unselected look;
        // each onClick branch calls this first and then highlights only its own tab.
        findViewById<ImageView>(R.id.rank).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tab_rank_select))
        findViewById<ImageView>(R.id.active).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tab_read_select))
        findViewById<TextView>(R.id.iv_tab_room).setTextColor(ContextCompat.getColor(this, R.color.lsq_dubbing_unselected_color))
        findViewById<TextView>(R.id.iv_tab_me).setTextColor(ContextCompat.getColor(this, R.color.lsq_dubbing_unselected_color))
        findViewById<TextView>(R.id.iv_tab_active).setTextColor(ContextCompat.getColor(this, R.color.lsq_dubbing_unselected_color))
        findViewById<TextView>(R.id.iv_tab_rank).setTextColor(ContextCompat.getColor(this, R.color.lsq_dubbing_unselected_color))
    }


    /**
     * Adds homeFragment and mineFragment to contentFrame in one transaction, with mine hidden and
     * home shown, which matches selectItem(0) and the layout_room selection made in initView; the
     * null checks keep existing instances rather than replacing them.
     */
    private fun initFragments() {
        fragmentManager = supportFragmentManager
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        if (mineFragment == null) {
            mineFragment = MineFragment()
        }
        val fragmentTransaction = fragmentManager!!.beginTransaction()
        fragmentTransaction.add(R.id.contentFrame, homeFragment!!, "ListFragment")
        fragmentTransaction.add(R.id.contentFrame, mineFragment!!, "peopleFragment").hide(mineFragment!!)
        fragmentTransaction.show(homeFragment!!)
        fragmentTransaction.commit()
    }

    private fun initBottomTabs() {
        // The display width in pixels is passed to the tab layout along with the titles and icons.
        val dm = windowManager.defaultDisplay
        val mWidth = dm.width
        findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).initBottomTabData(tabTitles, tabSelectedIcons, tabNormalIcons, mWidth, this)
        val imageView = ImageView(this)
        imageView.setImageResource(R.drawable.nav_icon_live_n)
        // The live icon is inserted at index 1 of the bar and gets its own click listener, so
        // tapping it opens the customer-service prompt rather than switching fragments.
        findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).addItemView(1,imageView)
        findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).selectItem(0)
        findViewById<BottomTabLayoutView>(R.id.bottomTabLayout).setOnItemClickListener(object : BottomTabLayoutView.OnItemClickListener {
            override fun onItemClick(index: Int, v: LinearLayout) {
                // Index 0 shows the home fragment, 1 the mine fragment and 2 the ranking fragment,
                // as handled in showTabFragment.
                showTabFragment(index)
            }
        })
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
             showCustomerServiceDialog()
            }
        })
    }


    override fun requestLayoutId(): Int {
        return R.layout.activity_tab_menu
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * initData creates giftList, which the gift observer clears and refills, so it has to run
     * before any gift response is delivered; initFragments comes last, after the room tab has been
     * marked selected.
     */
    override fun initView(contentView: View?) {
        super.initView(contentView)
        initImEngine()
        initBottomTabs()
        initData()
        val file = File(App.FILEPATHHTTP, "http")
        try {
            // 128 * 1024 * 1024 = 134,217,728 bytes; if install throws IOException, the trace is
            // printed and the screen carries on without the cache.
            val HTTP_CACHE_SIZE = 128 * 1024 * 1024
            HttpResponseCache.install(file, HTTP_CACHE_SIZE.toLong())
        } catch (e: IOException) {
            e.printStackTrace()
        }
        findViewById<SimpleWebpView>(R.id.homeWebp).setWebpResource(R.drawable.home_p)
        findViewById<SimpleWebpView>(R.id.meWebp).setWebpResource(R.drawable.mine_n)
        findViewById<SimpleWebpView>(R.id.homeWebp).setAutoPlay(true)
        findViewById<SimpleWebpView>(R.id.meWebp).setAutoPlay(true)
        // onClick checks these selection flags to ignore a tap on the tab that is already showing.
        layout_room.isSelected = true
        layout_people.isSelected = false
        initFragments()
        NBSAppAgent.setUserIdentifier(UserInfoManager.getUserIdtoString())
        // Initializes the customer-service SDK with the same app key and group id that
        // showCustomerServiceDialog later puts into Information before openChat.
        CustomerserviceManager.getInstance().init(this, EnvironmentConfig.ZC_APPKEY, EnvironmentConfig.ZC_GROUPID)
    }

    /**
     * Gives ImEngine a config built from EnvironmentConfig and a user provider whose getters read
     * UserInfoManager on every call, then binds the login callback and the exit receiver to this
     * activity until onDestroy.
     */
    fun initImEngine() {
        val sdkConfig = object : SdkConfig {
            override fun getAppId(): Int {
                return EnvironmentConfig.IMSDK_APPID
            }

            override fun getAccountType(): Int {
                return EnvironmentConfig.IMSDK_ACCOUNT_TYPE
            }
        }
        val userinfoProvider = object : UserinfoProvider {
            override fun getUid(): String {
                return com.galmeto.base.utils.TCUtils.addImPrefix(UserInfoManager.getUserIdtoString())
            }

            // An empty signature is returned when there is no login info; once login info exists,
            // its sig must be non-null.
            override fun getSign(): String {
                return if (UserInfoManager.getLoginInfo() == null) {
                    ""
                } else {
                    UserInfoManager.getLoginInfo()!!.sig!!
                }
            }

            // getNickName, getAvatar and getLevel assert that user info and the field are present;
            // getLevel also needs the level to be a decimal string, e.g. "12" gives 12, while a
            // non-numeric value makes parseInt throw NumberFormatException.
            override fun getNickName(): String {
                return UserInfoManager.getUserInfo()!!.nickname!!
            }

            override fun getAvatar(): String {
                return UserInfoManager.getUserInfo()!!.avatar!!
            }

            override fun getLevel(): Int {
                return Integer.parseInt(UserInfoManager.getUserInfo()!!.level!!)
            }

        }
        ImEngine.getInstance().init2(sdkConfig, userinfoProvider)
        // onDestroy unregisters this same timCallBack instance with false, which is why it is held
        // in a field.
        ImEngine.getInstance().registerTCLoginCallback(timCallBack, true)
        // Local broadcasts with action TCConstants.EXIT_APP_KEY reach exitReceiver, which calls
        // showExitDialog(null).
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver, IntentFilter(TCConstants.EXIT_APP_KEY))
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // A non-null state bundle means the activity is being recreated; StartActivity is launched
        // with NEW_TASK | CLEAR_TASK, and the click listeners below are not attached.
        if (null != savedInstanceState) {
            val intent = Intent(App.getInstance(), StartActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            return
        }
        findViewById<LinearLayout>(R.id.layout_room).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_people).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_live).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_live).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layout_rank).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layout_active).setOnClickListener(this)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.calrovel.live.outroom.menu.TabMenuActivity")
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    /**
     * onActivityResult does not check request code 1; it reacts to resultCode alone.
     */
    private fun startIdentityAuth() {
        val intent = Intent(this, IdentityAuthPerActivity::class.java)
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 304 continues the go-live flow. A loading dialog is shown,
        // App.cryptCode is reset to 0 and login info is marked authorized, so checkAuthAndLoad can
        // request the AV room; any other result does nothing here.
        if (resultCode == 304) {

            LoadingDialog.getInstance().showLoadingDialog(this)
            App.cryptCode = 0
            UserInfoManager.getLoginInfo()!!.isAuth = true
            checkAuthAndLoad()
        }
    }

    /**
     * Undoes what initImEngine registered: the ImEngine system and message listeners, the login
     * callback and the exit receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        ImEngine.getInstance().removeSystemListener()
        ImEngine.getInstance().removeMessageListener()
        ImEngine.getInstance().registerTCLoginCallback(timCallBack, false)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this::class.java.name)

        // Back is consumed and sends the user to the launcher with ACTION_MAIN and CATEGORY_HOME,
        // so this activity stays in place rather than finishing; every other key falls through to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
            return true
        }

        return super.onKeyDown(keyCode, event)
    }


    override fun onGroupDelete(groupId: String?, senderId: String?) {

    }

    override fun onReceiveRoomSystemMsg(msg: String, groupId: String?) {
        // Only messages that contain no "|" and are valid Base64 are processed; anything else is
        // ignored silently.
        if (!msg.contains("|")) {
            if (Base64Utils.isBase64(msg)) {
                val valueDecode = Base64Utils.decode(msg)
                var msgFormat: String? = null
                try {
                    msgFormat = String(valueDecode, Charset.forName("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

                // The decoded text is a JSON object whose type picks the action and whose msgBody
                // string is parsed again as JSON holding uid, type and, for force-offline,
                // contents.
                val BroadcastObject: JSONObject
                try {
                    BroadcastObject = NBSJSONObjectInstrumentation.init(msgFormat)
                    // optString yields an empty string for a missing key, so a message without a
                    // known type matches no branch of the when.
                    val type = BroadcastObject.optString("type")
                    val msgBody = BroadcastObject.optString("msgBody")

                    when (type) {
                        "normal_UPLOG" -> {
                            val jsonObject = NBSJSONObjectInstrumentation.init(msgBody)
                            val uid = jsonObject.optString("uid")
                            val uptype = jsonObject.optString("type")
                            // The incoming uid carries the IM prefix, so the local user id is
                            // prefixed before comparing; logs are uploaded only for a message
                            // addressed to this user.
                            if (uid == com.galmeto.base.utils.TCUtils.addImPrefix(UserInfoManager.getUserIdtoString())) {
                                KdingCosManager.uploadLog(application, UserInfoManager.getUserIdtoString())
                            }
                        }
                        "normal_forceOffline" -> {//强制下线
                            val jsonObject = NBSJSONObjectInstrumentation.init(msgBody)
                            val uid = jsonObject.optString("uid")
                            val logoffType = jsonObject.optString("type")
                            val content = jsonObject.optString("contents")
                            // This branch strips the prefix from the incoming uid instead, which
                            // makes the same comparison in the other direction.
                            if (com.galmeto.base.utils.TCUtils.delImPrefixForString(uid) == UserInfoManager.getUserIdtoString()) {
                                // Types "0" and "2" each open the force-offline dialog with a
                                // different title and the server-sent contents as its message;
                                // other types are ignored.
                                if (logoffType == "0") {
                                    showForceOfflineDialog("封号提示", content)
                                } else if (logoffType == "2") {
                                    showForceOfflineDialog("下线提示", content)
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
    }

    override fun onReceiveRoomGroupMsg(type: Int, content: String?, timUserProfile: TIMUserProfile?, mRoomid: String?) {

    }

    override fun observeLiveData() {
        //检查版本
        viewModel.getVersion.observe(this, Observer<CommonParseModel<UpDataModel>>{ baseResponse ->
            baseResponse
                    ?.let {
                        // The update check runs only for a success code; the code is converted to
                        // a string because isSuccessCode takes one.
                        if (HttpFunction.isSuccessCode(baseResponse.code.toString())) {
                            val helper = UpdateHelper()
                            helper.startCheck(this@TabMenuActivity, baseResponse.data, null)
                        }
                    }
        })
        viewModel.getUserInfo.observe(this, UserInfoUpdateObserver)
        //获取礼物
        viewModel.getGiftList.observe(this, Observer{ baseResponse : GiftListModel? ->
            baseResponse
                    ?.let {
                        // A failed gift response leaves every cache from the previous success
                        // unchanged.
                        if (HttpFunction.isSuccessCode(baseResponse.code.toString())) {
                            // Every gift cache is cleared before refilling.
                            App.giftModels.clear()
                            App.multiLick.clear()
                            App.specialmultiLick.clear()
                            App.pklist.clear()
                            App.nobGift.clear()
                            App.lucklist.clear()
                            App.luxuriouslist.clear()
                            App.speciallist.clear()
                            App.memberlist.clear()
                            // Each App list is filled from the matching response list, except
                            // nobGift, which takes luckyGrabsPrivileges, and giftModels, which the
                            // loop below builds from coinGrabs.
                            App.multiLick.addAll(baseResponse.data.multiLick)
                            App.specialmultiLick.addAll(baseResponse.data.specialmultiLick)
                            App.nobGift.addAll(baseResponse.data.luckyGrabsPrivileges)
                            App.lucklist.addAll(baseResponse.data.lucklist)
                            App.pklist.addAll(baseResponse.data.pklist)
                            App.luxuriouslist.addAll(baseResponse.data.luxuriouslist)
                            App.speciallist.addAll(baseResponse.data.speciallist)
                            App.memberlist.addAll(baseResponse.data.memberlist)
                            giftList.clear()
                            giftList.addAll(baseResponse.data.coinGrabs)
                            // Each coin gift is copied field by field into a new GiftModel with
                            // charge_assign forced to "0"; e.g. three coinGrabs entries give three
                            // App.giftModels entries with the same ids, prices and names, each
                            // with charge_assign "0".
                            for (model in giftList) {
                                giftModel = GiftModel()
                                giftModel.charge_assign = "0"
                                giftModel.cid = model.cid
                                giftModel.img = model.img
                                giftModel.price = model.price
                                giftModel.name = model.name
                                giftModel.id = model.id
                                giftModel.is_luck = model.is_luck
                                giftModel.multi_click = model.multi_click
                                giftModel.comment = model.comment
                                giftModel.svga = model.svga

                                App.giftModels.add(giftModel)
                            }

                        }
                    }

        })
        viewModel.gainNobState.observe(this, NobStateObserver)
        viewModel.getAnnounce.observe(this, AnnounceObserver)

        viewModel.getOnceMsg.observe(this, Observer{ baseResponse : CommonParseModel<ActiveModel>? ->
            baseResponse
                    ?.let {
                        // The activity dialog is built only when the response carries a url. If
                        // the showDialog preference is stored, TCUtils.isDialogShowable decides
                        // from it; if it is absent, the dialog is always built.
                        if (baseResponse.data.url != null) {
                            val config = SPreferencesTool.getInstance().getString(this@TabMenuActivity, "showDialog")
                            if (config != null) {
                                if (TCUtils.isDialogShowable(config)) {
                                    DialogActive(this@TabMenuActivity, baseResponse.data)
                                }
                            } else {
                                DialogActive(this@TabMenuActivity, baseResponse.data)
                            }

                        }

                    }

        })
        viewModel.getAuthInfo.observe(this, Observer<CommonParseModel<AuthInfoModel>>{ baseResponse ->
            baseResponse?.let {
                // authstatus "1" and "2" are handled alike: login info is marked authorized and
                // the secret dialog opens. Any other value starts IdentityAuthPerActivity.
                if ("1" == baseResponse.data.authstatus) {
                    UserInfoManager.getLoginInfo()!!.isAuth = true
                    showSecretFragmentDialog()
                } else if ("2" == baseResponse.data.authstatus) {
                    UserInfoManager.getLoginInfo()!!.isAuth = true
                    showSecretFragmentDialog()
                } else {
                    startIdentityAuth()
                }
            }
        })
        // These two observers receive the responses to loadRecharge and loadRechargeSwitch, which
        // onResume requests each time the screen resumes.
        viewModel.rechargeLiveData.observe(this, FirstChargeObserver)
        viewModel.rechargeSwitchLiveData.observe(this, SwitchObserver)
        viewModel.getAvroom.observe(this, Observer{ baseResponse : AvRoomModel? ->
            baseResponse
                    ?.let {
                        // The room id is passed to LiverLiveActivity as a string; this response
                        // comes from loadAvRoom, which only checkAuthAndLoad requests.
                        LiverLiveActivity.startToLiverLive(this@TabMenuActivity, baseResponse.data.avRoomId.toString())

                    }

        })

        // Only a false value with an emulator detected raises the tip dialog, whose positive
        // button opens LoginActivity and finishes this screen; true does nothing, and the value
        // must not be null.
        viewModel.selfUidModelLiveData.observe(this, Observer<Boolean>{ hasLogin : Boolean? ->
            if (!hasLogin!!) {
                if (EmulatorDetectUtil.isEmulator(this@TabMenuActivity)) {
                    val dialog = CommonTipDialog.newInstance("提示", "检测到您正在使用模拟器，请用手机登录", false, "确定")
                    dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            val intent = Intent(activityContext, LoginActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    })
                    dialog.show(supportFM)
                }
            }
        })

    }




    /**
     * With ext null, the exit-broadcast case, OK logs in again through TCLoginMgr if
     * UserInfoManager still reports a login and otherwise logs out, while Cancel logs out; with a
     * message, both buttons log out.
     */
    fun showExitDialog(ext: String?) {
        val mDialog = CommDialog()
        if (ext == null) {
            mDialog.CommDialog(this, null, R.color.color_ff9600, object : CommDialog.Callback {
                override fun onOK() {
                    //登录API
                    if (UserInfoManager.hasLogin()) {
                        TCLoginMgr.getInstance().login(UserInfoManager.getUserIdtoString(), UserInfoManager.getLoginInfo()!!.sig)
                    } else {
                        App.getInstance().onAPPLogOut(true)
                    }
                }

                override fun onCancel() {
                    App.getInstance().onAPPLogOut(true)
                 }
            })
        } else {
            mDialog.CommDialog(this, null, ext, true, R.color.color_ff9600, "确认", "取消", object : CommDialog.Callback {
                override fun onOK() {
                    App.getInstance().onAPPLogOut(true)
                 }

                override fun onCancel() {
                    App.getInstance().onAPPLogOut(true)
                 }
            })
        }

    }

    /**
     * 封号/下线提示
     *
     * @param type 标题
     */
    private fun showForceOfflineDialog(type: String, content: String) {
        // onAPPLogOut(false) runs as soon as the dialog is requested. onAPPLogOut(true) follows
        // only when the user confirms, and cancel has no action.
        App.getInstance().onAPPLogOut(false)
        CommDialog().CommDialog(this, type, content, true, R.color.color_ff9600, "确认", "", object : CommDialog.Callback {
            override fun onOK() {
                App.getInstance().onAPPLogOut(true)
            }

            override fun onCancel() {

            }
        })
    }

    override fun onResume() {

        NBSAppInstrumentation.activityResumeBeginIns("com.calrovel.live.outroom.menu.TabMenuActivity")

        super.onResume()
        if (App.isShowme) {
            UserInfoManager.getUserInfo()
        }
        // The room listener is set again on every resume so big-group system messages keep
        // reaching onReceiveRoomSystemMsg; onTimLoginSuccess is the same call ImLoginCallback
        // makes after a successful IM login.
        ImEngine.getInstance().setRoomMsgListener(EnvironmentConfig.IMSDK_BIGGROUDID, this)
        ImEngine.getInstance().onTimLoginSuccess()
        viewModel.loadRecharge()
        viewModel.loadRechargeSwitch()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    /**
     * Requests the AV room only when login info exists and is marked authorized; otherwise nothing
     * happens. onActivityResult sets isAuth just before calling it, and onSecretChosen follows the
     * auth observer, which also sets isAuth.
     */
    fun checkAuthAndLoad() { //加载数据
        if (UserInfoManager.getLoginInfo() != null) {
            if (UserInfoManager.getLoginInfo()!!.isAuth) {
                viewModel.loadAvRoom()
            }
        }
    }

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v.id) {
            // The people and room branches run only when their tab is not already selected; they
            // swap the two selection flags, the label colours and the WebP animations between the
            // mine and home icons.
            R.id.layout_people //我的
            -> if (!layout_people.isSelected) {
                layout_people.isSelected = true
                layout_room.isSelected = false
                resetTabIcons()
                switchFragment(R.id.layout_people)
                findViewById<TextView>(R.id.iv_tab_me).setTextColor(ContextCompat.getColor(this, R.color.color_902EE8))
               findViewById<SimpleWebpView>(R.id.meWebp).setWebpResource(R.drawable.mine_p)
                findViewById<SimpleWebpView>(R.id.meWebp).setAutoPlay(true)
                findViewById<SimpleWebpView>(R.id.meWebp).startAnimation()
                findViewById<SimpleWebpView>(R.id.homeWebp).setWebpResource(R.drawable.home_n)
                findViewById<SimpleWebpView>(R.id.homeWebp).setAutoPlay(true)
                findViewById<SimpleWebpView>(R.id.homeWebp).startAnimation()
            }
            R.id.layout_room //直播
            -> if (!layout_room.isSelected) {
                layout_room.isSelected = true
                layout_people.isSelected = false
                resetTabIcons()
                switchFragment(R.id.layout_room)
                findViewById<TextView>(R.id.iv_tab_room).setTextColor(ContextCompat.getColor(this, R.color.color_902EE8))
                findViewById<SimpleWebpView>(R.id.homeWebp).setWebpResource(R.drawable.home_p)
                findViewById<SimpleWebpView>(R.id.homeWebp).setAutoPlay(true)
                findViewById<SimpleWebpView>(R.id.homeWebp).startAnimation()
                findViewById<SimpleWebpView>(R.id.meWebp).setWebpResource(R.drawable.mine_n)
                findViewById<SimpleWebpView>(R.id.meWebp).setAutoPlay(true)
                findViewById<SimpleWebpView>(R.id.meWebp).startAnimation()
            }
            // Starts the go-live flow by requesting auth info; the getAuthInfo observer decides
            // what happens next.
            R.id.img_live -> viewModel.getAuthInfo()
            R.id.layout_rank //排行
            -> {
                // The rank and active branches have no selection guard, so they rerun on every
                // tap. switchFragment has no case for their ids and just commits a transaction
                // that hides the home and mine fragments.
                resetTabIcons()
                switchFragment(R.id.layout_rank)
                findViewById<TextView>(R.id.iv_tab_rank).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<ImageView>(R.id.rank).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tab_rank_selected))
            }
            R.id.layout_active //活动
            -> {
                resetTabIcons()
                switchFragment(R.id.layout_active)
                findViewById<TextView>(R.id.iv_tab_active).setTextColor(ContextCompat.getColor(this, R.color.white))
                findViewById<ImageView>(R.id.active).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tab_read_selected))
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * 分页列表切换
     *
     * @param tab
     */
    private fun switchFragment(tab: Int) {
        // Hides home and mine, then shows the requested fragment, or adds it if it is still null;
        // the shown fragment's onResume is also called directly. Only the room and people ids have
        // a case.
        val fragmentTransaction = fragmentManager!!.beginTransaction()
        hideFragments(fragmentTransaction)
        when (tab) {
            R.id.layout_room //房间列表
            -> {
                if (homeFragment == null) {
                    homeFragment = HomeFragment()
                    fragmentTransaction.add(R.id.contentFrame, homeFragment!!)
                } else {
                    homeFragment!!.onResume()
                    fragmentTransaction.show(homeFragment!!)
                }

            }
            R.id.layout_people //我
            -> {
                if (mineFragment == null) {
                    mineFragment = MineFragment()
                    fragmentTransaction.add(R.id.contentFrame, mineFragment!!)
                } else {
                    mineFragment!!.onResume()
                    fragmentTransaction.show(mineFragment!!)
                }
            }
        }
        fragmentTransaction.commit()
    }

    /**
     * 切换tab
     *
     * @param tab
     */
    private fun showTabFragment(tab: Int) {
        // Hides fragments the same way as switchFragment but is keyed by bottom-bar index: 0 home,
        // 1 mine, 2 ranking. Index 1 also sets App.isShowme, which onResume checks.
        val fragmentTransaction = fragmentManager!!.beginTransaction()
        hideFragments(fragmentTransaction)
        when (tab) {
            0 -> if (homeFragment == null) {
                homeFragment = HomeFragment()
                fragmentTransaction.add(R.id.contentFrame, homeFragment!!)
            } else {
                homeFragment!!.onResume()
                fragmentTransaction.show(homeFragment!!)
            }
            1 -> {
                App.isShowme = true
                if (mineFragment == null) {
                    mineFragment = MineFragment()
                    fragmentTransaction.add(R.id.contentFrame, mineFragment!!)
                } else {
                    mineFragment!!.onResume()
                    fragmentTransaction.show(mineFragment!!)
                }
            }
            2 -> if (rankingFragment == null) {
                rankingFragment = RankingListControlFragment()
                fragmentTransaction.add(R.id.contentFrame, rankingFragment!!)
            } else {
                fragmentTransaction.show(rankingFragment!!)
            }
        }
        fragmentTransaction.commit()
    }

    /**
     * Both fragments must already exist; initFragments creates them.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        transaction.hide(homeFragment!!)
        transaction.hide(mineFragment!!)
    }

    override fun onStart() {

        NBSApplicationStateMonitor.getInstance().activityStarted("com.calrovel.live.outroom.menu.TabMenuActivity")

        super.onStart()

        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped("com.calrovel.live.outroom.menu.TabMenuActivity")

        super.onStop()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The NBS calls around super.onCreate report this lifecycle step to the NBS agent;
        // onStart, onResume, onRestart and onStop are wrapped the same way.
        NBSTraceEngine.startTracing(this::class.java.name)


        super.onCreate(savedInstanceState)

        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Called through SecretDialogListener once a choice is made in the dialog opened by
     * showSecretFragmentDialog, and continues the go-live flow through checkAuthAndLoad.
     */
    override fun onSecretChosen() {
        checkAuthAndLoad()
    }

    /**
     * Declared inner so onReceive can call the activity's showExitDialog; any intent that matches
     * the registered filter shows the re-login dialog with no message.
     */
    inner class ExitBroadcastRecevier : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            showExitDialog(null)
        }
    }

    private fun initData() {
        // giftList must exist before the gift observer fires.
        giftList = ArrayList()
        // Has to run before the user info response arrives, because UserInfoUpdateObserver stamps
        // App.goodnum_type onto that response; login info must be non-null.
        syncGoodnumType()

        roomSoundState.getInstance().init(App.getInstance())

        viewModel.loadSelfUid()
        viewModel.loadUserInfo()
        // The version code is sent as a string, e.g. 120 becomes "120".
        viewModel.checkVersion(AppConfig.VERSION_CODE.toString() + "")

        //JPush 注册别名
        JPushInterface.setAlias(this, UserInfoManager.getUserIdtoString(), null)
        // Crash reports get the user data "<uid> -- <nickname>", e.g. "1024 -- nick", and the uid
        // as the user id; login info must be non-null here.
        CrashReport.putUserData(this, "userInfo", UserInfoManager.getLoginInfo()!!.uid.toString() + " -- " + UserInfoManager.getLoginInfo()!!.nickname)
        CrashReport.setUserId(UserInfoManager.getLoginInfo()!!.uid.toString())
    }

    private fun syncGoodnumType() {
        App.goodnum_type = UserInfoManager.getLoginInfo()!!.getGoodnum_type()
    }

    private fun showCustomerServiceDialog() {
        val builderDialog = AlertDialog.Builder(this)
        builderDialog.setTitle("提示").setMessage("开播请联系客服")
        // The positive button fills a Sobot Information with the user's id, name and avatar plus
        // device, version and channel custom fields, then opens the customer-service chat and
        // dismisses the prompt.
        builderDialog.setPositiveButton("确定") { dialog, _ ->
            val information = Information()
            information.appkey = EnvironmentConfig.ZC_APPKEY
            information.uid = UserInfoManager.getUserIdtoString()
            information.uname = UserInfoManager.getUserName()
            information.realname = UserInfoManager.getUserIdtoString()
            information.face = UserInfoManager.getUserInfo()!!.avatar
            information.remark = ""
            information.visitUrl = "官方客服"
            information.skillSetId = EnvironmentConfig.ZC_GROUPID
            val cusFiled = HashMap<String, String>()
            cusFiled["customField5"] = UserInfoManager.getUserIdtoString()!!
            cusFiled["customField6"] = Utility.getDeviceBrand() + Utility.getDeviceModel()
            cusFiled["customField7"] = "平台 " + AppConfig.VERSION_CODE + "渠道 " + AppConfig.brandName
            cusFiled["customField8"] = "官方客服"
            // 7.toString() + "" is simply the string "7".
            cusFiled["customField9"] = 7.toString() + ""
            information.customerFields = cusFiled

            CustomerserviceManager.getInstance().openChat(this@TabMenuActivity, information)
            dialog.dismiss()
        }
        val mDialog = builderDialog.create()
        mDialog.show()
        // getButton returns the positive button only after show(), so its text colour is set last.
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.font_b))
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    private fun showSecretFragmentDialog() {
        // A new dialog is made on each call and shown on the activity's fragment manager with this
        // activity as its listener, so the user's choice comes back through onSecretChosen.
        val dialog = SecretFragmentDialog()
        if (!dialog.isAdded) {
            dialog.setDialogListener(this)
            dialog.show(fragmentManager!!)
        }
    }


    private fun permissionCheck() { //申请麦克风和相机权限
        // Asks for microphone and camera permissions, each with a display name. When they are
        // granted, auth info is requested just as a tap on img_live does; a denial shows a toast
        // instead.
        getPermissionHelper().request(mapOf<String, String>(Pair<String, String>(Manifest.permission.RECORD_AUDIO, "麦克风权限"),
                Pair<String, String>(Manifest.permission.CAMERA, "照相机权限")),
                object : PermissionCallback {
                    override fun onGranted() {
                        LogUtil.verbose("获取文件读取权限成功")
                        viewModel.getAuthInfo()
                    }

                    override fun onDenied(deniedPermission: String?, deniedPermissionName: String?) {
                        val toast = Toast.makeText(this@TabMenuActivity, "需要获取相关权限才能开播", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                })

    }
}
