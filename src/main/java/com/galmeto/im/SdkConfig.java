/*
 * An interface, so a caller can pass other ids to the IM setup. The DEFAULT instance returns the
 * EnvironmentConfig constants each time it is asked.
 */
package com.galmeto.im;

import com.galmeto.base.env.EnvironmentConfig;

/**
 * The IM SDK's account settings; DEFAULT reads them from the current environment config.
 */
public interface SdkConfig {

    SdkConfig DEFAULT = new SdkConfig() {
        @Override
        public int getAppId() {
            return EnvironmentConfig.IMSDK_APPID;
        }

        @Override
        public int getAccountType() {
            return EnvironmentConfig.IMSDK_ACCOUNT_TYPE;
        }
    };

    int getAppId();

    int getAccountType();
}
