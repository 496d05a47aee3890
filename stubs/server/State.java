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

    /** Shares of rooms counted per sharer uid (q101/sharecallback). */
    public final Map<String, Integer> shares = new LinkedHashMap<>();

    public static class User {
        public String uid;
        public String cellphone;
        public String password;
        public String nickname;
        public String avatar = "";
        public String token;
        /** Coins are only ever granted by the server's own state; nothing is bought here. */
        public long coins;
        /** A super manager (超管): may mute site-wide and ban accounts from any room. */
        public boolean superManager;
        /** Muted site-wide by a super manager. */
        public boolean globalMuted;
        /** Banned from logging in by a super manager (/q101/setnologin). */
        public boolean noLogin;
    }

    /** Every gift sent, in order: the anchors' takings and the gift rankings follow from it. */
    public final List<GiftRecord> gifts = new ArrayList<>();

    public static class GiftRecord {
        public String senderUid;
        public String anchorUid;
        public String giftId;
        public int count;
        /** What the gift is worth: the coins it took from the sender (a backpack item's value when sent from the backpack). */
        public long coins;
        /** The anchor's share of it, credited to the anchor: the gift's charge_assign percent of its worth (none for the free gift). */
        public double share;
        public long time;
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
        /** The viewer linked by mic with the anchor (PkApi), "0" when none. */
        public String linkMicUid = "0";
        public boolean live;
        /** The room's IM group is the IM prefix plus this id (ImPush.openRoom). */
        public String chatRoomId;
        /** The stream the anchor pushes (com.tencent.rtmp.LiveStreams): the last segment of the push and play URLs. */
        public String stream;
        public long startedAt;
        public long watchCount;
        /** The anchor's room lists (State.roomList): blacklist, mutes ("nowords") and managers ("admin"). */
        public Map<String, Long> blacklist;
        /** Viewers in the room now, in order of entering. */
        public final Set<String> viewers = new LinkedHashSet<>();
        public Map<String, Long> managers;
        public Map<String, Long> muted;
    }

    /** Opens a room record for the anchor (its IM group is made apart, see ImPush.openRoom). */
    public Room newRoom(User anchor, String title) {
        Room room = new Room();
        room.rid = anchor.uid;
        room.uid = anchor.uid;
        room.chatRoomId = anchor.uid;
        room.title = title;
        room.stream = "stream" + anchor.uid;
        room.blacklist = roomList(anchor.uid, "blacklist");
        room.muted = roomList(anchor.uid, "nowords");
        room.managers = roomList(anchor.uid, "admin");
        rooms.put(room.rid, room);
        return room;
    }

    public Set<String> followsOf(String uid) {
        return follows.computeIfAbsent(uid, key -> new LinkedHashSet<>());
    }

    /** The uids following this user, in the order they followed. */
    public List<String> fansOf(String uid) {
        List<String> fans = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : follows.entrySet()) {
            if (entry.getValue().contains(uid)) {
                fans.add(entry.getKey());
            }
        }
        return fans;
    }

    /** Each user's profile beyond the account (ProfileApi), by uid. */
    public final Map<String, Profile> profiles = new LinkedHashMap<>();

    public Profile profile(String uid) {
        return profiles.computeIfAbsent(uid, k -> new Profile());
    }

    public static class Profile {
        public String sex = "1";
        public String sign = "";
        public String birthday = "";
        public String province = "";
        public String city = "";
        /** The uploaded avatar's bytes, served under /static/avatar/. */
        public byte[] avatarImage;
        public long exp;
        /** Titles (label ids) the user holds, and the one worn (0 none). */
        public final Set<Integer> titles = new LinkedHashSet<>();
        public int titleInUse;
        /** Identity auth for going live: 0 none, 1 approved, 2 under review; with what was sent. */
        public int authstatus;
        public String realName = "";
        public String idCard = "";
        /** The anti-addiction real-name record, sent once. */
        public boolean addictionAuth;
        public final List<String> feedback = new ArrayList<>();
    }

    /** An anchor's room lists: "blacklist", "nowords" or "admin", each a uid to the time added (seconds). */
    public final Map<String, Map<String, Map<String, Long>>> roomLists = new LinkedHashMap<>();

    public Map<String, Long> roomList(String anchorUid, String list) {
        return roomLists.computeIfAbsent(anchorUid, k -> new LinkedHashMap<>())
                .computeIfAbsent(list, k -> new LinkedHashMap<>());
    }

    /** An SMS code the server sent: to which phone and for what (type 2 login, 3 password change). */
    public static class Sms {
        public String smsId;
        public String cellphone;
        public String type;
        public String code;
    }

    public final Map<String, Sms> sms = new LinkedHashMap<>();
    private final java.util.Random smsCodes = new java.util.Random();

    /** Makes a new code for the phone and logs it, as the SMS a person running the app would get. */
    public Sms sendSms(String cellphone, String type) {
        Sms sent = new Sms();
        sent.smsId = java.util.UUID.randomUUID().toString();
        sent.cellphone = cellphone;
        sent.type = type;
        sent.code = String.format("%06d", smsCodes.nextInt(1_000_000));
        sms.put(sent.smsId, sent);
        System.out.println("[backend] SMS code for " + cellphone + ": " + sent.code);
        return sent;
    }

    /** True if the code is the one sent under smsId to this phone for this purpose; a code serves once. */
    public boolean useSms(String smsId, String cellphone, String type, String code) {
        Sms sent = smsId == null ? null : sms.get(smsId);
        if (sent == null || !sent.cellphone.equals(cellphone) || !sent.type.equals(type) || !sent.code.equals(code)) {
            return false;
        }
        sms.remove(smsId);
        return true;
    }

    /** Announcements shown to every user in the main screen's session, newest last. */
    public final List<String> announcements = new ArrayList<>();
    /** The current activity notice (title, image, page); page "" when there is none. */
    public String activityTitle = "";
    public String activityImg = "";
    public String activityUrl = "";
    /** Server switches by position (q100/switchs), off unless set. */
    public final Map<String, Boolean> switches = new LinkedHashMap<>();
    /** The platform's own accounts, exempt from the emulator check (v1/q190/getAndroidSelfUid). */
    public final Set<String> selfUids = new LinkedHashSet<>();
    /** How long a PK's gift round and its punishment stage last, in seconds (PkApi). */
    public int pkSeconds = 300;
    public int pkPunishSeconds = 60;

    /** Anchors' fans groups by anchor uid (FansApi); the room info shows their name, size and the pollen in the room. */
    public final Map<String, FansGroup> fansGroups = new LinkedHashMap<>();

    public FansGroup fansGroup(String anchorUid) {
        return fansGroups.computeIfAbsent(anchorUid, k -> new FansGroup());
    }

    public static class FansGroup {
        public String name = "铁粉";
        /** Members by uid, in order of joining; a member whose card expired is no fan until it is renewed. */
        public final Map<String, Fan> fans = new LinkedHashMap<>();
        /** Pollen dropped in the anchor's room and not yet collected. */
        public int pollen;
        public long lastPollenDrop;
        /** Renames in the month named (yyyy-MM). */
        public String renameMonth = "";
        public int renames;
        /** Weekly new-fans reward levels claimed, by week start (yyyy-MM-dd). */
        public final Map<String, Set<Integer>> rewardsClaimed = new LinkedHashMap<>();
    }

    public static class Fan {
        public long joinedAt;
        /** The fan card runs until then (ms). */
        public long expireAt;
        /** 应援值: what check-ins and gifts added. */
        public int assistance;
        /** Pollen the fan collected. */
        public int pollen;
        /** The last day checked in (yyyy-MM-dd), the rank that day, the days in a row. */
        public String signDay = "";
        public int signRank;
        public int continuity;
        /** Muted in the fans chat room by the anchor. */
        public boolean muted;
    }
}
