/*
 * The backend replacement's in-memory state: what the server holds between requests.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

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
