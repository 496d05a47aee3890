/*
 * Builds a WebView whose every constructor routes its Context through createFixedContext, which
 * only on API 21 and 22 swaps it for one derived with an empty Configuration.
 */
package com.calrovel.live.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(createFixedContext(context));
    }

    /**
     * 在 API 21-22 上改用以空配置创建的 Context
     */
    public static Context createFixedContext(Context context) {
        if (Build.VERSION.SDK_INT < 21 || Build.VERSION.SDK_INT > 22)
            return context;
        Configuration config = new Configuration();
        // The result is a new context, not the Activity passed in, so on these versions
        // getContext() on the WebView returns that derived context.
        return context.createConfigurationContext(config);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(createFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(createFixedContext(context), attrs, defStyle);
    }

    /**
     * Annotated for API 21 because the four-argument WebView constructor exists only from that
     * level.
     */
    @TargetApi(21)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(createFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(createFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }
}
