/*
 * The backend replacement's account endpoints: SMS codes, login by code or password (a new phone
 * number logging in by code opens an account), one-key and QQ/WeChat login, and the login model it
 * hands back for a user. Each login gives the account a new token, which the session's later calls
 * carry.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class LoginApi {

    static final Pattern PHONE = Pattern.compile("1\\d{10}");
    static final String LOGIN_SMS = "2";

    static void register(Backend backend) {
        State state = backend.state;
        // QQ/WeChat accounts: "referer:open id" to uid.
        Map<String, String> openIds = new LinkedHashMap<>();

        // Codes for login (type 2) and, to the account's own phone, for a password change (type 3).
        backend.on("live/sendSmsOverseas", request -> {
            String cellphone = request.param("cellphone", "");
            String type = request.param("type", "");
            if (!PHONE.matcher(cellphone).matches()) {
                return backend.fail(1001, "请输入正确手机号码");
            }
            if ("3".equals(type)) {
                State.User user = state.users.get(request.param("uid", ""));
                if (user == null || !cellphone.equals(user.cellphone)) {
                    return backend.fail(1006, "手机号与绑定手机号不一致");
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("smsId", state.sendSms(cellphone, type).smsId);
            return backend.ok(data);
        });

        // By SMS code (cellphone, code, cid = smsId) or by password (account, password); a wrong
        // code or password is refused with the server's code.
        backend.on("live/login", request -> {
            State.User user;
            if (request.param("code") != null) {
                String cellphone = request.param("cellphone", "");
                if (!state.useSms(request.param("cid"), cellphone, LOGIN_SMS, request.param("code"))) {
                    return backend.fail(1003, "验证码错误");
                }
                user = state.userByPhone(cellphone);
                if (user == null) {
                    user = state.newUser(cellphone, "用户" + cellphone.substring(7));
                }
            } else {
                user = state.userByPhone(request.param("account"));
                if (user == null || user.password == null || !user.password.equals(request.param("password"))) {
                    return backend.fail(1002, "账号或密码错误");
                }
            }
            user.token = UUID.randomUUID().toString();
            return backend.ok(loginModel(user));
        });

        // One-key login trades a carrier token; this server has no carrier gateway, so none is valid.
        backend.on("live/syloginv2", request -> backend.fail(1007, "一键登录失败，请使用其他方式登录"));

        backend.on("live/openclientlogin", request -> {
            String referer = request.param("referer", "");
            String openId = request.param("token", "");
            if (!("qq".equals(referer) || "weixin".equals(referer)) || openId.isEmpty()) {
                return backend.fail(1008, "授权信息无效");
            }
            State.User user = state.users.get(openIds.getOrDefault(referer + ":" + openId, ""));
            if (user == null) {
                user = state.newUser(null, request.param("nickname", referer + "用户"));
                user.avatar = request.param("headimgurl", "");
                openIds.put(referer + ":" + openId, user.uid);
            }
            user.token = UUID.randomUUID().toString();
            return backend.ok(loginModel(user));
        });
    }

    /** The user whose uid and token these are, or null when the token is not the account's current one. */
    public static State.User session(State state, Backend.Request request) {
        State.User user = state.users.get(request.param("uid", ""));
        return user != null && user.token != null && user.token.equals(request.param("token")) ? user : null;
    }

    /**
     * Ends a user's session from the server's side: the token stops working and the app is told
     * through the IM big group (type "0" a ban, "2" sent offline).
     */
    public static void forceOffline(State state, String uid, String type, String contents) {
        state.users.get(uid).token = null;
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("uid", ImPush.imId(uid));
        body.put("type", type);
        body.put("contents", contents);
        ImPush.broadcast("normal_forceOffline", body);
    }

    public static Map<String, Object> loginModel(State.User user) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("uid", user.uid);
        model.put("nickname", user.nickname);
        model.put("cellphone", user.cellphone);
        model.put("avatar", user.avatar);
        model.put("token", user.token);
        model.put("level", "1");
        model.put("sex", "1");
        model.put("age", "18");
        // The sig is the session token behind a fixed prefix, not a UserSig signed with the app's
        // secret key as Tencent IM issues and checks for a login.
        model.put("sig", "usersig-" + user.token);
        model.put("auth", false);
        model.put("havesendgrab", "0");
        return model;
    }
}
