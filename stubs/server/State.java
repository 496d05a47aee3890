/*
 * The backend replacement's in-memory state: what the server holds between requests.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

    /** This server's own origin, handed out as every host in the host config. */
    public String origin;

    public final Map<String, User> users = new LinkedHashMap<>();
    private int nextUid = 10001;

    /** The boot (splash) image the server offers, and where a tap on it leads. */
    public String bootTitle = "欢迎";
    public String bootHref = "/web/welcome";

    /** The newest app version the server offers: code, download path and update type (0 none, 1 forced, 2 optional). */
    public String versionCode = "11311";
    public String versionUrl = "/static/app.apk";
    public String versionType = "0";
    public String versionNote = "";

    public static class User {
        public String uid;
        public String cellphone;
        public String password;
        public String nickname;
        public String avatar = "";
        public String token;
        /** Coins are only ever granted by the server's own state; nothing is bought here. */
        public long coins;
    }

    public User userByPhone(String cellphone) {
        for (User user : users.values()) {
            if (cellphone != null && cellphone.equals(user.cellphone)) {
                return user;
            }
        }
        return null;
    }

    /** The user whose token this is, or null. */
    public User userByToken(String token) {
        for (User user : users.values()) {
            if (token != null && token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    public User newUser(String cellphone, String nickname) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.cellphone = cellphone;
        user.nickname = nickname;
        user.token = java.util.UUID.randomUUID().toString();
        users.put(user.uid, user);
        return user;
    }

    /** Rooms by room id (the anchor's uid, as the app takes it): anchors who go live add theirs. */
    public final Map<String, Room> rooms = new LinkedHashMap<>();
    /** Gifts sent, in order; the rankings follow from them. */
    public final List<Gift> gifts = new ArrayList<>();
    /** Follows: a user's uid to the uids that user follows. */
    public final Map<String, Set<String>> follows = new LinkedHashMap<>();

    public static class Room {
        public String rid;
        /** The anchor. */
        public String uid;
        public String title = "";
        public String cover = "";
        /** Empty for an open room. */
        public String password = "";
        /** The list the room shows in besides hot and new: "cy" talent, "lt" chat, or "". */
        public String category = "";
        public String address = "";
        /** The anchor this room is in a PK with, "0" when none. */
        public String pkUid = "0";
        public boolean live;
        public long startedAt;
        public long watchCount;
        public final Set<String> blacklist = new LinkedHashSet<>();
    }

    public static class Gift {
        public String from;
        public String to;
        public String giftId;
        public int count;
        /** What the gifts cost the sender, all together. */
        public long coins;
        public long time = System.currentTimeMillis();
    }

    public Set<String> followsOf(String uid) {
        return follows.computeIfAbsent(uid, key -> new LinkedHashSet<>());
    }
}
