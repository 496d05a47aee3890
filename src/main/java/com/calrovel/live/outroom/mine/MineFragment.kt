/*
 * Shows the signed-in user's profile page and routes each menu row to a settings screen, web page,
 * identity check or support chat. Every onResume asks the view model to reload user info. The
 * observer then stores the model, pushes it into UserInfoManager and redraws the header. The
 * redraw also sets authLocked and authName, which later clicks read to decide whether live-room
 * management opens and what the authentication row does. Until the first load arrives, those
 * fields keep their defaults, so the page acts as if the user is unauthenticated.
 */
package com.calrovel.live.outroom.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.activity.IdentityAuthActivity
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.application.AppConfig
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.outroom.follow.FollowAndFansActivity
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.utils.Utility
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.sobot.chat.api.model.Information
import kotlinx.android.synthetic.main.fragment_mine.*

@NBSInstrumented
class MineFragment : BaseFragment<MineViewModel>(), View.OnClickListener {


    // Latest profile delivered by the LiveData observer; it stays null until the first successful
    // load and is only read by the follow/fans entry.
    private var userInfo: UserInfoModel? = null

    // Copied from avatarstatus on each render; zero hides the avatar-verifying badge and any other
    // value shows it.
    private var avatarStatus = 0
    // true once identity authentication is done or pending
    private var authLocked = false
    // Text toasted when the authentication row is tapped while authLocked is true; a null authName
    // from the server is stored as an empty string.
    private var authName = ""


    // BaseFragment inflates this layout, and the synthetic view references used below resolve
    // against it.
    override fun requestLayoutId(): Int = R.layout.fragment_mine

    override fun initView(rootView: View?) {
        // All clickable rows share this fragment as listener and are told apart by view id in
        // onClick.
        llSetting.setOnClickListener(this)
        llUserLevel.setOnClickListener(this)
        llLiveManage.setOnClickListener(this)
        llProfit.setOnClickListener(this)
        llInviteFriend.setOnClickListener(this)
        llOrderVip.setOnClickListener(this)
        llRecharge.setOnClickListener(this)
        llMyReward.setOnClickListener(this)
        llAuthentication.setOnClickListener(this)
        llCustomer.setOnClickListener(this)
        llFollowOrFans.setOnClickListener(this)
        headImg.setOnClickListener(this)
        llAnchorLevel.setOnClickListener(this)
        llFansChat.setOnClickListener(this)
        llFansChatManage.setOnClickListener(this)
        // addictionView watches the fragment lifecycle and gets the current user id straight away,
        // before any profile load has finished.
        lifecycle.addObserver(addictionView)
        addictionView.setUid(UserInfoManager.getUserIdtoString())
    }

    override fun initData(argments: Bundle?) {

    }

