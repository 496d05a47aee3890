/*
 * Stand-in for Tencent IM's service behind the old TIM API (the served imsdk 5.1.62 loads a native
 * library and talks to Tencent's servers): an in-process relay that really routes what is sent. It
 * keeps the accounts (profile, friends, per-conversation read marks and drafts), the groups (type,
 * owner, members, notice, message history), the C2C histories, and the logged-in clients
 * (ImSession; TIMManager.getInstance() is the app's own).
 *
 * Rules, as the service has them: a client must be logged in (6014); a group must exist (10010);
 * joining twice gives 10013; a group message needs membership (10007), is refused from a member
 * the server muted (10017), and goes to the other members; a C2C message goes to the peer's client when it is logged in and to the history either
 * way; logging in as an identifier that another client holds forces that client offline; logging
 * out leaves the AVChatRoom groups one does not own.
 *
 * The entries below (createGroup, deleteGroup, sendGroupSystemNotice, sendGroupMessage,
 * sendC2CMessage, forceOffline, setProfile, ...) are what the server does through Tencent's REST
 * API; the backend's replacement calls them (see server.ImPush for the app's notice formats).
 * Callbacks and new messages are handed out through the dispatcher: posted to the main looper by
 * default, as the SDK does; setDispatcher(Runnable::run) makes them synchronous.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.friendship.TIMFriend;
import com.tencent.imsdk.friendship.TIMFriendResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public final class ImRelay {
    /** The sender of what the server sends, as in Tencent's REST API. */
    public static final String ADMIN = "administrator";
    /** The sender and the peer of group system messages. */
    public static final String SYSTEM = "@TIM#SYSTEM";
    public static final String AV_CHAT_ROOM = "AVChatRoom";

    static final int ERR_NOT_INITIALIZED = 6013;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID = 6017;
    static final int ERR_NOT_ALLOWED = 10007;
    static final int ERR_OWNER_QUIT = 10009;
    static final int ERR_NO_GROUP = 10010;
    static final int ERR_MUTED = 10017;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_ID_TAKEN = 10021;
    static final int ERR_ID_YOURS = 10025;

    private static final String NICK = "Tag_Profile_IM_Nick";
    private static final String FACE = "Tag_Profile_IM_Image";
    private static final ImRelay INSTANCE = new ImRelay();

    private static final class Account {
        String nickName = "";
        String faceUrl = "";
        final Set<String> friends = new LinkedHashSet<>();
        final Map<String, ConversationState> conversations = new HashMap<>();
    }

    /** One account's marks on one conversation. */
    private static final class ConversationState {
        long readSeq;
        /** Messages up to this one were deleted with the conversation. */
        long clearedSeq;
        final Set<Long> removed = new HashSet<>();
        TIMMessageDraft draft;
    }

    private static final class Group {
        final String id;
        final String type;
        final String owner;
        final String name;
        String notification = "";
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> muted = new HashSet<>();
        final List<TIMMessage> history = new ArrayList<>();

        Group(String id, String type, String name, String owner) {
            this.id = id;
            this.type = type;
            this.name = name == null ? "" : name;
            this.owner = owner;
            if (owner != null) {
                members.add(owner);
            }
        }
    }

    /** What an operation hands out once the relay's state is settled. */
    private final class Batch {
        final List<Runnable> work = new ArrayList<>();

        void ok(TIMCallBack callback) {
            if (callback != null) {
                work.add(callback::onSuccess);
            }
        }

        <T> void ok(TIMValueCallBack<T> callback, T value) {
            if (callback != null) {
                work.add(() -> callback.onSuccess(value));
            }
        }

        void fail(TIMCallBack callback, int code, String desc) {
            if (callback != null) {
                work.add(() -> callback.onError(code, desc));
            }
        }

        <T> void fail(TIMValueCallBack<T> callback, int code, String desc) {
            if (callback != null) {
                work.add(() -> callback.onError(code, desc));
            }
        }

        void result(TIMCallBack callback, int code) {
            if (code == 0) {
                ok(callback);
            } else {
                fail(callback, code, describe(code));
            }
        }

        void flush() {
            for (Runnable runnable : work) {
                dispatcher.execute(runnable);
            }
        }
    }

    private final List<ImSession> sessions = new ArrayList<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, List<TIMMessage>> c2cHistory = new HashMap<>();
    private long lastSeq;
    private long lastGroup;
    private volatile Executor dispatcher = ImRelay::postToMain;

    private ImRelay() {
    }

    public static ImRelay getInstance() {
        return INSTANCE;
    }

    /** A new client, logged out. */
    public synchronized ImSession openSession() {
        ImSession session = new ImSession(this);
        sessions.add(session);
        return session;
    }

    /** Where callbacks and new messages run; null restores posting to the main looper. */
    public void setDispatcher(Executor executor) {
        dispatcher = executor == null ? ImRelay::postToMain : executor;
    }

    private static void postToMain(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }

    static String describe(int code) {
        switch (code) {
            case ERR_NOT_INITIALIZED:
                return "sdk not initialized";
            case ERR_NOT_LOGGED_IN:
                return "not logged in";
            case ERR_INVALID:
                return "invalid parameters";
            case ERR_NOT_ALLOWED:
                return "no permission";
            case ERR_OWNER_QUIT:
                return "the group owner cannot quit";
            case ERR_NO_GROUP:
                return "group not found";
            case ERR_MUTED:
                return "muted in this group";
            case ERR_ALREADY_MEMBER:
                return "already a group member";
            case ERR_ID_TAKEN:
                return "group id used by someone else";
            case ERR_ID_YOURS:
                return "group id already used by you";
            default:
                return "error " + code;
        }
    }

    void post(Runnable runnable) {
        dispatcher.execute(runnable);
    }

    // ---------------------------------------------------------------- the server's entries

    /** Creates a group (owner may be null: then it starts without members); false if the id is taken. */
    public boolean createGroup(String groupId, String type, String name, String owner) {
        synchronized (this) {
            if (isEmpty(groupId) || isEmpty(type) || groups.containsKey(groupId)) {
                return false;
            }
            groups.put(groupId, new Group(groupId, type, name, owner));
            return true;
        }
    }

    /** Dissolves a group; its members get a group system message. False if there is none. */
    public boolean deleteGroup(String groupId) {
        Batch batch = new Batch();
        boolean done;
        synchronized (this) {
            done = dismiss(batch, ADMIN, groupId, false) == 0;
        }
        batch.flush();
        return done;
    }

    public synchronized boolean hasGroup(String groupId) {
        return groupId != null && groups.containsKey(groupId);
    }

    /** The group's members, in order of joining; empty when there is no such group. */
    public synchronized List<String> getGroupMembers(String groupId) {
        Group group = groupId == null ? null : groups.get(groupId);
        return group == null ? Collections.emptyList() : new ArrayList<>(group.members);
    }

    /** A custom group system message (TIM_GROUP_SYSTEM_CUSTOM_INFO) to the group's members. */
    public boolean sendGroupSystemNotice(String groupId, byte[] userData) {
        Batch batch = new Batch();
        synchronized (this) {
            Group group = groupId == null ? null : groups.get(groupId);
            if (group == null) {
                return false;
            }
            TIMMessage message = new TIMMessage();
            message.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO,
                    groupId, ADMIN, userData));
            TIMMessage stored = stamp(message, SYSTEM);
            for (String member : group.members) {
                deliver(batch, member, stored, TIMConversationType.System, SYSTEM);
            }
        }
        batch.flush();
        return true;
    }

    /** A group message from any sender (ADMIN for the server), member or not; 0 or an error code. */
    public int sendGroupMessage(String groupId, String from, TIMMessage message) {
        Batch batch = new Batch();
        int code;
        synchronized (this) {
            code = isEmpty(from) ? ERR_INVALID : routeGroup(batch, from, groupId, message, false);
        }
        batch.flush();
        return code;
    }

    /** A C2C message from any sender (ADMIN for the server); 0 or an error code. */
    public int sendC2CMessage(String from, String to, TIMMessage message) {
        Batch batch = new Batch();
        int code;
        synchronized (this) {
            code = isEmpty(from) ? ERR_INVALID : routeC2C(batch, from, to, message);
        }
        batch.flush();
        return code;
    }

    /** Mutes or unmutes a user in a group (the server's shut-up setting); false if there is no such group. */
    public synchronized boolean setMuted(String groupId, String identifier, boolean muted) {
        Group group = groupId == null ? null : groups.get(groupId);
        if (group == null || isEmpty(identifier)) {
            return false;
        }
        if (muted) {
            group.muted.add(identifier);
        } else {
            group.muted.remove(identifier);
        }
        return true;
    }

    /** Logs the identifier's clients out, telling them they were forced offline; false if none was in. */
    public boolean forceOffline(String identifier) {
        Batch batch = new Batch();
        boolean any = false;
        synchronized (this) {
            for (ImSession session : sessions) {
                if (session.user != null && session.user.equals(identifier)) {
                    logoutLocked(session);
                    batch.work.add(session::forceOffline);
                    any = true;
                }
            }
        }
        batch.flush();
        return any;
    }

    /** Sets an account's nickname and face as the server would; null keeps the current one. */
    public synchronized void setProfile(String identifier, String nickName, String faceUrl) {
        Account account = account(identifier);
        if (nickName != null) {
            account.nickName = nickName;
        }
        if (faceUrl != null) {
            account.faceUrl = faceUrl;
        }
    }

    public synchronized boolean isOnline(String identifier) {
        for (ImSession session : sessions) {
            if (session.user != null && session.user.equals(identifier)) {
                return true;
            }
        }
        return false;
    }

    /** Forgets everything and logs every client out without telling it (for a fresh test). */
    public synchronized void reset() {
        for (ImSession session : sessions) {
            session.user = null;
            session.forgetConversations();
        }
        accounts.clear();
        groups.clear();
        c2cHistory.clear();
    }

    // ---------------------------------------------------------------- clients

    void login(ImSession session, String identifier, TIMCallBack callback) {
        Batch batch = new Batch();
        synchronized (this) {
            if (isEmpty(identifier)) {
                batch.fail(callback, ERR_INVALID, "empty identifier");
            } else {
                if (!identifier.equals(session.user)) {
                    if (session.user != null) {
                        logoutLocked(session);
                    }
                    for (ImSession other : sessions) {
                        if (other != session && identifier.equals(other.user)) {
                            logoutLocked(other);
                            batch.work.add(other::forceOffline);
                        }
                    }
                    session.user = identifier;
                    account(identifier);
                }
                session.log(identifier + " logged in");
                batch.ok(callback);
            }
        }
        batch.flush();
    }

    void logout(ImSession session, TIMCallBack callback) {
        Batch batch = new Batch();
        synchronized (this) {
            if (session.user != null) {
                session.log(session.user + " logged out");
                logoutLocked(session);
            }
            batch.ok(callback);
        }
        batch.flush();
    }

    private void logoutLocked(ImSession session) {
        String user = session.user;
        session.user = null;
        session.forgetConversations();
        for (Group group : groups.values()) {
            if (AV_CHAT_ROOM.equals(group.type) && !user.equals(group.owner)) {
                group.members.remove(user);
            }
        }
    }

    void joinGroup(ImSession session, String groupId, TIMCallBack callback) {
        Batch batch = new Batch();
        synchronized (this) {
            int code;
            Group group = groupId == null ? null : groups.get(groupId);
            if (session.user == null) {
                code = ERR_NOT_LOGGED_IN;
            } else if (group == null) {
                code = ERR_NO_GROUP;
            } else if (!group.members.add(session.user)) {
                code = ERR_ALREADY_MEMBER;
            } else {
                code = 0;
            }
            session.log(session.user + " join " + groupId + ": " + code);
            batch.result(callback, code);
        }
        batch.flush();
    }

    void quitGroup(ImSession session, String groupId, TIMCallBack callback) {
        Batch batch = new Batch();
        synchronized (this) {
            int code;
            Group group = groupId == null ? null : groups.get(groupId);
            if (session.user == null) {
                code = ERR_NOT_LOGGED_IN;
            } else if (group == null) {
                code = ERR_NO_GROUP;
            } else if (AV_CHAT_ROOM.equals(group.type)) {
                group.members.remove(session.user);
                code = 0;
            } else if (!group.members.contains(session.user)) {
                code = ERR_NOT_ALLOWED;
            } else if (session.user.equals(group.owner)) {
                code = ERR_OWNER_QUIT;
            } else {
                group.members.remove(session.user);
                code = 0;
            }
            session.log(session.user + " quit " + groupId + ": " + code);
            batch.result(callback, code);
        }
        batch.flush();
    }

    void createGroup(ImSession session, String type, String name, String groupId, TIMValueCallBack<String> callback) {
        Batch batch = new Batch();
        synchronized (this) {
            String user = session.user;
            if (user == null) {
                batch.fail(callback, ERR_NOT_LOGGED_IN, describe(ERR_NOT_LOGGED_IN));
            } else if (isEmpty(type)) {
                batch.fail(callback, ERR_INVALID, "no group type");
            } else if (!isEmpty(groupId) && groups.containsKey(groupId)) {
                int code = user.equals(groups.get(groupId).owner) ? ERR_ID_YOURS : ERR_ID_TAKEN;
                batch.fail(callback, code, describe(code));
            } else {
                String id = groupId;
                while (isEmpty(id) || groups.containsKey(id)) {
                    id = "@TGS#" + (++lastGroup);
                }
                groups.put(id, new Group(id, type, name, user));
                batch.ok(callback, id);
            }
        }
        batch.flush();
    }

    void dismissGroup(ImSession session, String groupId, TIMCallBack callback) {
        Batch batch = new Batch();
        synchronized (this) {
            batch.result(callback, session.user == null ? ERR_NOT_LOGGED_IN : dismiss(batch, session.user, groupId, true));
        }
        batch.flush();
    }

    private int dismiss(Batch batch, String operator, String groupId, boolean ownerOnly) {
        Group group = groupId == null ? null : groups.get(groupId);
        if (group == null) {
            return ERR_NO_GROUP;
        }
        if (ownerOnly && !operator.equals(group.owner)) {
            return ERR_NOT_ALLOWED;
        }
        groups.remove(groupId);
        TIMMessage message = new TIMMessage();
        message.addElement(new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE,
                groupId, operator, null));
        TIMMessage stored = stamp(message, SYSTEM);
        for (String member : group.members) {
            if (!member.equals(operator)) {
                deliver(batch, member, stored, TIMConversationType.System, SYSTEM);
            }
        }
        return 0;
    }

    void groupInfo(ImSession session, List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfoResult>> callback) {
        Batch batch = new Batch();
        synchronized (this) {
            if (session.user == null) {
                batch.fail(callback, ERR_NOT_LOGGED_IN, describe(ERR_NOT_LOGGED_IN));
            } else if (groupIds == null) {
                batch.fail(callback, ERR_INVALID, "no group ids");
            } else {
                List<TIMGroupDetailInfoResult> results = new ArrayList<>();
                for (String id : groupIds) {
                    Group group = id == null ? null : groups.get(id);
                    // An unknown id gets a result with an empty notification, where the service
                    // reports a failure code in that group's own result.
                    results.add(new TIMGroupDetailInfoResult(group == null ? "" : group.notification));
                }
                batch.ok(callback, results);
            }
        }
        batch.flush();
    }

    void setNotification(ImSession session, String groupId, String notification, TIMCallBack callback) {
        Batch batch = new Batch();
        synchronized (this) {
            int code;
            Group group = groupId == null ? null : groups.get(groupId);
            if (session.user == null) {
                code = ERR_NOT_LOGGED_IN;
            } else if (group == null) {
                code = ERR_NO_GROUP;
            } else if (!session.user.equals(group.owner)) {
                code = ERR_NOT_ALLOWED;
            } else {
                group.notification = notification == null ? "" : notification;
                code = 0;
            }
            batch.result(callback, code);
        }
        batch.flush();
    }

    synchronized String groupName(String groupId) {
        Group group = groupId == null ? null : groups.get(groupId);
        return group == null ? "" : group.name;
    }

    void modifyProfile(ImSession session, Map<String, Object> profile, TIMCallBack callback) {
        Batch batch = new Batch();
        synchronized (this) {
            if (session.user == null) {
                batch.fail(callback, ERR_NOT_LOGGED_IN, describe(ERR_NOT_LOGGED_IN));
            } else if (profile == null || !Set.of(NICK, FACE).containsAll(profile.keySet())) {
                batch.fail(callback, ERR_INVALID, "unknown profile field");
            } else {
                Account account = account(session.user);
                if (profile.containsKey(NICK)) {
                    account.nickName = String.valueOf(profile.get(NICK));
                }
                if (profile.containsKey(FACE)) {
                    account.faceUrl = String.valueOf(profile.get(FACE));
                }
                batch.ok(callback);
            }
        }
        batch.flush();
    }

    void profile(String identifier, TIMValueCallBack<TIMUserProfile> callback) {
        Batch batch = new Batch();
        synchronized (this) {
            if (isEmpty(identifier)) {
                batch.fail(callback, ERR_INVALID, "no sender");
            } else {
                Account account = accounts.get(identifier);
                batch.ok(callback, account == null
                        ? new TIMUserProfile(identifier, "", "")
                        : new TIMUserProfile(identifier, account.nickName, account.faceUrl));
            }
        }
        batch.flush();
    }

    void friends(ImSession session, TIMValueCallBack<List<TIMFriend>> callback) {
        Batch batch = new Batch();
        synchronized (this) {
            if (session.user == null) {
                batch.fail(callback, ERR_NOT_LOGGED_IN, describe(ERR_NOT_LOGGED_IN));
            } else {
                List<TIMFriend> friends = new ArrayList<>();
                for (String id : account(session.user).friends) {
                    friends.add(new TIMFriend(id));
                }
                batch.ok(callback, friends);
            }
        }
        batch.flush();
    }

    void addFriend(ImSession session, String identifier, TIMValueCallBack<TIMFriendResult> callback) {
        Batch batch = new Batch();
        synchronized (this) {
            if (session.user == null) {
                batch.fail(callback, ERR_NOT_LOGGED_IN, describe(ERR_NOT_LOGGED_IN));
            } else if (isEmpty(identifier) || identifier.equals(session.user)) {
                batch.fail(callback, ERR_INVALID, "invalid friend");
            } else {
                account(session.user).friends.add(identifier);
                account(identifier).friends.add(session.user);
                batch.ok(callback, new TIMFriendResult());
            }
        }
        batch.flush();
    }

    // ---------------------------------------------------------------- messages

    void send(ImSession session, TIMConversation conversation, TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        Batch batch = new Batch();
        synchronized (this) {
            String user = session.user;
            int code;
            if (user == null) {
                code = ERR_NOT_LOGGED_IN;
            } else if (conversation.getType() == TIMConversationType.Group) {
                code = routeGroup(batch, user, conversation.getPeer(), message, true);
            } else if (conversation.getType() == TIMConversationType.C2C) {
                code = routeC2C(batch, user, conversation.getPeer(), message);
            } else {
                code = ERR_INVALID;
            }
            session.log(user + " sent to " + conversation + ": " + code);
            if (code == 0) {
                message.conversation = conversation;
                message.self = true;
                batch.ok(callback, message);
            } else {
                batch.fail(callback, code, describe(code));
            }
        }
        batch.flush();
    }

    private int routeGroup(Batch batch, String sender, String groupId, TIMMessage message, boolean membersOnly) {
        Group group = groupId == null ? null : groups.get(groupId);
        if (message == null || message.getElementCount() == 0) {
            return ERR_INVALID;
        }
        if (group == null) {
            return ERR_NO_GROUP;
        }
        if (membersOnly && !group.members.contains(sender)) {
            return ERR_NOT_ALLOWED;
        }
        if (membersOnly && group.muted.contains(sender)) {
            return ERR_MUTED;
        }
        TIMMessage stored = stamp(message, sender);
        // Every group type keeps history here, AVChatRoom included, and nothing expires; the
        // service keeps no roaming history for AVChatRoom groups and keeps other roaming messages
        // only for a set number of days.
        group.history.add(stored);
        for (String member : group.members) {
            if (!member.equals(sender)) {
                deliver(batch, member, stored, TIMConversationType.Group, groupId);
            }
        }
        return 0;
    }

    private int routeC2C(Batch batch, String sender, String to, TIMMessage message) {
        if (message == null || message.getElementCount() == 0 || isEmpty(to)) {
            return ERR_INVALID;
        }
        TIMMessage stored = stamp(message, sender);
        c2cHistory.computeIfAbsent(pair(sender, to), key -> new ArrayList<>()).add(stored);
        account(to);
        if (!to.equals(sender)) {
            deliver(batch, to, stored, TIMConversationType.C2C, sender);
        }
        return 0;
    }

    /** Stamps the sent message and returns the relay's copy of it. */
    private TIMMessage stamp(TIMMessage message, String sender) {
        message.sender = sender;
        // One counter numbers messages across all conversations, so seqs within one group have
        // gaps; the service numbers each group's messages on their own.
        message.seq = ++lastSeq;
        message.msgId = "relay-" + message.seq;
        message.time = System.currentTimeMillis() / 1000;
        return message.viewFor(null, "");
    }

    /** Hands each client logged in as the receiver its own copy, in its own conversation. */
    private void deliver(Batch batch, String receiver, TIMMessage stored, TIMConversationType type, String peer) {
        for (ImSession session : sessions) {
            if (receiver.equals(session.user)) {
                TIMMessage copy = stored.viewFor(session.conversation(type, peer), receiver);
                if (type != TIMConversationType.System && !session.getUserConfig().isAutoReportDisabled()) {
                    ConversationState state = state(receiver, type, peer);
                    state.readSeq = Math.max(state.readSeq, stored.seq);
                }
                batch.work.add(() -> session.dispatch(receiver, copy));
            }
        }
    }

    /** The conversation's history as the relay keeps it, oldest first. */
    private List<TIMMessage> historyOf(String user, TIMConversation conversation) {
        if (conversation.getType() == TIMConversationType.Group) {
            Group group = groups.get(conversation.getPeer());
            return group == null ? Collections.emptyList() : group.history;
        }
        if (conversation.getType() == TIMConversationType.C2C) {
            List<TIMMessage> history = c2cHistory.get(pair(user, conversation.getPeer()));
            return history == null ? Collections.emptyList() : history;
        }
        return Collections.emptyList();
    }

    void history(ImSession session, TIMConversation conversation, int count, TIMMessage last,
                 TIMValueCallBack<List<TIMMessage>> callback) {
        Batch batch = new Batch();
        synchronized (this) {
            String user = session.user;
            if (user == null) {
                batch.fail(callback, ERR_NOT_LOGGED_IN, describe(ERR_NOT_LOGGED_IN));
            } else {
                ConversationState state = existingState(user, conversation);
                long before = last == null || last.seq == 0 ? Long.MAX_VALUE : last.seq;
                List<TIMMessage> history = historyOf(user, conversation);
                List<TIMMessage> page = new ArrayList<>();
                for (int i = history.size() - 1; i >= 0 && page.size() < count; i--) {
                    TIMMessage stored = history.get(i);
                    if (stored.seq < before && (state == null
                            || stored.seq > state.clearedSeq && !state.removed.contains(stored.seq))) {
                        page.add(stored.viewFor(conversation, user));
                    }
                }
                batch.ok(callback, page);
            }
        }
        batch.flush();
    }

    void setRead(ImSession session, TIMConversation conversation, TIMMessage upTo, TIMCallBack callback) {
        Batch batch = new Batch();
        synchronized (this) {
            String user = session.user;
            if (user == null) {
                batch.fail(callback, ERR_NOT_LOGGED_IN, describe(ERR_NOT_LOGGED_IN));
            } else {
                long seq = upTo != null ? upTo.seq : latestSeq(user, conversation);
                ConversationState state = state(user, conversation.getType(), conversation.getPeer());
                state.readSeq = Math.max(state.readSeq, seq);
                batch.ok(callback);
            }
        }
        batch.flush();
    }

    synchronized long unread(ImSession session, TIMConversation conversation) {
        String user = session.user;
        if (user == null) {
            return 0;
        }
        ConversationState state = existingState(user, conversation);
        long count = 0;
        for (TIMMessage stored : historyOf(user, conversation)) {
            if (!stored.sender.equals(user) && (state == null || stored.seq > state.readSeq
                    && stored.seq > state.clearedSeq && !state.removed.contains(stored.seq))) {
                count++;
            }
        }
        return count;
    }

    synchronized TIMMessageDraft draft(ImSession session, TIMConversation conversation) {
        ConversationState state = session.user == null ? null : existingState(session.user, conversation);
        return state == null ? null : state.draft;
    }

    synchronized void setDraft(ImSession session, TIMConversation conversation, TIMMessageDraft draft) {
        if (session.user != null) {
            // Drafts, like the removed-message marks, are kept per account here, so every client
            // logged in as that user sees them; the SDK keeps drafts and local removals on the
            // device.
            state(session.user, conversation.getType(), conversation.getPeer()).draft = draft;
        }
    }

    synchronized boolean remove(ImSession session, TIMConversation conversation, TIMMessage message) {
        if (session.user == null || message.seq == 0) {
            return false;
        }
        return state(session.user, conversation.getType(), conversation.getPeer()).removed.add(message.seq);
    }

    boolean deleteConversation(ImSession session, TIMConversationType type, String peer, boolean withMessages) {
        synchronized (this) {
            if (session.user == null || peer == null || type == null) {
                return false;
            }
            TIMConversation conversation = session.conversation(type, peer);
            ConversationState state = state(session.user, type, peer);
            state.draft = null;
            if (withMessages) {
                long latest = latestSeq(session.user, conversation);
                state.clearedSeq = latest;
                state.readSeq = Math.max(state.readSeq, latest);
            }
            session.forgetConversation(type, peer);
            return true;
        }
    }

    private long latestSeq(String user, TIMConversation conversation) {
        List<TIMMessage> history = historyOf(user, conversation);
        return history.isEmpty() ? 0 : history.get(history.size() - 1).seq;
    }

    private Account account(String identifier) {
        return accounts.computeIfAbsent(identifier, id -> new Account());
    }

    private ConversationState state(String user, TIMConversationType type, String peer) {
        return account(user).conversations.computeIfAbsent(type + "/" + peer, key -> new ConversationState());
    }

    private ConversationState existingState(String user, TIMConversation conversation) {
        Account account = accounts.get(user);
        return account == null ? null
                : account.conversations.get(conversation.getType() + "/" + conversation.getPeer());
    }

    private static String pair(String a, String b) {
        return a.compareTo(b) <= 0 ? a + "\n" + b : b + "\n" + a;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
