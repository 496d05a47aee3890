/*
 * Part of the IM stand-in (see ImRelay): one client of the in-process relay, with its login, its
 * message listeners and its conversations. TIMManager.getInstance() holds the app's own; a test or
 * the backend's replacement opens more with ImRelay.getInstance().openSession() and uses them as a
 * second device would:
 *
 *   ImSession bob = ImRelay.getInstance().openSession();
 *   bob.login("live_2", null);
 *   bob.applyJoinGroup("live_1001", null);
 *   bob.addMessageListener(messages -> { received.addAll(messages); return false; });
 *   bob.getConversation(TIMConversationType.Group, "live_1001").sendMessage(message, null);
 *
 * Callbacks may be null. Results and new messages arrive through the relay's dispatcher (the main
 * looper unless ImRelay.setDispatcher says otherwise).
 */
package com.tencent.imsdk;

import android.util.Log;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ImSession {
    private final ImRelay relay;
    /** The logged-in identifier, null when logged out; guarded by the relay. */
    String user;
    /** Guarded by the relay. */
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private final CopyOnWriteArrayList<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile TIMUserConfig userConfig = new TIMUserConfig();
    /** Android log priority from which this client's traffic is logged; off when above ASSERT. */
    private volatile int logLevel = Integer.MAX_VALUE;

    ImSession(ImRelay relay) {
        this.relay = relay;
    }

    /** Logs in; another client logged in as the same identifier is forced offline. */
    public void login(String identifier, TIMCallBack callback) {
        relay.login(this, identifier, callback);
    }

    public void logout(TIMCallBack callback) {
        relay.logout(this, callback);
    }

    /** The logged-in identifier, empty when logged out. */
    public String getLoginUser() {
        synchronized (relay) {
            return user == null ? "" : user;
        }
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config == null ? new TIMUserConfig() : config;
    }

    /** Adds a listener for new messages; one already added is not added twice. */
    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (relay) {
            return conversation(type, peer);
        }
    }

    /**
     * Forgets the conversation's draft and, with messages, its history for this account; false when
     * logged out or without a peer.
     */
    public boolean deleteConversation(TIMConversationType type, String peer, boolean withMessages) {
        return relay.deleteConversation(this, type, peer, withMessages);
    }

    /** Joins a group: 10010 when there is none, 10013 when already a member. */
    public void applyJoinGroup(String groupId, TIMCallBack callback) {
        relay.joinGroup(this, groupId, callback);
    }

    /** Leaves a group: 10007 when not a member (leaving an AVChatRoom one is not in succeeds). */
    public void quitGroup(String groupId, TIMCallBack callback) {
        relay.quitGroup(this, groupId, callback);
    }

    /** Creates a group owned by this client's account, with the given id or a new one. */
    public void createGroup(String type, String name, String groupId, TIMValueCallBack<String> callback) {
        relay.createGroup(this, type, name, groupId, callback);
    }

    /** Dissolves a group this account owns; its members get a group system message. */
    public void deleteGroup(String groupId, TIMCallBack callback) {
        relay.dismissGroup(this, groupId, callback);
    }

    public void getGroupInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> callback) {
        relay.groupInfo(this, groupIds, callback);
    }

    /** Sets the notice of a group this account owns. */
    public void setGroupNotification(String groupId, String notification, TIMCallBack callback) {
        relay.setNotification(this, groupId, notification, callback);
    }

    /** Sets this account's "Tag_Profile_IM_Nick" and "Tag_Profile_IM_Image". */
    public void modifySelfProfile(Map<String, Object> profile, TIMCallBack callback) {
        relay.modifyProfile(this, profile, callback);
    }

    public void getFriendList(TIMValueCallBack<List<TIMFriend>> callback) {
        relay.friends(this, callback);
    }

    /** Makes the two accounts friends of each other. */
    public void addFriend(String identifier, TIMValueCallBack<TIMFriendResult> callback) {
        relay.addFriend(this, identifier, callback);
    }

    /** The client's conversation object for type and peer, made on first use. */
    TIMConversation conversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(this, type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    void forgetConversation(TIMConversationType type, String peer) {
        conversations.remove(type + "/" + peer);
    }

    void forgetConversations() {
        conversations.clear();
    }

    void setLogLevel(int level) {
        logLevel = level;
    }

    void log(String text) {
        if (logLevel <= Log.INFO) {
            Log.i("imsdk", text);
        }
    }

    /** Hands a routed message to the listeners, if the client is still logged in as receiver. */
    void dispatch(String receiver, TIMMessage message) {
        synchronized (relay) {
            if (!receiver.equals(user)) {
                return;
            }
        }
        log(receiver + " received " + message.getMsgId() + " in " + message.getConversation());
        for (TIMMessageListener listener : listeners) {
            List<TIMMessage> batch = new ArrayList<>();
            batch.add(message);
            if (listener.onNewMessages(batch)) {
                break;
            }
        }
    }

    void forceOffline() {
        TIMUserStatusListener listener = userConfig.getUserStatusListener();
        log("forced offline");
        if (listener != null) {
            listener.onForceOffline();
        }
    }
}
