/*
 * Holds the app's server endpoints as mutable static fields: three host strings plus one URL per
 * feature, each built by appending a fixed path to apiHost or webHost. When the class loads, every
 * field takes its value from the default hosts and from BuildConfig. Constructing an instance with
 * a HostConfig swaps in the three hosts from it. It then rebuilds every apiHost-based URL and some
 * of the webHost-based ones, so code that reads the fields afterwards sees the new hosts; the
 * instance itself keeps no state. Fields the constructor does not reassign keep the values
 * computed from the default hosts.
 */
package com.calrovel.live.application;

import com.calrovel.live.BuildConfig;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.bean.config.HostConfig;

/**
 * Every field is public and static, so any class can read or overwrite a URL directly. The
 * constructor is the only code here that writes them after the class has loaded.
 */
public class AppConfig {

    public static int configVersion = 7;

    public static String brandName = "kuaimao";


    /**
     * Default API host, read by every field initializer below that is built from apiHost. The
     * constructor replaces it with hostConfig.getZsapi() before rebuilding those fields.
     */
    public static String apiHost = "http://api.example/master";
    /**
     * Default web host. After the constructor replaces it, only ghLevelUrl, shareRoomUrl, wxPayUrl
     * and rewardUrl are rebuilt from it, so the other webHost-based fields, REFERER_URL and
     * webRoot keep this default.
     */
    public static String webHost = "https://web.example";
    /**
     * Set only here and in the constructor. No URL in this class is built from staticHost, so
     * readers use the host string directly.
     */
    public static String staticHost = "https://static.example";

    /**
     * Copied from BuildConfig when the class loads; the constructor never touches it.
     */
    public static int VERSION_CODE = BuildConfig.VERSION_CODE;
    /** The app id, sent to web pages as "appnum". */
    public static int APP_NUM = BuildConfig.FLAVOR_CODE;
    /** The channel as BaseApplication holds it when this class loads, i.e. after App.onCreate set it. */
    public static String chanic = BaseApplication.Companion.getChanic();
    /**
     * Captures the String that chanic holds at class load. Assigning chanic later does not change
     * APP_CHANNEL, and the constructor updates neither field.
     */
    public static String APP_CHANNEL = chanic;
    /**
     * Snapshot of the default webHost taken at class load. The constructor does not reassign it,
     * so it keeps the default host after a host switch.
     */
    public static String REFERER_URL = webHost;

    /**
     * Computed from the default webHost at class load and never reassigned in this class.
     */
    public static String webRoot = "" + webHost;

    /**
     * This group of five is built from the default webHost and is not rebuilt by the constructor,
     * so it keeps the default host after a host switch.
     */
    public static String cashIncomeUrl = webHost + "/func/cashIncome";
    public static String shareIndexUrl = webHost + "/share/shareIndex";
    public static String vipLevelGetUrl = webHost + "/func/vipLevelGet";
    public static String privacyUrl = webHost + "/privacysc";
    public static String protocolUrl = webHost + "/lanprotocolsc";

    /**
     * changeCoinUrl, ghLevelFuncUrl and appPayToastUrl also stay on the default webHost after a
     * switch. ghLevelFuncUrl lives under /func/, unlike ghLevelUrl two lines further down.
     */
    public static String changeCoinUrl = webHost + "/func/changeCoin";
    public static String ghLevelFuncUrl = webHost + "/func/ghLevel";
    public static String appPayToastUrl = webHost + "/func/appPayToast";

    /**
     * Unlike the groups above, rewardUrl, ghLevelUrl and wxPayUrl are reassigned in the
     * constructor, so they follow the new webHost.
     */
    public static String rewardUrl = webHost + "/reward";
    public static String ghLevelUrl = webHost + "/ghLevel";
    /**
     * Shares the /func/ path with the unrebuilt group above, yet the constructor rebuilds it.
     */
    public static String wxPayUrl = webHost + "/func/wxpay";

