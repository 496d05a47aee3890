/*
 * Singleton that sets up the IM SDK, logs the user in and passes login results on to registered
 * callbacks. The first init applies the SDK and user config, then logs in when the
 * UserinfoProvider has a uid. Later init calls only reattach the message receiver and log in
 * again. imLogin prefixes the id, and its SDK callback sends success or error to every callback in
 * the set. Set the provider before init so that the login there uses its uid and sign.
 */
package com.galmeto.im.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.im.SdkConfig;
import com.galmeto.im.UserinfoProvider;
import com.galmeto.im.dispatcher.MessageReceiver;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.session.SessionWrapper;

import java.util.ConcurrentModificationException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class IMInitialize {
    private String TAG = IMInitialize.class.getSimpleName();

    /**
     * Source of uid and sign for every automatic login. init, the expired-signature handler and
     * the already-initialised path all read it at call time, so a replacement takes effect on the
     * next call.
     */
    private UserinfoProvider userinfoProvider = UserinfoProvider.DEFAULT;
    private SdkConfig sdkConfig = SdkConfig.DEFAULT;
    /**
     * A copy-on-write set keeps at most one entry per callback; it is iterated on SDK callback
     * threads while register calls may change it.
     */
    private Set<TIMCallBack> mTCLoginCallbackList = new CopyOnWriteArraySet<>();
    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static IMInitialize instance = new IMInitialize();

    private IMInitialize() {
    }

    public static IMInitialize getInstance() {
        return instance;
    }

    public UserinfoProvider getUserinfoProvider() {
        return userinfoProvider;
    }

    /**
     * Only the unprefixed identifier is logged here, while the SDK gets the prefixed one. The
     * result arrives later on the SDK callback, not on return.
     */
    public void imLogin(@NonNull final String identifier, @NonNull String userSig) {
        String imIdentifier = TCUtils.addImPrefix(identifier);
        LogUtil.tag("IMLOG: ").debug("identify" + identifier);
        TIMManager.getInstance().login(imIdentifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.tag("IMLOG:  ").debug("onimLoginError" + "  code=" + i + "  msg=" + s);

                // For code 6208 the SDK is torn down and re-initialised, and an EXIT_APP local
                // broadcast is sent. Listeners then get a fixed notice instead of the SDK message.
                // Both branches of init log in again when the provider has a uid.
                if (6208 == i) {
                    //离线登录踢下线
                    TIMManager.getInstance().unInit();
                    IMInitialize.getInstance().init(AppCache.getContext());

                    LocalBroadcastManager.getInstance(AppCache.getContext()).sendBroadcast(new Intent("EXIT_APP"));

                    s = "账号已被他人踢下线，请重新登录";
                }

                if (mTCLoginCallbackList != null) {
                    for (TIMCallBack callBack : mTCLoginCallbackList) {
                        callBack.onError(i, s);
                    }
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.tag("IMLOG:  ").debug("onimLoginSuccess");
                // The loop iterates a snapshot, so registering or unregistering during it does not
                // disturb it; the catch stays as a guard so the SDK callback does not crash.
                try {
                    if (mTCLoginCallbackList != null) {
                        for (TIMCallBack callBack : mTCLoginCallbackList) {
                            callBack.onSuccess();
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 初始化
     */
    public void init(final Context context) {
        // When the SDK is already initialised, config is not reapplied; only the message receiver
        // is added back and a fresh login is attempted for a non-empty uid.
        if (TIMManager.getInstance().isInited()) {
            // The main screen takes the receiver off when it closes, so a later init listens again.
            TIMManager.getInstance().addMessageListener(MessageReceiver.getInstance());
            if (!TextUtils.isEmpty(userinfoProvider.getUid()))
                imLogin(userinfoProvider.getUid(), userinfoProvider.getSign());
            return;
        }


        // 初始化IMSDK
        if (SessionWrapper.isMainProcess(context.getApplicationContext())) {
            // In other processes the SDK creation is skipped, but the user config below is still
            // built and applied.
            TIMSdkConfig config = new TIMSdkConfig(EnvironmentConfig.IMSDK_APPID)
                    .enableLogPrint(false)
                    .setLogLevel(2);
            TIMManager.getInstance().init(context, config);


        }

        LogUtil.verbose("IMTAG version--->" + TIMManager.getInstance().getVersion());

        // Built and set before the login request below.
        TIMUserConfig userConfig = new TIMUserConfig();

        userConfig.setGroupSettings(new TIMGroupSettings());

        userConfig.disableAutoReport(true);

        userConfig.setReadReceiptEnabled(true);

        // Force-offline only broadcasts EXIT_APP, unlike the 6208 login error, which also
        // re-initialises the SDK.
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                //被其他终端踢下线
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EXIT_APP"));
            }

            @Override
            public void onUserSigExpired() {
                // userSig 过期，重新登录
                if (!TextUtils.isEmpty(userinfoProvider.getUid()))
                    imLogin(userinfoProvider.getUid(), userinfoProvider.getSign());

            }
        });

        userConfig.setReadReceiptEnabled(false);

        TIMManager.getInstance().setUserConfig(userConfig);

        //IM 登录
        if (!TextUtils.isEmpty(userinfoProvider.getUid()))
            imLogin(userinfoProvider.getUid(), userinfoProvider.getSign());

        // Runs right after the login request returns, not after its callback.
        MessageReceiver.getInstance().init();

    }


    /**
     * 注册登录回调
     */
    public void registTCLoginCallback(TIMCallBack callBack, boolean isRegist) {
        // Because this is a set, registering the same callback twice keeps one entry, and removing
        // an absent one does nothing. The singleton holds each callback until it is unregistered.
        if (isRegist) {
            mTCLoginCallbackList.add(callBack);
        } else {
            mTCLoginCallbackList.remove(callBack);
        }
    }

    public void setSdkConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public void setUserinfoProvider(UserinfoProvider userinfoProvider) {
        this.userinfoProvider = userinfoProvider;
    }
}
