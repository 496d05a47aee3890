/*
 * Brings up the Tencent IM SDK once per process and logs the stored user in. The first call may
 * install a no-op login callback, initialises the SDK only in the main process, and registers a
 * user config whose status listener reacts to being kicked offline or to an expired signature. It
 * then logs in and sets the static flag. Every later call just logs in again with the stored user
 * ID and signature.
 */
package com.calrovel.live.activity.mgr;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calrovel.live.utils.DebugLogs;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.timint.TIMIntManager;

/**
 * description：初始化IM
 */
public class TCIMInitMgr {

    /**
     * Process-wide flag, set only at the end of the first full initIm pass, so later calls skip
     * straight to login.
     */
    private static boolean initialized = false;

    public static void initIm(final Context context) {
        if (initialized) {
            //已初始化，直接登录
            TCLoginMgr.getInstance().login(
                    UserInfoManager.INSTANCE.getUserIdtoString(),
                    UserInfoManager.INSTANCE.getLoginInfo().getSig()
            );
            return;
        }
        //已登录时设置登录回调
        loginIfLoggedIn();
        // SDK init runs only in the main process; other processes still set the user config and
        // log in below.
        if (SessionWrapper.isMainProcess(context.getApplicationContext())) {
            //初始化SDK基本配置
            TIMSdkConfig config = new TIMSdkConfig(EnvironmentConfig.IMSDK_APPID)
                    .enableLogPrint(true)
                    .setLogLevel(3)
                    .setLogPath(TIMIntManager.getInstance().getLogPath());
            TIMManager.getInstance().init(context.getApplicationContext(), config);
        }
        //基本用户配置
        TIMUserConfig userConfig = new TIMUserConfig()
                //设置用户状态变更事件监听器
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        //踢下线通知
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EXIT_APP"));
                    }

                    // Reuses the same stored user ID and signature that initIm itself logs in
                    // with.
                    @Override
                    public void onUserSigExpired() {
                        //票据过期，需要重新登录
                        TCLoginMgr.getInstance().login(
                                UserInfoManager.INSTANCE.getUserIdtoString(),
                                UserInfoManager.INSTANCE.getLoginInfo().getSig()
                        );
                    }
                });

        //将用户配置与通讯管理器进行绑定
        userConfig = new TIMUserConfig(userConfig).enableReadReceipt(true);
        TIMManager.getInstance().setUserConfig(userConfig);

        DebugLogs.debug("IM 版本 " + TIMManager.getInstance().getVersion());

        //开始登录腾讯云
        TCLoginMgr.getInstance().login(
                UserInfoManager.INSTANCE.getUserIdtoString(),
                UserInfoManager.INSTANCE.getLoginInfo().getSig()
        );
        initialized = true;
    }

    /**
     * 如果已存储有登录信息，设置空的登录回调
     */
    private static void loginIfLoggedIn() {
        // Replaces any callback already set, so the result of the next login is consumed silently,
        // and TCLoginMgr then clears the callback.
        if (UserInfoManager.INSTANCE.hasLogin()) {
            TCLoginMgr.getInstance().setLoginCallback(new TCLoginMgr.TCLoginCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError2(int code, String errorInfo) {

                }
            });
        }
    }
}
