/* Stand-in for LiteAV's TXLog (LiteAV is not served): writes to the Android log. */
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