    /**
     * From here on every URL is built from apiHost, and each is reassigned in the constructor. A
     * new endpoint added here must also be added there, or it keeps the default host after a
     * switch.
     */
    public static String rankingUrl = apiHost + "/webview/ranking";

    /**
     * Ends with a slash so callers can append a path segment directly; the constructor rebuilds it
     * with the same trailing slash.
     */
    public static String shareBaseUrl = apiHost + "/share/";
    public static String shareRoomUrl = webHost + "/share/shareRoom?uid=";
    public static String contactUrl = apiHost + "/webview/contact";
    public static String sendSmsUrl = apiHost + "/live/sendsms";
    public static String loginUrl = apiHost + "/live/login";
    public static String autoLoginUrl = apiHost + "/live/autologin";
    public static String openClientLoginUrl = apiHost + "/live/openclientlogin";
    public static String registerUrl = apiHost + "/live/ureg";
    public static String lostPasswordUrl = apiHost + "/live/lostpasswd";
    public static String liveListUrl = apiHost + "/live/livelist";
    public static String homepageUrl = apiHost + "/q100/homepage";
    public static String settingCenterUrl = apiHost + "/q100/settingcenter";
    public static String myConcernUrl = apiHost + "/q100/myconcern";
    public static String myFansUrl = apiHost + "/q100/myfans";
    public static String searchIntlListUrl = apiHost + "/q100/searchintlis";
    public static String searchUrl = apiHost + "/q100/search";
    public static String lunboUrl = apiHost + "/q100/lunbo";
    public static String roomLunboUrl = apiHost + "/q100/roomLunbo";
    public static String uploadImageUrl = apiHost + "/q100/uploadimg";
    public static String updateUserInfoUrl = apiHost + "/q100/updateUserInfo";
    public static String multInfoUrl = apiHost + "/q100/getMultInfo";
    public static String followUrl = apiHost + "/q100/follow";
    public static String bindPhoneUrl = apiHost + "/q100/bindMobilePhone";
    public static String cancelBindPhoneUrl = apiHost + "/live/cancelBindPhone";
    public static String systemMsgUrl = apiHost + "/q100/systemmsg";
    public static String guardListUrl = apiHost + "/q100/guardlist";
    public static String reportUrl = apiHost + "/q100/report";
    public static String blacklistUrl = apiHost + "/live/blacklist";
    public static String delBlacklistUrl = apiHost + "/live/dellblacklist";
    public static String myManagerGroupUrl = apiHost + "/live/mymanagergroup";
    public static String groupManageUrl = apiHost + "/live/groupmanage";
    public static String feedbackUrl = apiHost + "/q101/feedBack";
    public static String roomMemberUrl = apiHost + "/live/roommember";
    public static String enterRoomUrl = apiHost + "/live/enterroom";
    public static String endLiveUrl = apiHost + "/live/endlive";
    public static String grabListUrl = apiHost + "/q100/grablist";
    public static String userInfoUrl = apiHost + "/q100/uinfo";
    public static String buyGrabUrl = apiHost + "/q100/buygrab";
    public static String userLevelUrl = apiHost + "/q100/ulevel";
    public static String buyBarrageUrl = apiHost + "/q100/buybarrage";
    public static String announceUrl = apiHost + "/q100/announce";
    public static String outRoomUrl = apiHost + "/live/outroom";
    public static String qidongUrl = apiHost + "/q100/qidong";
    public static String versionUrl = apiHost + "/live/version";
    public static String smPushUrl = apiHost + "/slive/smpushurl";
    public static String rtmpAccUrl = apiHost + "/slive/rtmpaccurl";
    public static String usePropUrl = apiHost + "/q100/useprop";
    public static String allPriceUrl = apiHost + "/q100/allprice";
    public static String switchsUrl = apiHost + "/q100/switchs";
    public static String dailyTaskUrl = apiHost + "/q100/dailyTask";
    public static String completeDailyTaskUrl = apiHost + "/q100/completeDailyTask";
    public static String myCapitalUrl = apiHost + "/q100/mycapital";
    public static String cashOutApplyUrl = apiHost + "/q100/cashoutapply";
    public static String cashOutLogUrl = apiHost + "/q100/cashoutlog";
    public static String shell2CoinUrl = apiHost + "/q100/shell2coin";
    public static String shell2CoinListUrl = apiHost + "/q100/shell2coinList";
    public static String joinFamilyUrl = apiHost + "/q101/joinfamily";
    public static String identityAuthUrl = apiHost + "/q100/identityAuth";
    public static String groupAdminUrl = apiHost + "/live/groupadmin";
    public static String avRoomUrl = apiHost + "/live/avroom";
    public static String startLiveUrl = apiHost + "/live/startlive";
    public static String myPushUrl = apiHost + "/slive/mypushurl";
    public static String heartbeatUrl = apiHost + "/live/heartbeat";
    public static String chartUrl = apiHost + "/q101/chart";
    public static String setNoSpeakingUrl = apiHost + "/live/setnospeaking";
    public static String appControlLiveStreamUrl = apiHost + "/Slive/appControlLiveSteam";

