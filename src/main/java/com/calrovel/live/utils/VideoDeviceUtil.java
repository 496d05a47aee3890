/*
 * Reports device details used for video features: GL renderer strings, Java heap figures, network
 * connectivity and external storage state, and chooses a directory for app files. getOrCreateDir
 * combines the storage checks. When external storage is usable and has more than
 * MIN_FREE_SPACE_BYTES free, it uses the app's external files directory, or a path built by hand
 * when that is null; otherwise it uses the internal files directory. The heap helpers read Runtime
 * figures and return bytes, KB or MB as selected by the MEMORY_CLASS constants.
 */
package com.calrovel.live.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class VideoDeviceUtil {
    private static final String TAG = "VideoDeviceUtil";

    /**
     * 50 × 2^20 = 52,428,800 bytes.
     */
    public static final int MIN_FREE_SPACE_BYTES = 50 * (1 << 20);

    /**
     * Same values as Utility's UNIT_ constants. Any other value makes the memory helpers return
     * bytes.
     */
    public static class MEMORY_CLASS {
        public static final int UNIT_BYTE = 0;
        public static final int UNIT_KB = 1;
        public static final int UNIT_MB = 2;
    }

    /**
     * Must run on a thread with a current OpenGL ES context for glGetString to return the strings.
     */
    public static String getGlRendererInfo() {
        return GLES20.glGetString(GLES20.GL_RENDERER) + "; " + GLES20.glGetString(GLES20.GL_VENDOR) + "; " + GLES20.glGetString(GLES20.GL_VERSION);
    }


    public static long getMaxMemory(int unit) {
        // Estimates heap headroom: maxMemory minus used memory, where getUsedMemory returns KB and
        // is scaled back to bytes. Example: a 268,435,456-byte maximum with 100,000 KB used gives
        // 166,035,456 bytes, or 158 with UNIT_MB.
        long maxMemory = Runtime.getRuntime().maxMemory() - getUsedMemory() * 1024;
        if (unit == MEMORY_CLASS.UNIT_BYTE) {
            return maxMemory;
        } else if (unit == MEMORY_CLASS.UNIT_KB) {
            return maxMemory / 1024;
        } else if (unit == MEMORY_CLASS.UNIT_MB) {
            return maxMemory / 1024 / 1024;
        }
        return maxMemory;
    }

    private static long getTotalMemory(int unit) {
        if (unit == MEMORY_CLASS.UNIT_BYTE) {
            return Runtime.getRuntime().totalMemory();
        } else if (unit == MEMORY_CLASS.UNIT_KB) {
            return Runtime.getRuntime().totalMemory() / 1024;
        } else if (unit == MEMORY_CLASS.UNIT_MB) {
            return Runtime.getRuntime().totalMemory() / 1024 / 1024;
        }
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * The result is in KB, from total minus free, each divided by 1024 separately.
     */
    public static long getUsedMemory() {
        long totalMemory = getTotalMemory(MEMORY_CLASS.UNIT_KB);
        long usedMemory = totalMemory - getFreeMemory(MEMORY_CLASS.UNIT_KB);
        return usedMemory;
    }

    private static long getFreeMemory(int unit) {
        if (unit == MEMORY_CLASS.UNIT_BYTE) {
            return Runtime.getRuntime().freeMemory();
        } else if (unit == MEMORY_CLASS.UNIT_KB) {
            return Runtime.getRuntime().freeMemory() / 1024;
        } else if (unit == MEMORY_CLASS.UNIT_MB) {
            return Runtime.getRuntime().freeMemory() / 1024 / 1024;
        }
        return Runtime.getRuntime().freeMemory();
    }


    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            result = false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Storage counts as available when it is mounted or is non-removable built-in storage, and a
     * StatFs can be built on its path.
     */
    public static boolean isSdCardAvailable() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            try {
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getAvailableBytes(StatFs statFs) {
        // When VideoUtil.isAtLeastJellyBeanMr2 returns true, getAvailableBytes is used. Otherwise
        // blocks times block size is computed after the cast to long, so the int product cannot
        // overflow.
        return VideoUtil.isAtLeastJellyBeanMr2()
                ? statFs.getAvailableBytes()
                : (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

    public static boolean hasEnoughStorage(long needSpaceBytes) {
        StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Strictly greater, so exactly needSpaceBytes free counts as not enough.
        return getAvailableBytes(stats) > needSpaceBytes;
    }


    private static File getExternalFilesDirOrFallback(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir == null) {
            // Builds the usual app-specific files path by hand when getExternalFilesDir returns
            // null.
            String filesDirPath = "/Android/data/" + context.getPackageName() + "/files/";
            externalFilesDir = new File(Environment.getExternalStorageDirectory().getPath() + filesDirPath);
        }
        return externalFilesDir;
    }

    /**
     * Without usable external storage or 50 MB free, the directory is placed under the app's
     * internal files directory. A plain file occupying the name is deleted so the directory can be
     * created. mkdirs failures are ignored, so callers should check that the directory exists.
     */
    public static File getOrCreateDir(Context context, String dirName) {
        String rootDirPath = null;
        // isSdCardAvailable runs first, so StatFs in hasEnoughStorage only runs when the path
        // could be statted.
        if (VideoDeviceUtil.isSdCardAvailable() && VideoDeviceUtil.hasEnoughStorage(MIN_FREE_SPACE_BYTES)) {
            rootDirPath = VideoDeviceUtil.getExternalFilesDirOrFallback(context).getPath();
        } else {
            rootDirPath = context.getFilesDir().getPath();
        }
        File resDir = new File(rootDirPath + File.separator + dirName);
        try {
            if (resDir.exists() && resDir.isFile()) {
                resDir.delete();
            }
            if (!resDir.exists()) {
                resDir.mkdirs();
            }
        } catch (Exception e) {
        }
        return resDir;
    }


}
