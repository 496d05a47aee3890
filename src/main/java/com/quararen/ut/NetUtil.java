/*
 * Queries the platform's ConnectivityManager and WifiManager for the state of the active network.
 * The boolean checks all go through getActiveNetworkInfo2, which returns null when no network is
 * active, and each of them turns that null into false. getActiveNetworkName instead catches any
 * failure and returns "", and getWifiBssid returns null when the Wi-Fi service or its permission
 * is missing.
 */
package com.quararen.ut;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import androidx.core.content.ContextCompat;

/**
 * 需添加权限: {@link android.Manifest.permission#ACCESS_NETWORK_STATE}<br>
 */

public class NetUtil {

    /**
     * Get active network info.
     *
     * @param context The context.
     * @return the active network name
     */
    public static String getActiveNetworkName(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cm.getActiveNetworkInfo();
            // With no active network, info is null and this call throws; the catch below turns
            // that into an empty string.
            int type = info.getType();
            String strName = info.getTypeName();
            String strNetworkName = info.getExtraInfo();
            // On Wi-Fi the type name replaces the extra info, so the caller gets the network type
            // rather than the extra detail.
            if (type == ConnectivityManager.TYPE_WIFI) {
                strNetworkName = strName;
            }
            return strNetworkName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断当前网络是否是连接状态
     */
    public static boolean isNetworkAvailable(Context context) {

        NetworkInfo in = getActiveNetworkInfo2(context);
        if (in != null) {
            // Reports availability, not an established connection; isWifiConnected is the check
            // that also requires isConnected.
            return in.isAvailable();
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo in = getActiveNetworkInfo2(context);
        // All three conditions must hold, so an available Wi-Fi network that is still connecting
        // gives false.
        return in != null && in.getType() == ConnectivityManager.TYPE_WIFI && in.isConnected();
    }

    public static boolean isWifiAvailable(Context context) {
        NetworkInfo in = getActiveNetworkInfo2(context);
        return in != null && in.getType() == ConnectivityManager.TYPE_WIFI && in.isAvailable();
    }

    /**
     * 当前网络是否是wifi网络
     */
    public static boolean isWifi(Context context) {
        NetworkInfo in = getActiveNetworkInfo2(context);
        return in != null && in.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取wifi热点信息，需要获取权限
     * <p>
     * {@link android.Manifest.permission#ACCESS_WIFI_STATE}
     */
    public static String getWifiBssid(final Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        // Without ACCESS_WIFI_STATE granted, the method returns null rather than reading
        // connection info.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_WIFI_STATE")
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return wifiManager.getConnectionInfo().getBSSID();
    }

    /**
     * 当前网络是否是移动网络
     */
    public static boolean isMobileNetwork(final Context context) {
        NetworkInfo in = getActiveNetworkInfo2(context);
        return in != null && in.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * get NetworkInfo
     */
    public static NetworkInfo getActiveNetworkInfo2(final Context context) {
        // Yields null when no network is active, which every boolean check above tests for before
        // use.
        return ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
    }
}
