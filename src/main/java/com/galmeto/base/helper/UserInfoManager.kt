/*
 * Keeps the signed-in account in memory as a login model, a user-info model and a cached integer
 * uid, and mirrors both models as JSON in one user preference store through SpUtil. init reloads
 * them from that store and should run before the getters are relied on. The update methods replace
 * or edit the in-memory models and then write them back, while onLogout clears the store and
 * memory together. The id and token getters prefer the login model and fall back to the user info,
 * and hasLogin combines the two.
 */
package com.galmeto.base.helper

import android.text.TextUtils
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.ext.toJson
import com.tencent.mm.opensdk.utils.Log

/**
 * Describe 用户信息管理类
 */
object UserInfoManager {

    private var mLoginModel: LoginModel? = null

    private var mUserInfo: UserInfoModel? = null

    /**
     * -1 means no uid is known; init and updateLoginModel set it from the login model, and
     * onLogout resets it.
     */
    private var uid:Int = -1

    /**
     * 登录状态判断
     */
    fun hasLogin(): Boolean {
        // Both checks must pass: for example, uid 42 with an empty token still counts as logged
        // out.
        return getUserId() > 0 && !TextUtils.isEmpty(getToken())
    }

    /**
     * 初始化数据
     */
    fun init() {
        val userInfoJson = SpUtil.getInstance(SPConstant.User.spName).getString(SPConstant.User.KEY_USER_INFO)
        mUserInfo = JsonUtil.fromJson(userInfoJson, UserInfoModel::class.java)
        val userLoginModelJson = SpUtil.getInstance(SPConstant.User.spName).getString(SPConstant.User.KEY_USER_LOGIN_MODEL)
        mLoginModel = JsonUtil.fromJson(userLoginModelJson, LoginModel::class.java)
        // The cached uid is only refreshed when a login model was stored; otherwise it keeps its
        // value and getUserId falls back to the user info uid.
        mLoginModel?.let {
            uid = it.uid?.toInt() ?: -1
        }
    }

    /**
     * 登出
     */
    fun onLogout() {
        // Clears the user store through SpUtil, then drops the in-memory copies so every getter
        // reports the logged-out defaults.
        SpUtil.getInstance(SPConstant.User.spName).clear()
        mLoginModel = null
        mUserInfo = null
        uid = -1
    }

    /**
     * 获取登录实体类
     */
    fun getLoginInfo(): LoginModel? = mLoginModel

    /**
     * 获取用户信息
     */
    fun getUserInfo(): UserInfoModel? = mUserInfo

    /**
     * 获取用户昵称
     */
    fun getUserName(): String = mUserInfo?.nickname ?: ""

    /**
     * mLoginModel为空时获取mUserInfo的uid
     */
    fun getUserId(): Int {
        // A positive cached uid wins; for example, a cached 0 or -1 falls through to the user info
        // uid, and to -1 when no user info is held either.
        if (uid > 0) {
            return uid
        } else {
            return mUserInfo?.uid ?: -1
        }
    }

    // Kotlin callers read these as properties as well; same values as the functions.
    val userIdtoString: String @JvmName("userIdtoStringProperty") get() = getUserIdtoString()
    val userId: Int @JvmName("userIdProperty") get() = getUserId()
    val token: String @JvmName("tokenProperty") get() = getToken()

    /**
     * 获取字符串形式的uid，优先取mLoginModel的uid
     */
    fun getUserIdtoString(): String {
        // Uses the login uid text as stored when it is non-empty; otherwise the user info uid, or
        // an empty string when no user info exists.
        if (!TextUtils.isEmpty(mLoginModel?.uid)) return mLoginModel?.uid.toString() else
        return if (mUserInfo != null) {
            mUserInfo?.uid.toString()
        } else ""
    }

