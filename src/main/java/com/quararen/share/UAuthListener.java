package com.quararen.share;

/**
 * Result of authorize, getUserInfo and deleteAuth.
 */
public interface UAuthListener {

    /**
     * code -1 means the platform's client is not installed; a cancel arrives here too, with the
     * message "canceled".
     */
    void onError(int code, String msg);

    /**
     * bean carries the user data, or is null when the call returns none (deleteAuth).
     */
    void onComplete(ULoginBean bean);
}
