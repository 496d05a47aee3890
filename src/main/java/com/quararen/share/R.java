package com.quararen.share;

public final class R {

    private R() {
    }

    /**
     * String 字符串
     */
    public static final class string {

        private string() {
        }

        // Facebook 字符串
        public static final int com_facebook_dialogloginactivity_ok_button = 2131755124;
        public static final int com_facebook_requesterror_password_changed = 2131755125;
        public static final int com_facebook_requesterror_permissions = 2131755126;
        public static final int com_facebook_requesterror_reconnect = 2131755127;

        // Facebook Messenger 字符串
        public static final int messenger_send_button_text = 2131755377;

        // UShare 字符串
        public static final int ushare_auth_cancel = 2131756055;
        public static final int ushare_network_unavailable = 2131756056;
        public static final int ushare_platform_not_install = 2131756057;
        public static final int ushare_platform_unsupport = 2131756058;
        public static final int ushare_platform_weixin = 2131756059;
        public static final int ushare_share_fail = 2131756060;
    }

    /**
     * Drawable 资源
     */
    public static final class drawable {
        public static final int umeng_socialize_facebook = 2131233034;
        public static final int umeng_socialize_fav = 2131233035;
        public static final int umeng_socialize_fbmessage = 2131233036;
        public static final int umeng_socialize_qq = 2131233040;
        public static final int umeng_socialize_qzone = 2131233041;
        public static final int umeng_socialize_sina = 2131233045;
        public static final int umeng_socialize_twitter = 2131233046;
        public static final int umeng_socialize_wechat = 2131233047;
        public static final int umeng_socialize_wxcircle = 2131233048;

        private drawable() {
        }
    }
}
