/* Stand-in for the SenseAR material SDK's configuration (the SDK is not served). The SDK's key for its local
 * token cache is not available: with none set the cache can be neither read nor written, so every start
 * needs a new authorization. */
package com.sensetime.sensearsourcemanager.config;

public class SdkConfig {

    public static String encryptKey = null;
}
