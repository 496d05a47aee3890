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

    /** A gift of the catalogue; kind is the list it is offered in (coin, luck, luxurious, special, member, pk). */
    public static class Gift {
        public String id;
        public String name;
        public long price;
        public String kind;

        public Gift(String id, String name, long price, String kind) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.kind = kind;
        }
    }

    /** The gift catalogue the server offers. */
    public final List<Gift> gifts = new ArrayList<>(List.of(
            new Gift("1", "玫瑰", 1, "coin"), new Gift("2", "棒棒糖", 10, "coin"), new Gift("3", "跑车", 1000, "luxurious"),
            new Gift("4", "幸运星", 5, "luck"), new Gift("5", "守护之翼", 520, "special"), new Gift("6", "贵族徽章", 66, "member"),
            new Gift("7", "PK火箭", 99, "pk")));
    /** The click multiples gifts can be sent with. */
    public final List<String> giftMultiples = new ArrayList<>(List.of("1", "10", "66", "99", "188", "520", "1314"));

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
}
