/*
 * Stand-in for imsdk's TIMManager (old TIM API; the served imsdk 5.1.62 loads libImSDK.so and needs
 * Tencent's servers): the app's own IM client, one ImSession of the in-process relay (ImRelay).
 * Login needs init first (6013 otherwise); the relay keeps no secrets, so any user signature is
 * accepted.
 */
package com.tencent.imsdk;

import android.content.Context;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final ImSession session = ImRelay.getInstance().openSession();
    private volatile boolean inited;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        if (context == null || config == null) {
            return false;
        }
        session.setLogLevel(config.isLogPrint() ? config.getLogLevel() : Integer.MAX_VALUE);
        inited = true;
        session.log("init, app id " + config.getSdkAppId());
        return true;
    }

    public boolean isInited() {
        return inited;
    }

    /** Logs out and forgets the init; listeners and the user config stay. */
    public void unInit() {
        session.logout(null);
        inited = false;
    }

    public String getVersion() {
        return "5.1.62-relay";
    }

    public TIMUserConfig getUserConfig() {
        return session.getUserConfig();
    }

    public void setUserConfig(TIMUserConfig config) {
        session.setUserConfig(config);
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        if (!inited) {
            if (callback != null) {
                ImRelay.getInstance().post(() -> callback.onError(ImRelay.ERR_NOT_INITIALIZED,
                        ImRelay.describe(ImRelay.ERR_NOT_INITIALIZED)));
            }
            return;
        }
        session.login(identifier, callback);
    }

    public void logout(TIMCallBack callback) {
        session.logout(callback);
    }

    /** The logged-in identifier, empty when logged out. */
    public String getLoginUser() {
        return session.getLoginUser();
    }

    /** Never null; sending in it while logged out fails with 6014. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return session.getConversation(type, peer);
    }

    /** Drops the conversation's draft, keeping its messages. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        return session.deleteConversation(type, peer, false);
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return session.deleteConversation(type, peer, true);
    }

    public void addMessageListener(TIMMessageListener listener) {
        session.addMessageListener(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        session.removeMessageListener(listener);
    }

    ImSession session() {
        return session;
    }
}
