/*
 * Builds the addresses of the web and game pages the app opens, each by appending a fixed path to
 * one of three base hosts from EnvironmentConfig: HOST_WEB_URL for most pages, HOST_URL for a few,
 * and HOST_GAME_URL for the two games. Every address except LIVE_COVER_RULE is a lazy property, so
 * the concatenation runs on the first read and the resulting string is kept for the life of the
 * process. Kotlin's default lazy also synchronizes that first read across threads. Whatever
 * EnvironmentConfig returns at the first read is what every later caller sees, so the environment
 * must be settled before any of these values is touched.
 */
package com.galmeto.base.env

object WebUrlConfig {

    /**
     * Each path begins with a slash and is joined by plain string concatenation, so a base host
     * that ends in a slash yields a double slash in every address built here.
     */
    val WEB_MALL by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/mall/index"
    }

    /**
     * Built on HOST_URL rather than HOST_WEB_URL, as are PAY_PAL, CHARGE_MEMBER, shareURL,
     * getrulePic and userdiamond, so these follow a different host setting from the rest.
     */
    val WEB_LINK_US by lazy {
        EnvironmentConfig.HOST_URL + "/q101/contactus"
    }

    //用户充值小伙伴获取平台币权益图片
    var LIVE_COVER_RULE = "http://cdn.media.example/201904/1548317084c90855.jpg"
        /**
         * The setter is private, so only this object can reassign the value. Unlike the lazy
         * values, it is a complete fixed address that ignores EnvironmentConfig and stays the same
         * in every environment.
         */
        private set

    //充值金额指引页
    val PAY_PAL by lazy { EnvironmentConfig.HOST_URL + "/wxpay" }

    val VIP_MEMBER by lazy {
        //VIP会员商城 商城首页vip图标
        EnvironmentConfig.HOST_WEB_URL + "/small/memberpage"
    }

    val NOBLE_MEMBER by lazy {
        //贵族会员商城 保留
        EnvironmentConfig.HOST_WEB_URL + "/small/vippage"
    }

    val LUCKY_TOAST by lazy {
        //获得幸运礼物得币信息展示
        EnvironmentConfig.HOST_WEB_URL + "/newuser/luckyToast"
    }

    /**
     * Builds exactly the same path as changeCoin further down, but the two are separate lazies, so
     * editing one path leaves the other unchanged.
     */
    val CASH_OUT by lazy {
        // 提币
        EnvironmentConfig.HOST_WEB_URL + "/func/changeCoin"
    }


    val CHARGE_MEMBER by lazy {
        EnvironmentConfig.HOST_URL + "/qymember"
    }


    val PK_RULE by lazy {
        //pk百科
        EnvironmentConfig.HOST_WEB_URL + "/small/pkcode"
    }

    /**
     * The trailing slash lets callers append an identifier directly: with HOST_URL "H", appending
     * "42" gives "H/share/42".
     */
    val shareURL by lazy {
        EnvironmentConfig.HOST_URL + "/share/"
    }

    val jxt by lazy {
        // 锦鲤堂
        EnvironmentConfig.HOST_WEB_URL + "/gh/xjt"
    }




    val newUserShare by lazy {
        //新用户赚钱页面
        EnvironmentConfig.HOST_WEB_URL + "/inviteFriIndex"
    }

    val inviteButlersIndex by lazy {
        //管家推广页
        EnvironmentConfig.HOST_WEB_URL + "/inviteButlersIndex"
    }

    val getrulePic by lazy {
        //活动规则的图片链接

        EnvironmentConfig.HOST_URL + "/webview/newsgrulers"
    }

    val GET_COIN by lazy {
            // 获取收益记录
             EnvironmentConfig.HOST_WEB_URL + "/mjt/gz"
    }

    val GuildSilentTalk by lazy {
//        禁言条款
        EnvironmentConfig.HOST_WEB_URL + "/gh/forbiddenTalk"
    }
    val GuildLevel by lazy {
//        公会升级
        EnvironmentConfig.HOST_WEB_URL + "/presentStep"
    }
    val userdiamond by lazy {
//        付费帖规则
        EnvironmentConfig.HOST_URL + "/webview/userdiamond"
    }

    /**
     * The path already carries a query string, so any further parameters must be joined with "&"
     * rather than "?".
     */
    val appPayToast by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/appPayToast?cid=3"
    }
    val anchorTaskList by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/anchorTaskList"
    }
    val eggyGailv by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/gailv"
    }

    val eggyRule by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/rule"
    }
    val goddessHistory by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/goddessHistory"
    }
    val breakEggIntroduce by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/breakEggIntroduce"
    }

    val breakEggLog by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/breakEggLog"
    }

    val exchangeHammer by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/exchangeHammer"
    }

    val yishi by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/yishi"
    }

    val breakEggLuck by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/breakEggLuck"
    }

    val breakEggRule by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/breakEggRule"
    }

    val homePagePK by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/homePagePK"
    }

    val privacysc by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacysc"
    }
    val lanprotocolsc by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/lanprotocolsc"
    }
    val anchorLevel by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/ghLevel"
    }
    /**
     * Resolves to the same address as CASH_OUT, built independently.
     */
    val changeCoin by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/changeCoin"
    }
    val vipLevelGet by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/vipLevelGet"
    }
    //分享赚钱
    val shareIndex by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/share/shareIndex"
    }
    //现金收益
    val cashIncome by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/cashIncome"
    }
    // 付费会员规则见
    val vipLevel by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/vipLevel"
    }
    // 购买音乐会员
    val buyFanCard by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/func/buyFanCard"
    }
    // 亲吻记录
    val kissRecord by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/kissRecord"
    }
    // 守护列表
    val goddessCard by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/goddessCard"
    }
    // 敏感权限使用说明
    val privacyscPhone by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacyscPhone"
    }
    val privacyscFile by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacyscFile"
    }
    val privacyscCamera by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacyscCamera"
    }
    val privacyscMai by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacyscMai"
    }
    val privacyscSite by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacyscSite"
    }
    val privacyscPhoto by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/privacyscPhoto"
    }

    val eightHour by lazy {
        EnvironmentConfig.HOST_WEB_URL + "/eightHour"
    }

    val bsGcReward by lazy {
//        收益表
        EnvironmentConfig.HOST_WEB_URL + "/bsGcReward"
    }

    val bsGoddessCard by lazy {
//        贵宾任务
        EnvironmentConfig.HOST_WEB_URL + "/bsGoddessCard"
    }

    val pollenExchange by lazy {
//        兑换规则
        EnvironmentConfig.HOST_WEB_URL + "/func/pollenExchange"
    }

    /**
     * Unlike the web pages, the two game addresses resolve under HOST_GAME_URL to a concrete
     * index.html file inside a per-game directory rather than to a route.
     */
    val smashEggGameUrl by lazy {
//        砸蛋的游戏地址界面
        EnvironmentConfig.HOST_GAME_URL + "/com-vendor-zs-smash-eggs/index.html"
    }

    val littleBeeGameUrl by lazy {
//        小蜜蜂的游戏地址界面
        EnvironmentConfig.HOST_GAME_URL + "/com-vendor-zs-little-bee/index.html"
    }


}
