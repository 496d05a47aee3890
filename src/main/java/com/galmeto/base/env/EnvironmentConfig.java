package com.galmeto.base.env;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galmeto.base.bean.config.HostConfig;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.utils.TCUtils;
import com.google.gson.Gson;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.http.HttpHelper;
import com.quararen.ut.constans.Constants;

/**
 * The hosts the app talks to. HOST_CONFIG, the address of the host config, is the stored
 * environment (SPConstant.Config.KEY_ENVIRONMENT in the SPConstant.Config.SpName preferences);
 * the other hosts come from the host config that address answers, cached by updateCahceConfig so
 * that the next start uses them until a new one arrives.
 */
public class EnvironmentConfig {

    private static final String KEY_HOST_CONFIG_CACHE = "KEY_HOST_CONFIG_CACHE";
    private static final String DEFAULT_HOST_CONFIG = "https://config.example/hostconfig";

    public static String HOST_CONFIG = DEFAULT_HOST_CONFIG;
    public static String HOST_URL = "http://api.example/master";
    public static String HOST_WEB_URL = "https://web.example";
    public static String HOST_GAME_URL = "https://game.example";
    public static String STATIC = "https://static.example";

    public static int IMSDK_APPID;
    public static int IMSDK_ACCOUNT_TYPE;
    public static String IMSDK_BIGGROUDID = "";
    public static String ZC_APPKEY = "";
    public static String ZC_GROUPID = "";

    private static SharedPreferences preferences;
    private static Context context;

    public static void init(Context context) {
        EnvironmentConfig.context = context.getApplicationContext();
        preferences = context.getSharedPreferences(SPConstant.Config.INSTANCE.getSpName(), Context.MODE_PRIVATE);
        HOST_CONFIG = preferences.getString(SPConstant.Config.INSTANCE.getKEY_ENVIRONMENT(), DEFAULT_HOST_CONFIG);
        String cached = preferences.getString(KEY_HOST_CONFIG_CACHE, null);
        if (!TextUtils.isEmpty(cached)) {
            apply(new Gson().fromJson(cached, HostConfig.class));
        }
    }

    /**
     * Takes the hosts and keys of a host config and keeps it for the next start. A null config
     * changes nothing.
     */
    public static void updateCahceConfig(HostConfig config) {
        if (config == null) {
            return;
        }
        String oldHost = HOST_URL;
        apply(config);
        if (!HOST_URL.equals(oldHost) && context != null) {
            // Requests from now on go to the new host: the services built on the old one are dropped.
            HttpHelper.init(context, HOST_URL, Constants.isDebug);
            ReposityManager.getInstance().clear();
        }
        if (preferences != null) {
            preferences.edit().putString(KEY_HOST_CONFIG_CACHE, new Gson().toJson(config)).apply();
        }
    }

    private static void apply(HostConfig config) {
        if (!TextUtils.isEmpty(config.getZsapi())) {
            HOST_URL = config.getZsapi();
        }
        if (!TextUtils.isEmpty(config.getZsweb())) {
            HOST_WEB_URL = config.getZsweb();
        }
        if (!TextUtils.isEmpty(config.getGurl())) {
            HOST_GAME_URL = config.getGurl();
        }
        if (!TextUtils.isEmpty(config.getZsstatic())) {
            STATIC = config.getZsstatic();
        }
        IMSDK_APPID = config.getZsimSdkAppId();
        IMSDK_ACCOUNT_TYPE = config.getZsimAccountType();
        if (config.getZsimBigGroupID() != null) {
            IMSDK_BIGGROUDID = config.getZsimBigGroupID();
        }
        TCUtils.setImPrefix(config.getZsimPrefix());
        if (config.getZhichi() != null) {
            ZC_APPKEY = config.getZhichi().getAppKey();
            ZC_GROUPID = config.getZhichi().getGroupId();
        }
    }
}
