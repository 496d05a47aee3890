/*
 * Application class: onCreate publishes the instance, and the main-process init sets up
 * environment switching, HTTP, the device id, the status bar height and the HTTP cache folder. It
 * then starts the start-up work, crash reporting, the X5 web SDK, one-tap login, beauty and
 * stickers. The public statics are state that screens read and write directly. onAPPLogOut resets
 * only the user and session part of that state and can restart the app at StartActivity.
 */
package com.calrovel.live.application;

import android.content.Intent;

import com.calrovel.live.BuildConfig;
import com.calrovel.live.outroom.start.StartActivity;
import com.dorridex.txwebx5.TBSSdk;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.imengine.ImEngine;
import com.kding.deviceunique.UUIDUtils;
import com.quararen.beautify.BeautifyManager;
import com.quararen.beautify.BeautyConfig;
import com.quararen.beautify.StickSendManager;
import com.quararen.http.HttpHelper;
import com.quararen.switchenv.SwitchEnvHelper;
import com.quararen.ut.ScreenUtil;
import com.quararen.ut.constans.Constants;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;
import com.torteren.live.phonelogin.OauthManager;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's Application. Besides the SDK setup it holds the process-wide state the screens share
 * as public statics: the gift and text lists, the room password and flags of the current session,
 * and device values read once at start.
 */
public class App extends BaseApplication {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static App instance;

    /** Password of the locked room being entered; cleared when a room is closed. */
    public static String secretPsd = "";
    /** 1 once a room password was entered in the current room. */
    public static int cryptCode = 0;

    // Gift data from the gift-list request; the room screens read these.
    public static ArrayList<String> multiLick = new ArrayList<>();
    /**
     * These lists are replaced or filled by the code that handles the gift-list result; they start
     * out empty, never null.
     */
    public static ArrayList<String> specialmultiLick = new ArrayList<>();
    public static ArrayList<String> nobGift = new ArrayList<>();
    public static ArrayList<GiftModel> giftModels = new ArrayList<>();
    public static ArrayList<GiftModel> lucklist = new ArrayList<>();
    public static ArrayList<GiftModel> luxuriouslist = new ArrayList<>();
    public static ArrayList<GiftModel> memberlist = new ArrayList<>();
    public static ArrayList<GiftModel> speciallist = new ArrayList<>();
    public static ArrayList<GiftModel> pklist = new ArrayList<>();
    public static ArrayList<GiftModel> packbacklists = new ArrayList<>();
    /** Queue of gift animations; the head is the one on screen. */
    public static ArrayList<GiftAnimationModel> giftList = new ArrayList<>();

    // Texts filled by AppInterface.loadReportLists, and the announcements from the server.
    public static ArrayList<String> listShare = new ArrayList<>();
    public static ArrayList<String> listReport = new ArrayList<>();
    public static ArrayList<String> listMore = new ArrayList<>();
    public static ArrayList<String> listAnnounce = new ArrayList<>();
    public static ArrayList<String> repostList = new ArrayList<>();
    public static ArrayList<String> repostItem = new ArrayList<>();
    public static ArrayList<String> listnospeaking = new ArrayList<>();
    public static ArrayList<String> listnoliving = new ArrayList<>();

    // State of the logged-in user.
    public static int goodnum_type = 0;
    public static boolean isPotential = false;
    public static String medalImg = "";
    public static boolean isUnionHost = false;
    /** The login's havesendgrab value, a String as the login models carry it. */
    public static String havesendgrab;
    public static boolean isShowme = false;
    /** Seconds watched, kept per user under "timerCount". */
    public static long roomalrWatchTime = 0;

    // State of the current room.
    public static int is_new_pk = 0;
    public static int newshell = 0;
    public static String transferCoin;
    public static String broadcastCoin;
    public static String barrageCoin;

    /** Top margin of the PK area in a room, in dp. */
    public static final int PK_TOP_MARGIN = 110;

    /**
     * Device id from UUIDUtils, set in initSDKOnMainProcess; empty until then.
     */
    public static String imei = "";
    /** Folder the HTTP response cache goes under. */
    public static String FILEPATHHTTP = "";
    /** Status bar height in px. */
    public static int statusBarHeight = 0;
    /** A prepared X5 web view for the room game; null when none was made. */
    public static WebView mX5WebView;

    /**
     * Created with the Application and used once, from initSDKOnMainProcess.
     */
    private final AppInterface appInterface = new AppInterfaceImpl();

    /**
     * Null if called before onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate, so anything that runs during the base class's start-up and
        // calls getInstance gets this object rather than null.
        instance = this;
        super.onCreate();
    }

    @Override
    public int getAppId() {
        // The app id comes from the build flavour, not from any runtime setting.
        return BuildConfig.FLAVOR_CODE;
    }

    @Override
    public String getChanic() {
        // The packaged channel, or BaseApplication's default when the package carries none.
        return ChannelUtil.getChannel(this);
    }

    @Override
    public void initSDKOnMainProcess() {
        boolean debug = Constants.isDebug;
        // The environment switcher is initialised before HttpHelper reads
        // EnvironmentConfig.HOST_URL on the next line.
        SwitchEnvHelper.getInstance().init(this, debug);
        HttpHelper.init(this, EnvironmentConfig.HOST_URL, debug);

        imei = UUIDUtils.getInstance().getUUID(this);
        statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        // getExternalCacheDir can return null when external storage is unavailable, so the
        // internal cache folder is the fallback and FILEPATHHTTP is never left empty here.
        File cacheDir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        FILEPATHHTTP = cacheDir.getAbsolutePath();

        // Runs after the device id, status bar height and cache path are set, so start-up work
        // begun here can read them.
        appInterface.initialize(this);

        // The Bugly app id is read from the manifest meta-data.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel(BaseApplication.Companion.getChanic());
        CrashReport.initCrashReport(this, strategy);

        TBSSdk.Companion.getInstance().init(this);
        OauthManager.getInstance().init(this, "YOUR_APP_ID");
        // Beauty and stickers: the licence check inside init stays in force.
        BeautifyManager.INSTANCE.init(this, new BeautyConfig());
        StickSendManager.INSTANCE.init(this);
    }

    /**
     * Ends the session of the current user: IM logout, stored user cleared, session statics reset.
     * With restart the app goes back to StartActivity in a new task; without it the current screen
     * stays, as when a forced-offline notice is shown first and restart follows on confirm.
     */
    public void onAPPLogOut(boolean restart) {
        // Logging out of IM and clearing the stored user come before the statics are reset and any
        // restart.
        ImEngine.getInstance().imLogout(null);
        UserInfoManager.INSTANCE.onLogout();

        // Only the user and session fields are reset; the gift and text lists, the device values
        // and mX5WebView keep their content across a logout.
        secretPsd = "";
        cryptCode = 0;
        goodnum_type = 0;
        isPotential = false;
        medalImg = "";
        isUnionHost = false;
        havesendgrab = null;
        isShowme = false;
        roomalrWatchTime = 0;

        if (restart) {
            Intent intent = new Intent(this, StartActivity.class);
            // NEW_TASK is required to start an activity from the Application context, and
            // CLEAR_TASK removes the existing back stack, so Back cannot return to screens of the
            // logged-out session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }
}