    public static String setNoLoginUrl = apiHost + "/q101/setnologin";
    public static String onceMsgUrl = apiHost + "/q101/oncemsg";
    public static String shareCallbackUrl = apiHost + "/q101/sharecallback";
    public static String activeColumnUrl = apiHost + "/q101/activecolumn";
    public static String recommendAnchorUrl = apiHost + "/live/recommendanchor";
    public static String thirdAppsUrl = apiHost + "/q101/thirdapps";
    public static String myCoinRemainUrl = apiHost + "/q101/mycoinremain";
    public static String downloadCallbackUrl = apiHost + "/q101/downloadCallback";
    public static String geoCachingPriceUrl = apiHost + "/q100/geocachingprice";
    public static String userShareUrl = apiHost + "/q100/usershare";

    public static String dailySilverTaskUrl = apiHost + "/q102/dailysilvertask";
    public static String finishSilverTaskUrl = apiHost + "/q102/finishsilvertask";


    public static String checkPwdRoomUrl = apiHost + "/live/checkpwdroom";
    public static String percentageDetailUrl = apiHost + "/q101/percentagedetail";
    public static String agentAnchorUrl = apiHost + "/q100/agentanchor";
    /**
     * Also rebuilt by the constructor, so after a host switch this targets the new apiHost.
     */
    public static String anchorDelUrl = apiHost + "/q100/anchr_dell";
    public static String familyCodeUrl = apiHost + "/q101/familycode";
    public static String agentLiveUrl = apiHost + "/q100/agentlive";
    public static String shareTimesUrl = apiHost + "/q101/sharetimes";
    public static String newAccessNumUrl = apiHost + "/q101/newaccessnum";
    public static String newFansNumUrl = apiHost + "/q101/newfansnum";
    public static String userSignUrl = apiHost + "/q100/usersign";
    /**
     * Its path uses an invite segment rather than one of the q-numbered groups; the constructor
     * rebuilds it near its end.
     */
    public static String canInviteUrl = apiHost + "/invite/iscaninvite";
    public static String signLogUrl = apiHost + "/q100/signlog";
    public static String dailyTaskQ101Url = apiHost + "/q101/dailytask";
    public static String finishTaskUrl = apiHost + "/q101/finishtask";
    public static String familyLiverUrl = apiHost + "/q100/familyliver";
    public static String showRankingUrl = apiHost + "/q101/showranking";
    public static String authInfoUrl = apiHost + "/q100/getAuthInfo";
    public static String vipLevelInfoUrl = apiHost + "/q100/vip_level";
    public static String buyVipUrl = apiHost + "/recharge/appbuyvip";
    public static String destroyGroupUrl = apiHost + "/live/destroyGroup";
    public static String zmAuthUrl = apiHost + "/openauth/zmauth";
    public static String zmAuthStatusUrl = apiHost + "/openauth/zmauthstatus";
    public static String preLiveUrl = apiHost + "/live/prelive";//开播预约信息

