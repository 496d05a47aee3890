/*
 * The backend replacement's in-memory state: what the server holds between requests.
 */
package server;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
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
        /** The uids this user follows. */
        public final Set<String> following = new LinkedHashSet<>();
        /** A super manager (超管): may mute site-wide and ban accounts from any room. */
        public boolean superManager;
        /** Muted site-wide by a super manager. */
        public boolean globalMuted;
        /** Banned from logging in by a super manager (/q101/setnologin). */
        public boolean noLogin;
    }

    /** Live rooms by id; a room's id is its anchor's uid, which the app uses as avRoomId and chatRoomId. */
    public final Map<String, Room> rooms = new LinkedHashMap<>();

    public static class Room {
        public String id;
        public String anchorUid;
        public String title;
        public String cover = "";
        /** The room's IM group is the IM prefix plus this id (ImPush.openRoom). */
        public String chatRoomId;
        /** The stream the anchor pushes (com.tencent.rtmp.LiveStreams): the last segment of the push and play URLs. */
        public String stream;
        /** "" or the password of a password room. */
        public String password = "";
        public boolean live;
        /** Viewers in the room now, in order of entering. */
        public final Set<String> viewers = new LinkedHashSet<>();
        public final Set<String> managers = new LinkedHashSet<>();
        public final Set<String> muted = new LinkedHashSet<>();
        public final Set<String> blacklist = new LinkedHashSet<>();
    }

    /** Opens a room record for the anchor (its IM group is made apart, see ImPush.openRoom). */
    public Room newRoom(User anchor, String title) {
        Room room = new Room();
        room.id = anchor.uid;
        room.anchorUid = anchor.uid;
        room.chatRoomId = anchor.uid;
        room.title = title;
        room.stream = "stream" + anchor.uid;
        rooms.put(room.id, room);
        return room;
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
}
