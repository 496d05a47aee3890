/*
 * Stand-in for the Tingyun APM agent (not served by any registry). The agent only observes the
 * app; every hook here is a no-op, and the wrappers call the framework directly.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.MenuItem;
import android.view.View;

public class NBSActionInstrumentation {
    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }

    public static void onOptionsItemSelectedEnter(MenuItem item, Object listener) {
    }

    public static void onOptionsItemSelectedExit() {
    }

    public static void onKeyDownAction(int keyCode, String name) {
    }
}