    override fun observeLiveData() {
        // Null deliveries are ignored, so a failed or empty load leaves the previous profile and
        // flags in place.
        viewModel.getUserInfoLiveData().observe(this, Observer<CommonParseModel<UserInfoModel>> { pModel ->
            if (pModel != null) {
                // The global user cache is updated before the local copy so other screens reading
                // UserInfoManager see the same data this page draws.
                UserInfoManager.updateUserInfo(pModel.data)
                userInfo = pModel.data
                renderUserInfo(pModel.data)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Several rows open a FragmentMgrActivity or FragmentTransparentActivtiy host and pass the
    // fragment's simple name under FRAGMENTNAME. The web rows instead pass a serialized
    // WebTransportModel under msgBanner to WebActivity.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.llSetting -> {
                val intent = Intent(activity, FragmentMgrActivity::class.java)
                intent.putExtra("FRAGMENTNAME", "SettingFragment")
                startActivity(intent)
            }
            R.id.llUserLevel -> {
                val intent = Intent(activity, FragmentTransparentActivtiy::class.java)
                intent.putExtra("FRAGMENTNAME", "MyLevelFragment")
                startActivity(intent)
            }
            R.id.llLiveManage -> {
                // The check returns before the flag is read, so a tap on a detached fragment does
                // nothing.
                if (activity == null) return
                // Only authstatus 1 or 2 from the last render sets this. Before the first load, or
                // after a status of 0, the toast is shown instead of the manager.
                if (authLocked) {
                    val intent = Intent(activity, FragmentMgrActivity::class.java)
                    intent.putExtra("FRAGMENTNAME", "LiveRoomManagerFragment")
                    startActivity(intent)
                } else {
                    ToastUtils.show(activity, "你还不是主播~")
                }
            }
            R.id.llProfit -> {
                val msgBanner = WebTransportModel()
                msgBanner.url = WebUrlConfig.cashIncome
                msgBanner.title = "收益"
                // The page opens only when the configured URL is non-empty; otherwise the tap is
                // silently ignored. The same guard is repeated for every web entry below.
                if (msgBanner.url.isNotEmpty()) {
                    val intent = Intent(activity, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", msgBanner)
                    intent.putExtras(bundle)
                    activity!!.startActivity(intent)
                }
            }
            R.id.llInviteFriend -> {
                val msgBanner = WebTransportModel()
                msgBanner.url = WebUrlConfig.shareIndex
                msgBanner.title = "邀请好友"
                if (msgBanner.url.isNotEmpty()) {
                    val intent = Intent(activity, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", msgBanner)
                    intent.putExtras(bundle)
                    activity!!.startActivity(intent)
                }
            }
            R.id.llOrderVip -> {
                val msgBanner = WebTransportModel()
                msgBanner.url = WebUrlConfig.vipLevel
                msgBanner.title = "贵族"
                if (msgBanner.url.isNotEmpty()) {
                    val intent = Intent(activity, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", msgBanner)
                    intent.putExtras(bundle)
                    activity!!.startActivity(intent)
                }
            }
            R.id.llRecharge -> {
                val msgBanner = WebTransportModel()
                msgBanner.url = AppConfig.wxPayUrl
                msgBanner.title = "充值"
                if (msgBanner.url.isNotEmpty()) {
                    val intent = Intent(activity, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", msgBanner)
                    intent.putExtras(bundle)
                    activity!!.startActivity(intent)
                }
            }
            R.id.headImg -> {
                val intent = Intent(activity, FragmentMgrActivity::class.java)
                intent.putExtra("FRAGMENTNAME", "EditInfoFragment")
                startActivity(intent)
            }
            R.id.llMyReward -> {
                val msgBanner = WebTransportModel()
                msgBanner.url = AppConfig.rewardUrl
                msgBanner.title = "我的奖励"
                if (msgBanner.url.isNotEmpty()) {
                    val intent = Intent(activity, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", msgBanner)
                    intent.putExtras(bundle)
                    activity!!.startActivity(intent)
                }
            }
            R.id.llAuthentication -> {
                // Request code 1 marks the auth flow. Returning from it resumes this fragment, and
                // onResume reloads the profile, so the status row refreshes either way.
                if (!authLocked) {
                    val intent = Intent(activity, IdentityAuthActivity::class.java)
                    startActivityForResult(intent, 1)
                } else {
                    ToastUtils.show(activity, authName)
                }
            }
            R.id.llCustomer -> {
                // Builds the support-chat session from cached user data. The user id is sent as
                // uid, as realname and as customField5.
                val info = Information()
                info.appkey = EnvironmentConfig.ZC_APPKEY
                info.uid = UserInfoManager.getUserIdtoString()
                info.uname = UserInfoManager.getUserName()
                info.realname = (UserInfoManager.getUserIdtoString())
                info.face = UserInfoManager.getUserInfo()!!.avatar
                info.remark = ""
                info.visitUrl = "官方客服"
                info.skillSetId = (EnvironmentConfig.ZC_GROUPID) // 队列ID
                val customField = HashMap<String, String>()
                customField["customField5"] = UserInfoManager.getUserIdtoString()
                // The model and Android version are joined with no separator, so the result is one
                // run-together string.
                customField["customField6"] = Utility.getDeviceModel() + Utility.getAndroidVersion()
                customField["customField7"] = "平台 " + AppConfig.configVersion + "渠道 " + AppConfig.brandName
                customField["customField8"] = "官方客服"
                // Sends the fixed string "7" as customField9.
                customField["customField9"] = Integer.toString(7)
                info.customerFields = customField
                CustomerserviceManager.getInstance().openChat(context, info)
            }
            R.id.llFollowOrFans -> {
                val intent = Intent(activity, FollowAndFansActivity::class.java)
                val bundle = Bundle()
                // With no profile loaded yet, userInfo?.uid is null and toString() yields the
                // literal text "null" as the extra.
                bundle.putString("userinfo", userInfo?.uid.toString())
                intent.putExtras(bundle)
                activity!!.startActivity(intent)
            }
            R.id.llAnchorLevel -> {
                val msgBanner = WebTransportModel()
                msgBanner.url = WebUrlConfig.anchorLevel
                msgBanner.title = "主播星级"
                if (msgBanner.url.isNotEmpty()) {
                    val intent = Intent(activity, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", msgBanner)
                    intent.putExtras(bundle)
                    activity!!.startActivity(intent)
                }
            }
            R.id.llFansChat -> {
                val intent = Intent(activity, FragmentMgrActivity::class.java)
                intent.putExtra("FRAGMENTNAME", "FansChatListFragment")
                startActivity(intent)
            }
            R.id.llFansChatManage -> {
                val intent = Intent(activity, FragmentTransparentActivtiy::class.java)
                intent.putExtra("FRAGMENTNAME", "FansChatManageFragment")
                startActivity(intent)
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    // Reload on every resume, not only on first view, so edits made on screens opened from here,
    // such as the profile editor or auth flow, show up on return.
    override fun onResume() {
        super.onResume()
        viewModel.loadUserInfo()
    }

    // Redraws the header from one profile and sets the authLocked and authName flags that onClick
    // depends on.
    private fun renderUserInfo(userInfo: UserInfoModel) {
        // A NullPointerException part way through is swallowed, so every field assigned after the
        // throwing line keeps its old value.
        try {
            avatarStatus = userInfo.avatarstatus
            if (avatarStatus == 0) {
                verifyingImg.setVisibility(View.GONE)
                tvVerifying.setVisibility(View.GONE)
            } else {
                verifyingImg.setVisibility(View.VISIBLE)
                tvVerifying.setVisibility(View.VISIBLE)
            }
            GlideHelper.loadAvatar(headImg, userInfo.avatar)
            // For example, a uid of 1024 shows as "ID : 1024".
            tv_user_id.text = String.format("ID : %s", userInfo.uid.toString())
            nickname.text = userInfo.nickname
            strFollow_size.text = userInfo.concern
            strFans_size.text = userInfo.fans
            authName = userInfo.authName ?: ""
            // Only the values 0, 1 and 2 change state. A null or any other number leaves the row,
            // the label, authLocked and the fan-chat-manage visibility as the previous render set
            // them.
            val authstatus = userInfo.authstatus
            // Status 0 re-enables the authentication row and clears authLocked, so a tap opens the
            // auth flow again and live-room management shows the toast.
            if (authstatus != null && authstatus == 0) {    //未认证
                llAuthentication.setEnabled(true)
                authLocked = false
                tvStatus.setText("未认证")
                llFansChatManage.visibility = View.GONE
            } else if (authstatus != null && authstatus == 1) {    //已认证
                // Status 1 both locks the auth row and shows the fan-chat management entry, which
                // is hidden for status 0.
                authLocked = true
                llAuthentication.setEnabled(false)
                tvStatus.setText("已认证")
                llFansChatManage.visibility = View.VISIBLE
            } else if (authstatus != null && authstatus == 2) {    //认证中
                // Status 2 locks like status 1 but leaves llFansChatManage visibility untouched,
                // keeping whatever the last status 0 or 1 render chose.
                llAuthentication.setEnabled(false)
                authLocked = true
                tvStatus.setText("认证中")
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }


}