    public static String enterExceptionUrl = apiHost + "/live/enterexception";//进入直播间异常日志上报


    public static String newFinishTaskUrl = apiHost + "/q101/newFinishtask";//完成日常任务
    public static String newUserSignUrl = apiHost + "/q100/newUserSign"; //用户签到
    public static String newSignLogUrl = apiHost + "/q100/newSignLog";//签到记录


    public static String bindWeixinUrl = apiHost + "/third_user/uidBindWeiXin"; //用户绑定微信号


    public static String traceLogUrl = apiHost + "/q101/traceLog";//足迹上报

    public static String anchorStarIndexUrl = apiHost + "/q102/getAnchorStarIndex";//主播星等


    public static String qrCodeImageUrl = apiHost + "/live/getQrCodeImage";//获取二维码图片
    public static String familyLevelIndexUrl = apiHost + "/q102/getFamilyLevelIndex";//家族等级

    public static String isPotentialUrl = apiHost + "/live/isPotential";//是否是潜力主播

    public static String anchorLevelInfoUrl = apiHost + "/q100/getAnchorLevelInfo";//主播等级

    public static String dayRankingUrl = apiHost + "/q102/dayRanking";//日榜

    public static String cardRecognitionUrl = apiHost + "/Openauth/cardRecognition";
    public static String sendRedUrl = apiHost + "/red/sendRed";
    public static String redPrizeListUrl = apiHost + "/red/getRedPackagePrizeList";
    public static String redListUrl = apiHost + "/red/redList";
    public static String receiveRedUrl = apiHost + "/red/receiveRed";
    public static String redConfigUrl = apiHost + "/red/getRedConfig";//获取红包配置
    public static String mixTwoStreamUrl = apiHost + "/slive/mixtwostream";//连麦用户请求混流


    public static String anchorLivingUrl = apiHost + "/q102/view_anchor_isliving";//查看是否主播正在开播

    public static String threeRankNearListUrl = apiHost + "/live/getThreeRankAndNearList";//获取家族周榜前三、同城主播


    //pk
    public static String propInUseUrl = apiHost + "/q101/propInuse";//使用中的道具列表
    public static String rucksackUrl = apiHost + "/q101/rucksack";//背包
    public static String usePropQ101Url = apiHost + "/q101/useprop";//使用道具
    public static String canPkLiveAnchorListUrl = apiHost + "/live/canPKLiveAnchorList";//可PK的直播的主播列表
    public static String pkBuyGrabTopUidUrl = apiHost + "/live/getPKBuyGrabTopUid";//获取上一场贡献榜的前3名
    public static String sendPkRequestUrl = apiHost + "/live/sendPKRequest";//发起PK请求
    public static String cancelPkRequestUrl = apiHost + "/live/cancelPKRequest";//取消PK邀请
    public static String receivePkRequestUrl = apiHost + "/live/receivePKRequest";//接受PK邀请
    public static String endPkRequestUrl = apiHost + "/live/endPKRequest";//结束PK
    public static String mixPkStreamUrl = apiHost + "/slive/mixpkstream";//连麦PK用户请求混流
    public static String closeTodayReceivePkUrl = apiHost + "/live/closeTodayReceivePK";//关闭今日不再接收PK邀请
    public static String canPkMatchListUrl = apiHost + "/live/getCanPkMatchList";//PK匹配
    public static String myPkRecordListUrl = apiHost + "/live/myPKRecordList";//PK记录列表
    public static String pkContributionListUrl = apiHost + "/live/getPKContributionList";//PK贡献列表

    /**
     * The only field under the q130 path group; the constructor rebuilds it as its final
     * assignment.
     */
    public static String canBuyFreeGrabUrl = apiHost + "/q130/iscanbuyfreegrab"; //是否可免费购买座驾