    /**
     * mLoginModel为空时获取mUserInfo的token
     */
    fun getToken(): String {
        // The login token wins when non-empty; otherwise the user info token is used, which
        // saveLoginModelToUserInfoModel fills from the login model.
        if (!TextUtils.isEmpty(mLoginModel?.token)) {
            Log.d("=========>","mLoginModel?.token:${mLoginModel?.token}")
           return mLoginModel?.token.toString()
        } else {
            Log.d("=========>", "mUserInfo?.token:${mUserInfo?.token}")
            return mUserInfo?.token.toString()
        }
    }

    /**
     * 更新用户信息
     */
    fun updateUserInfo(userInfo: UserInfoModel) {
        this.mUserInfo = userInfo
        Log.d("=========>", "updateUserInfo" + mUserInfo?.token)
        // Persists at once so the next init restores this user info.
        saveUserInfoToSp()
    }

    /**
     * 更新登录模型
     */
    fun updateLoginModel(loginModel: LoginModel) {
        this.mLoginModel = loginModel
        // The cached uid follows the login, as init does, so getUserId never answers for an
        // earlier account.
        uid = loginModel.uid?.toIntOrNull() ?: -1
        Log.d("=========>", "updateUserInfo" + loginModel.toString())
        // Writes the login model under its own key, separately from the user info.
        saveUserLoginModelToSp()
    }

    /**
     * 将mLoginModel的信息装到mUserInfo中
     */
    fun saveLoginModelToUserInfoModel() {
        // Creates an empty user info when none exists so the copied login fields always have a
        // target.
        if (mUserInfo == null) {
            mUserInfo = UserInfoModel()
        }
        if (mLoginModel != null) {
            mUserInfo?.let { userInfo ->
                mLoginModel?.let { login ->
                    userInfo.uid = login.uid!!.toInt()
                    userInfo.level = login.level
                    userInfo.nickname = login.nickname
                    userInfo.avatar = login.avatar
                    userInfo.token = login.token
                    // Going through updateUserInfo both sets and stores the merged user info.
                    updateUserInfo(userInfo)
                }
            }
        }
    }

    /**
     * 存储用户信息
     * 切记保存userInfo 和 LoginModel
     */
    private fun saveUserInfoToSp() {
        // Writes nothing when no user info is held, so the stored copy is left as it was.
        if (mUserInfo != null) {
            val json = JsonUtil.toJson(mUserInfo!!)
            SpUtil.getInstance(SPConstant.User.spName).putString(SPConstant.User.KEY_USER_INFO, json)
        }
    }

    /**
     * 存储用户登录信息
     */
    private fun saveUserLoginModelToSp() {
        // With no login model, null is passed as the value to write.
        val json = if (mLoginModel != null) toJson(mLoginModel!!) else null
        SpUtil.getInstance(SPConstant.User.spName).putString(SPConstant.User.KEY_USER_LOGIN_MODEL, json)
    }

    /**
     * 用编辑后的资料更新登录模型和用户信息并保存
     */
    fun updateUserInfoToEdit(multInfoModel: MultInfoModel) {
        // Each field is copied only into models that exist; age goes only to the login model and
        // sign only to the user info.
        mLoginModel?.age =multInfoModel.age
        mLoginModel?.nickname = multInfoModel.nickname
        mLoginModel?.avatar = multInfoModel.avatar
        mLoginModel?.sex = multInfoModel.sex
        mLoginModel?.level = multInfoModel.level
        mUserInfo?.nickname = multInfoModel.nickname
        mUserInfo?.avatar = multInfoModel.avatar
        mUserInfo?.sign = multInfoModel.sign
        mUserInfo?.sex = multInfoModel.sex
        mUserInfo?.level = multInfoModel.level
        // Both models are rewritten so a later init sees the edited profile.
        saveUserInfoToSp()
        saveUserLoginModelToSp()
    }

    /**
     * 更新用户头像
     */
    fun updateUserAvatar(avatar: String) {
        // The avatar is set on whichever models are held, then both are saved.
        mUserInfo?.let {
            it.avatar = avatar
        }
        mLoginModel?.let {
            it.avatar = avatar
        }
        saveUserInfoToSp()
        saveUserLoginModelToSp()
    }
}
