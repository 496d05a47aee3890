/*
 * Resolves three app folders once at start and stores their absolute paths in static fields, which
 * hold "" until init runs. Cache and temp sit under the cache root and download sits under the
 * files root. The external app folder is used when it exists, the internal one otherwise.
 */
package com.quararen.ut.constans;

import android.content.Context;

import java.io.File;

/**
 * 应用文件目录, all inside the app's own storage so no permission is needed; filled by
 * {@link #init(Context)}.
 */
public class FileConstants {

    /**
     * 缓存目录
     */
    public static String CACHE_PATH = "";
    /**
     * 临时文件目录
     */
    public static String TEMP_PATH = "";
    /**
     * 下载目录
     */
    public static String DOWNLOAD_PATH = "";

    /**
     * Uses external app storage when mounted, internal storage otherwise, and creates the folders.
     */
    public static void init(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used.
        File cacheRoot = context.getExternalCacheDir();
        if (cacheRoot == null) {
            cacheRoot = context.getCacheDir();
        }
        File filesRoot = context.getExternalFilesDir(null);
        if (filesRoot == null) {
            filesRoot = context.getFilesDir();
        }
        // Cache and temp both live under the cache root, which the system may clear when space
        // runs low; downloads sit under the files root, which stays until uninstall.
        CACHE_PATH = makeDir(new File(cacheRoot, "cache"));
        TEMP_PATH = makeDir(new File(cacheRoot, "temp"));
        DOWNLOAD_PATH = makeDir(new File(filesRoot, "download"));
    }

    private static String makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path is returned whether or not mkdirs succeeded.
        return dir.getAbsolutePath();
    }
}