    public static String syLoginUrl = apiHost + "/live/sylogin";


    public static String anchorAnnounceUrl = apiHost + "/q100/anchorannounce";//主播公告


    /**
     * Switches the URL fields to the hosts in hostConfig by writing the static fields. The new
     * object carries nothing itself, and each later construction overwrites the hosts set by the
     * previous one. Nothing is null-checked: a null hostConfig throws NullPointerException, and a
     * null host is concatenated as the text null, giving for example "null/live/login".
     */
    public AppConfig(HostConfig hostConfig) {
        // The three hosts must be assigned before any derived URL below, because each
        // concatenation reads the current static value. A URL line moved above these would be
        // built from the old host.
        apiHost = hostConfig.getZsapi();
        webHost = hostConfig.getZsweb();
        staticHost = hostConfig.getZsstatic();
        // Among the derived URLs the order does not matter, since each reads only apiHost or
        // webHost and never another URL field.
        ghLevelUrl = webHost + "/ghLevel";
        shareBaseUrl = apiHost + "/share/";
        shareRoomUrl = webHost + "/share/shareRoom?uid=";
        rankingUrl = apiHost + "/webview/ranking";
        // Rebuilt out of declaration order, which is harmless for the reason above.
        qrCodeImageUrl = apiHost + "/live/getQrCodeImage";//获取二维码图片
        contactUrl = apiHost + "/webview/contact";
        sendSmsUrl = apiHost + "/live/sendsms";
        loginUrl = apiHost + "/live/login";
        autoLoginUrl = apiHost + "/live/autologin";
        openClientLoginUrl = apiHost + "/live/openclientlogin";
        registerUrl = apiHost + "/live/ureg";
        lostPasswordUrl = apiHost + "/live/lostpasswd";
        liveListUrl = apiHost + "/live/livelist";
        homepageUrl = apiHost + "/q100/homepage";
        settingCenterUrl = apiHost + "/q100/settingcenter";
        myConcernUrl = apiHost + "/q100/myconcern";
        myFansUrl = apiHost + "/q100/myfans";
        searchIntlListUrl = apiHost + "/q100/searchintlis";
        searchUrl = apiHost + "/q100/search";
        lunboUrl = apiHost + "/q100/lunbo";
        roomLunboUrl = apiHost + "/q100/roomLunbo";
        uploadImageUrl = apiHost + "/q100/uploadimg";
        updateUserInfoUrl = apiHost + "/q100/updateUserInfo";
        multInfoUrl = apiHost + "/q100/getMultInfo";
        followUrl = apiHost + "/q100/follow";
        bindPhoneUrl = apiHost + "/q100/bindMobilePhone";
        cancelBindPhoneUrl = apiHost + "/live/cancelBindPhone";
        systemMsgUrl = apiHost + "/q100/systemmsg";
        guardListUrl = apiHost + "/q100/guardlist";
        reportUrl = apiHost + "/q100/report";
        blacklistUrl = apiHost + "/live/blacklist";
        delBlacklistUrl = apiHost + "/live/dellblacklist";
        myManagerGroupUrl = apiHost + "/live/mymanagergroup";
        groupManageUrl = apiHost + "/live/groupmanage";
        feedbackUrl = apiHost + "/q101/feedBack";
        roomMemberUrl = apiHost + "/live/roommember";
        enterRoomUrl = apiHost + "/live/enterroom";
        endLiveUrl = apiHost + "/live/endlive";
        grabListUrl = apiHost + "/q100/grablist";
        userInfoUrl = apiHost + "/q100/uinfo";
        buyGrabUrl = apiHost + "/q100/buygrab";
        destroyGroupUrl = apiHost + "/live/destroyGroup";
        userLevelUrl = apiHost + "/q100/ulevel";
        buyBarrageUrl = apiHost + "/q100/buybarrage";
        announceUrl = apiHost + "/q100/announce";
        outRoomUrl = apiHost + "/live/outroom";
        qidongUrl = apiHost + "/q100/qidong";
        versionUrl = apiHost + "/live/version";
        smPushUrl = apiHost + "/slive/smpushurl";
        rtmpAccUrl = apiHost + "/slive/rtmpaccurl";
        usePropUrl = apiHost + "/q100/useprop";
        allPriceUrl = apiHost + "/q100/allprice";
        switchsUrl = apiHost + "/q100/switchs";
        dailyTaskUrl = apiHost + "/q100/dailyTask";
        completeDailyTaskUrl = apiHost + "/q100/completeDailyTask";
        myCapitalUrl = apiHost + "/q100/mycapital";
        cashOutApplyUrl = apiHost + "/q100/cashoutapply";
        cashOutLogUrl = apiHost + "/q100/cashoutlog";
        shell2CoinUrl = apiHost + "/q100/shell2coin";
        shell2CoinListUrl = apiHost + "/q100/shell2coinList";
        joinFamilyUrl = apiHost + "/q101/joinfamily";
        identityAuthUrl = apiHost + "/q100/identityAuth";
        groupAdminUrl = apiHost + "/live/groupadmin";
        avRoomUrl = apiHost + "/live/avroom";
        startLiveUrl = apiHost + "/live/startlive";
        myPushUrl = apiHost + "/slive/mypushurl";
        heartbeatUrl = apiHost + "/live/heartbeat";
        chartUrl = apiHost + "/q101/chart";
        setNoSpeakingUrl = apiHost + "/live/setnospeaking";
        appControlLiveStreamUrl = apiHost + "/Slive/appControlLiveSteam";
        setNoLoginUrl = apiHost + "/q101/setnologin";
        // One of the four webHost-based fields rebuilt here; it sits among the apiHost lines but
        // reads webHost.
        wxPayUrl = webHost + "/func/wxpay";
        userShareUrl = apiHost + "/q100/usershare";
        onceMsgUrl = apiHost + "/q101/oncemsg";
        activeColumnUrl = apiHost + "/q101/activecolumn";
        recommendAnchorUrl = apiHost + "/live/recommendanchor";
        thirdAppsUrl = apiHost + "/q101/thirdapps";
        myCoinRemainUrl = apiHost + "/q101/mycoinremain";
        downloadCallbackUrl = apiHost + "/q101/downloadCallback";
        geoCachingPriceUrl = apiHost + "/q100/geocachingprice";
        checkPwdRoomUrl = apiHost + "/live/checkpwdroom";
        percentageDetailUrl = apiHost + "/q101/percentagedetail";
        agentAnchorUrl = apiHost + "/q100/agentanchor";
        anchorDelUrl = apiHost + "/q100/anchr_dell";
        familyCodeUrl = apiHost + "/q101/familycode";
        agentLiveUrl = apiHost + "/q100/agentlive";
        shareTimesUrl = apiHost + "/q101/sharetimes";
        newAccessNumUrl = apiHost + "/q101/newaccessnum";
        newFansNumUrl = apiHost + "/q101/newfansnum";
        userSignUrl = apiHost + "/q100/usersign";
        newUserSignUrl = apiHost + "/q100/newUserSign";
        signLogUrl = apiHost + "/q100/signlog";
        newSignLogUrl = apiHost + "/q100/newSignLog";
        shareCallbackUrl = apiHost + "/q101/sharecallback";
        dailyTaskQ101Url = apiHost + "/q101/dailytask";
        finishTaskUrl = apiHost + "/q101/finishtask";
        newFinishTaskUrl = apiHost + "/q101/newFinishtask";
        familyLiverUrl = apiHost + "/q100/familyliver";
        showRankingUrl = apiHost + "/q101/showranking";
        authInfoUrl = apiHost + "/q100/getAuthInfo";

        vipLevelInfoUrl = apiHost + "/Q100/vip_level";
        buyVipUrl = apiHost + "/recharge/appbuyvip";
        zmAuthUrl = apiHost + "/openauth/zmauth";
        zmAuthStatusUrl = apiHost + "/openauth/zmauthstatus";
        preLiveUrl = apiHost + "/live/prelive";
        enterExceptionUrl = apiHost + "/live/enterexception";
        dailySilverTaskUrl = apiHost + "/q102/dailysilvertask";
        finishSilverTaskUrl = apiHost + "/q102/finishsilvertask";
        bindWeixinUrl = apiHost + "/third_user/uidBindWeiXin";
        traceLogUrl = apiHost + "/q101/traceLog";
        anchorStarIndexUrl = apiHost + "/q102/getAnchorStarIndex";
        familyLevelIndexUrl = apiHost + "/q102/getFamilyLevelIndex";//家族等级
        isPotentialUrl = apiHost + "/live/isPotential";//是否是潜力主播
        anchorLevelInfoUrl = apiHost + "/q100/getAnchorLevelInfo";
        dayRankingUrl = apiHost + "/q102/dayRanking";//日榜
        cardRecognitionUrl = apiHost + "/Openauth/cardRecognition";
        // rewardUrl likewise reads webHost rather than apiHost.
        rewardUrl = webHost + "/reward";
        sendRedUrl = apiHost + "/red/sendRed";
        redPrizeListUrl = apiHost + "/red/getRedPackagePrizeList";
        redListUrl = apiHost + "/red/redList";
        receiveRedUrl = apiHost + "/red/receiveRed";
        redConfigUrl = apiHost + "/red/getRedConfig";//获取红包配置
        mixTwoStreamUrl = apiHost + "/slive/mixtwostream";//连麦用户请求混流
        anchorLivingUrl = apiHost + "/q102/view_anchor_isliving";//查看是否主播正在开播
        threeRankNearListUrl = apiHost + "/live/getThreeRankAndNearList";//获取家族周榜前三、同城主播


        //pk
        propInUseUrl = apiHost + "/q101/propInuse";//使用中的道具列表
        rucksackUrl = apiHost + "/q101/rucksack";//背包
        usePropQ101Url = apiHost + "/q101/useprop";//使用道具
        canPkLiveAnchorListUrl = apiHost + "/live/canPKLiveAnchorList";//可PK的直播的主播列表
        pkBuyGrabTopUidUrl = apiHost + "/live/getPKBuyGrabTopUid";//获取上一场贡献榜的前3名
        sendPkRequestUrl = apiHost + "/live/sendPKRequest";//发起PK请求
        cancelPkRequestUrl = apiHost + "/live/cancelPKRequest";//取消 PK邀请
        receivePkRequestUrl = apiHost + "/live/receivePKRequest";//接受PK邀请
        endPkRequestUrl = apiHost + "/live/endPKRequest";//结束PK
        mixPkStreamUrl = apiHost + "/slive/mixpkstream";//连麦PK用户请求混流
        closeTodayReceivePkUrl = apiHost + "/live/closeTodayReceivePK";//关闭今日不再接收PK邀请
        canPkMatchListUrl = apiHost + "/live/getCanPkMatchList";//PK匹配
        myPkRecordListUrl = apiHost + "/live/myPKRecordList";//PK记录列表
        pkContributionListUrl = apiHost + "/live/getPKContributionList";//PK贡献列表

        syLoginUrl = apiHost + "/live/sylogin";
        anchorAnnounceUrl = apiHost + "/q100/anchorannounce";//主播公告
        // canInviteUrl is placed after the PK group but is rebuilt like the others.
        canInviteUrl = apiHost + "/invite/iscaninvite";

        // After this line the URL fields reflect the new hosts, except the webHost-based fields
        // and the class-load snapshots that this constructor leaves alone.
        canBuyFreeGrabUrl = apiHost + "/q130/iscanbuyfreegrab"; //是否可免费购买座驾

    }

}
