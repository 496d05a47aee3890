/*
 * Stand-in for TIMIntManager (com.tencent.timint, not served): where the IM SDK would keep its log
 * files. The IM stand-in writes no log files (see com.tencent.imsdk.TIMSdkConfig), so this is
 * only the SDK's usual folder on external storage.
 */
package com.tencent.timint;

import android.os.Environment;

import java.io.File;

public class TIMIntManager {
    private static final TIMIntManager INSTANCE = new TIMIntManager();

    private TIMIntManager() {
    }

    public static TIMIntManager getInstance() {
        return INSTANCE;
    }

    public String getLogPath() {
        return new File(Environment.getExternalStorageDirectory(), "tencent/imsdklogs").getPath() + File.separator;
    }
}
