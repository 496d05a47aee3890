/*
 * Process-wide static settings for the IM UI: a session event listener and an automatic element
 * download flag that starts true. The setters overwrite plain static fields, so the last write
 * wins.
 */
package com.galmeto.im.download;

import com.galmeto.im.SessionEventListener;

public class IMUIKit {
    /**
     * Null until setSessionListener is called, so callers of the getter must handle null.
     */
    private static SessionEventListener sessionListener;
    private static boolean isElemAutoDownload = true;

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }

    public static boolean isElemAutoDownload() {
        return isElemAutoDownload;
    }

    public static void setIsElemAutoDownload(boolean isElemAutoDownload) {
        IMUIKit.isElemAutoDownload = isElemAutoDownload;
    }

    public static void setSessionListener(SessionEventListener sessionListener) {
        IMUIKit.sessionListener = sessionListener;
    }
}
