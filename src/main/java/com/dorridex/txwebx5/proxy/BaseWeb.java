/*
 * Contract a web view wrapper meets so callers can drive loading, lifecycle and activity results
 * without knowing the engine.
 */
package com.dorridex.txwebx5.proxy;

import android.content.Intent;

public interface BaseWeb {


    void loadUrl(String url);

    boolean canGoBack();

    void onDestroy();

    void onResume();

    String getName();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
