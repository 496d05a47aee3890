/*
 * Reuses the agreement page and swaps only what it shows: the privacy-policy title string and the
 * configured privacy address.
 */
package com.calrovel.live.fragment;

import com.quararen.ut.AppCache;
import com.calrovel.live.R;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.ChannelUtil;

/**
 * 隐私政策: the privacy web page, shown like the agreement page.
 */
public class UserPrivateFragment extends UserAgreementFragment {

    @Override
    protected String getPageTitle() {
        return getString(R.string.setting_user_private);
    }

    @Override
    protected String getPageUrl() {
        // The channel read with the application context is sent as the tune query parameter after
        // the configured address.
        return WebUrlConfig.INSTANCE.getPrivacysc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
    }
}
