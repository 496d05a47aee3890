/*
 * Stand-in for the Tingyun APM agent (not served by any registry). The agent only observes the
 * app; every hook here is a no-op, and the wrappers call the framework directly.
 */
package com.networkbench.agent.impl.instrumentation;

import com.tencent.smtt.sdk.WebView;

public class NBSWebChromeX5Client {
    public static void initJSMonitorX5(WebView view, int newProgress) {
    }
}
