/*
 * Abstracts the token, channel, app id, uid, extra parameters, app version and user agent held by
 * HttpHelper.
 */
package com.quararen.http;

import java.util.Map;

public interface ConfigProvider {
    String getToken();

    String getChannel();

    String getAppid();

    String getUid();

    Map<String, Object> getExtraParams();

    String getAppVersion();

    String getUserAgent();

}
