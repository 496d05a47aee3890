/*
 * Each method writes under one tag at its own priority, and only when BuildConfig.DEBUG is true.
 * String.valueOf turns a null message into the text "null", so Log always receives a string.
 */
package com.calrovel.live.utils;

import android.util.Log;

import com.calrovel.live.BuildConfig;

/**
 * Debug logging for the live room and IM code. Nothing is written in release builds.
 */
public class DebugLogs {

    private static final String TAG = "DebugLogs";

    public static void log(String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /**
     * IM and player state messages.
     */
    public static void printLog(String msg) {
        if (BuildConfig.DEBUG) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    /**
     * Same as debug: written at DEBUG priority.
     */
    public static void printDebugLog(String msg) {
        debug(msg);
    }
}
