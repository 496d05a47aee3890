/*
 * Wraps the Tencent IM manager as a lazily created singleton for logging in and out and for
 * editing the user's own nickname and avatar. login prefixes the user ID through TCUtils and
 * reports the result to at most one pending TCLoginCallback, which is cleared after it fires. So
 * setLoginCallback must be called before each login whose outcome matters. Profile updates and
 * logout only log or ignore their results.
 */
package com.calrovel.live.activity.mgr;

import android.util.Log;

import androidx.annotation.NonNull;

import com.quararen.logger.LogUtil;
import com.galmeto.base.utils.TCUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.TXLog;

import java.util.HashMap;

/**
 * Module: IM模块
 * <p>
 * 与IM服务器交互相关类
 */
public class TCLoginMgr {

    /**
     * Created on the first getInstance call; TCIMInitMgr reaches the manager only through that
     * accessor.
     */
    private static TCLoginMgr instance;
    private TIMManager imManager;

    /**
     * One-shot: set by setLoginCallback, invoked once by the next login result, then nulled; a
     * newer call overwrites an older one that has not fired yet.
     */
    private TCLoginCallback loginCallback;

    private static final String TAG = TCLoginMgr.class.getSimpleName();

    public void setNickname(String nickName) {
        HashMap<String, Object> profileMap = new HashMap<>();
        // Profile field key for the nickname; success and failure of the update are both ignored.
        profileMap.put("Tag_Profile_IM_Nick", nickName);
        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * im登录回调，包括登录失败回调，登录成功回调
     */
    public interface TCLoginCallback {
        /**
         * 登录成功
         */
        void onSuccess();

        /**
         * 登录失败
         *
         * @param errorCode 错误码
         * @param errorInfo 错误信息
         */
        void onError2(int errorCode, String errorInfo);
    }

    public static TCLoginMgr getInstance() {
        if (instance == null) {
            synchronized (TCLoginMgr.class) {
                // The second null check inside the lock keeps two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new TCLoginMgr();
                }
            }
        }
        return instance;
    }

    public TCLoginMgr() {
        imManager = TIMManager.getInstance();
    }

    public void logout() {
        logoutIm();
    }

    /**
     * 设置登录回调，登录完成后回调会被清空
     *
     * @param callback 登录回调
     */
    public void setLoginCallback(TCLoginCallback callback) {
        loginCallback = callback;
    }

    /**
     * 登录IM
     *
     * @param userID 用户Id
     * @param sig    IM登录password
     */
    public void login(@NonNull String userID, @NonNull String sig) {
        // The ID is converted through TCUtils.addImPrefix before it reaches the SDK, so callers
        // pass the plain app user ID.
        String id = TCUtils.addImPrefix(userID);
        imManager.login(id, sig, new TIMCallBack() {
            @Override
            public void onSuccess() {
                //登录成功
                LogUtil.tag("IMLOG old:  ").debug("onimLoginSuccess");
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                    // Cleared after firing, so a later login, such as the re-login on signature
                    // expiry, does not report to a stale caller.
                    loginCallback = null;
                }
            }

            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                LogUtil.tag("IMLOG old:  ").debug("onimLoginError  code=" + code + "  msg=" + desc);
                if (loginCallback != null) {
                    loginCallback.onError2(code, desc);
                    loginCallback = null;
                }
            }
        });
    }

    public void setAvatar(String imageUrl) {
        HashMap<String, Object> profileMap = new HashMap<>();
        profileMap.put("Tag_Profile_IM_Image", imageUrl);
        TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * 注销IM
     */
    public void logoutIm() {
        // The outcome is only logged, and no caller is notified of it.
        imManager.logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                TXLog.e(TAG, "IMLogout fail ：" + code + " msg " + desc);
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "IMLogout succ !");
            }
        });

    }
}
