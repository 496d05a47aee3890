/*
 * Wraps the ShanYan OneKeyLoginManager behind a lazily created singleton. init starts the SDK,
 * prepareNumber and requestPermissionAndPrepare prefetch the phone number, and login opens the
 * authorization page. login first asks for READ_PHONE_STATE and installs the page config from
 * ConfigUtils. SDK results arrive as integer codes and are turned into PrepareNumCallBack and
 * OauthCallBack calls, with handleLoginResult extracting the token on success. Apart from the
 * singleton the class holds no state; callers supply their callbacks on each call.
 */
package com.torteren.live.phonelogin;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import org.json.JSONObject;

import java.util.List;

@NBSInstrumented
public class OauthManager {
    private static volatile OauthManager instance;
    private OauthManager() {}
    /**
     * Double-checked locking: the volatile field makes the instance created inside the
     * synchronized block visible to threads that take the unsynchronized fast path.
     */
    public static  OauthManager getInstance() {
        if (instance == null) {
            synchronized (OauthManager.class) {
                if (instance == null) {
                    instance = new OauthManager();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化
     */
    public  void init(final Context context, String appId) {
        OneKeyLoginManager.a().a(context, appId, new InitListener() {
            @Override
            public void a(final int code, final String result) {
                // Only code 1022 produces a log line; any other code passed to this listener is
                // ignored.
                if (1022 == code) {
                    if (1022 == code) {
                        Log.e("SYSdk---", "init--初始化成功-");
                    } else {
                        Log.e("SYSdk---", "init--初始化失败-" + code + "---result---" + result);
                    }
                }
            }
        });
    }
    /**
     * 拉起授权页前预取号
     */
    public void prepareNumber(final PrepareNumCallBack callBack) {
        OneKeyLoginManager.a().a(new GetPhoneInfoListener() {
            @Override
            public void a(final int code, final String result) {
                // Code 1022 is the only success; any other code is forwarded along with the SDK
                // text, prefixed.
                if (1022 == code) {
                    callBack.onSuccess();
                } else {
                    callBack.onFailure(code,"闪验 " + result);
                }
            }
        });
    }


    /**
     * 申请权限后预取号
     */
    public void requestPermissionAndPrepare(Context context, final PrepareNumCallBack callBack){
        // The number prefetch starts only once the phone-state permission is granted; if it is
        // denied, callBack is never invoked.
        AndPermission.with(context).permission("android.permission.READ_PHONE_STATE").onGranted(new Action() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onAction(List<String> permissions) {
                OauthManager.this.prepareNumber(callBack);
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
            }
        }).start();
    }

    /**
     * 拉起运营商认证页面
     *
     */
    public void login(final Context context,final int loginType, final ConfigUtils.OtherLoginCallBack callBack, final OauthCallBack oauthCallBack) {

        AndPermission.with(context).permission("android.permission.READ_PHONE_STATE").onGranted(new Action() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onAction(List<String> permissions) {
                // A fresh config is built on each login, so ConfigUtils' static fields hold this
                // loginType's values when the page opens.
                OneKeyLoginManager.a().a(ConfigUtils.buildUiConfig(context,loginType,callBack));
                OneKeyLoginManager.a().a(true, new OpenLoginAuthListener() {
                            @Override
                            public void a(int code, final String result) {
                                // This listener reports only failures, for any code other than
                                // 1000; the login outcome itself arrives through the second
                                // listener.
                                if (1000 != code) {
                                    //登陆失败回调接口
                                    if (oauthCallBack!=null){
                                        oauthCallBack.onFailure(code,result);
                                    }
                                }
                            }
                        },
                        new OneKeyLoginListener() {
                            @Override
                            public void a(int code, final String result) {
                                //登陆结果回调接口
                                handleLoginResult(code,result,oauthCallBack);

                            }
                        });
            }
        }).onDenied(new Action() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                // Permission denial is reported to the caller as code 0 with a local message.
                if (oauthCallBack!=null){
                    oauthCallBack.onFailure(0,"获取手机权限失败");
                }
            }
        }).start();

    }
    /**
     * For code 1000 the result text is parsed as JSON and its token field is passed to onSuccess;
     * if parsing throws, onFailure receives the same code 1000 with the exception text, so the
     * code alone does not mean success. Every other code passes result through unchanged.
     */
    final void handleLoginResult(int code, String result, OauthCallBack callBack) {
        if (code == 1000) {
            try {
                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(result);
                String token = jsonObj.optString("token");//token值
                if (callBack != null) {
                    callBack.onSuccess(token);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callBack != null) {
                    callBack.onFailure(code,e.toString());
                }
            }
        } else {
            if (callBack != null) {
                callBack.onFailure(code, result);
            }
        }
    }

    public interface PrepareNumCallBack{
        void onSuccess();
        void onFailure(int code, String msg);
    }
    public interface OauthCallBack{
        void onSuccess(String token);
        void onFailure(int code, String msg);
    }
}
