/*
 * Contract for the backend UShare delegates to: setup and config updates, authorization and user
 * info per platform, sharing an entity, removing an authorization, checking whether a platform is
 * installed, and receiving activity results and the current activity.
 */
package com.quararen.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface IShareProcessor {

    void initialize(Context context, ShareConfig shareConfig, boolean strictMode);

    void updateConfig(Context context, ShareConfig config);

    void authorize(Activity activity, Platform platform, UAuthListener listener);

    void getUserInfo(Activity activity, Platform platform, UAuthListener listener);

    void share(Activity activity, UShareEntity shareEntity, UShareListener listener);

    void attachActivity(Activity activity);

    void deleteAuth(Activity activity, Platform platform, UAuthListener listener);

    boolean isPlatformInstalled(Activity activity, Platform platform);

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
