/*
 * The backend replacement's profile endpoints: a user's profile and edit form (with the avatar's
 * multipart upload), homepages, follows and fans, level, an anchor's room lists, password change
 * by SMS code, feedback, titles, identity auth and the anti-addiction record.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class ProfileApi {

    static final int PAGE = 20;
    static final int EXP_PER_LEVEL = 1000;
    /** Coins the anti-addiction record grants, once. */
    static final long ADDICTION_COINS = 100;
    /** The titles there are: id, name, description. */
    static final String[][] TITLES = {{"1", "新星", "注册即可获得"}, {"2", "守护之心", "守护主播满30天"}, {"3", "巅峰王者", "月榜第一"}};
    static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");
    static final Pattern PHONE = Pattern.compile("1\\d{10}");

    static void register(Backend backend) {
        State state = backend.state;

        backend.on("q100/settingcenter", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null || user.token == null || !user.token.equals(request.param("token"))) {
                return backend.fail(401, "登录已失效，请重新登录");
            }
            return backend.ok(userInfo(state, user, null));
        });

        backend.on("q100/homepage", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null) {
                return backend.fail(404, "用户不存在");
            }
            Map<String, Object> info = userInfo(state, user, request.param("muid"));
            State.Room room = state.rooms.get(user.uid);
            if (room != null && room.live) {
                info.put("onLiving", HomeApi.liveModel(state, room, request.param("muid", "")));
            }
            return backend.ok(info);
        });

        backend.on("q100/getMultInfo", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null) {
                return backend.fail(404, "用户不存在");
            }
            State.Profile profile = state.profile(user.uid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("nickname", user.nickname);
            info.put("avatar", user.avatar);
            info.put("sex", profile.sex);
            info.put("sign", profile.sign);
            info.put("age", profile.birthday);
            info.put("province", profile.province);
            info.put("city", profile.city);
            info.put("level", String.valueOf(level(profile)));
            info.put("avatarstatus", 0);
            return backend.ok(info);
        });

        // The edit form, or (multipart) the avatar file.
        backend.on("q100/updateUserInfo", request -> {
            Map<String, byte[]> parts = request.contentType.startsWith("multipart/form-data")
                    ? multipart(request.contentType, request.body) : null;
            String uid = parts == null ? request.param("uid", "") : text(parts.get("uid"));
            State.User user = state.users.get(uid);
            if (user == null) {
                return backend.fail(404, "用户不存在");
            }
            State.Profile profile = state.profile(user.uid);
            if (parts != null) {
                byte[] image = parts.get("avatar");
                if (image == null || image.length == 0) {
                    return backend.fail(1001, "请选择头像");
                }
                profile.avatarImage = image;
                user.avatar = state.origin + "/static/avatar?uid=" + user.uid + "&v=" + image.length + "-" + java.util.Arrays.hashCode(image);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("avatar", user.avatar);
                data.put("avatarstatus", "0");
                return backend.ok(data);
            }
            String nickname = request.param("nickname", "").trim();
            if (nickname.isEmpty()) {
                return backend.fail(1001, "昵称不能为空");
            }
            for (State.User other : state.users.values()) {
                if (other != user && nickname.equals(other.nickname)) {
                    return backend.fail(1002, "昵称已被使用");
                }
            }
            if (request.param("sign", "").length() > 50) {
                return backend.fail(1003, "签名只能50字以内");
            }
            user.nickname = nickname;
            profile.sign = request.param("sign", "");
            profile.birthday = request.param("age", profile.birthday);
            profile.sex = request.param("sex", profile.sex);
            profile.province = request.param("province", profile.province);
            profile.city = request.param("city", profile.city);
            return backend.ok(null);
        });

        backend.on("static/avatar", request -> {
            State.Profile profile = state.profiles.get(request.param("uid", ""));
            if (profile == null || profile.avatarImage == null) {
                return Backend.file("image/png", StartApi.png(0xCCCCCC));
            }
            return Backend.file("image/jpeg", profile.avatarImage);
        });

        backend.on("q100/myconcern", request -> list(backend, users(state, new ArrayList<>(state.followsOf(request.param("uid", ""))),
                request.param("mid")), request.intParam("cpi", 1)));
        backend.on("q100/myfans", request -> list(backend, users(state, state.fansOf(request.param("uid", "")),
                request.param("mid")), request.intParam("cpi", 1)));

        backend.on("q100/ulevel", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null) {
                return backend.fail(404, "用户不存在");
            }
            State.Profile profile = state.profile(user.uid);
            int level = level(profile);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("lev", String.valueOf(level));
            data.put("exp", String.valueOf(profile.exp));
            data.put("nextexp", String.valueOf((long) level * EXP_PER_LEVEL - profile.exp));
            data.put("levelmin", String.valueOf(level));
            data.put("levelmax", String.valueOf(level + 1));
            data.put("avatar", "/avatar?uid=" + user.uid);
            return backend.ok(data);
        });

        // A new password ends every session of the account: the token is renewed.
        backend.on("live/changePasswordBySms", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            String cellphone = request.param("cellphone", "");
            if (user == null || !cellphone.equals(user.cellphone)) {
                return backend.fail(1006, "手机号与绑定手机号不一致");
            }
            if (!state.useSms(request.param("smsId"), cellphone, "3", request.param("smsCode"))) {
                return backend.fail(1003, "验证码错误");
            }
            String password = request.param("password", "");
            if (password.length() < 6) {
                return backend.fail(1004, "密码至少6位");
            }
            user.password = password;
            user.token = java.util.UUID.randomUUID().toString();
            return backend.ok(null);
        });

        backend.on("q101/feedBack", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            String content = request.param("content", "").trim();
            if (user == null || content.isEmpty()) {
                return backend.fail(1001, "反馈内容不能为空");
            }
            state.profile(user.uid).feedback.add(request.param("contact", "") + "\n" + content);
            return backend.ok(null);
        });

        backend.on("Q100/userLabelList", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null) {
                return backend.fail(404, "用户不存在");
            }
            State.Profile profile = titled(state, user);
            List<Map<String, Object>> titles = new ArrayList<>();
            for (String[] title : TITLES) {
                int lid = Integer.parseInt(title[0]);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("lid", lid);
                item.put("title", title[1]);
                item.put("desc", title[2]);
                item.put("avatar", state.origin + "/static/title?lid=" + lid);
                item.put("periods", "");
                item.put("periods_text", "永久");
                item.put("is_get", profile.titles.contains(lid) ? 1 : 0);
                item.put("is_use", profile.titleInUse == lid ? 1 : 0);
                titles.add(item);
            }
            return backend.ok(titles);
        });

        backend.on("Q100/useLabel", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null) {
                return backend.fail(404, "用户不存在");
            }
            State.Profile profile = titled(state, user);
            int lid = request.intParam("lid", 0);
            if (!profile.titles.contains(lid)) {
                return backend.fail(1007, "未获得该称号");
            }
            if (request.intParam("is_cancel", 0) == 1) {
                if (profile.titleInUse == lid) {
                    profile.titleInUse = 0;
                }
            } else {
                profile.titleInUse = lid;
            }
            return backend.ok(null);
        });

        // Identity auth for anchors: the record waits for review (authstatus 2).
        backend.on("Openauth/cardRecognition", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null) {
                return backend.fail(404, "用户不存在");
            }
            State.Profile profile = state.profile(user.uid);
            if (profile.authstatus != 0) {
                return backend.fail(1008, "已提交过认证");
            }
            if (!ID_CARD.matcher(request.param("cardId", "")).matches()) {
                return backend.fail(1009, "身份证号格式错误");
            }
            profile.realName = request.param("name", "");
            profile.idCard = request.param("cardId", "");
            profile.authstatus = 2;
            return backend.ok(null);
        });

        backend.on("live/userAuthInfo", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null) {
                return backend.fail(404, "用户不存在");
            }
            boolean done = state.profile(user.uid).addictionAuth;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_auth", done ? "1" : "0");
            data.put("is_new", done ? "0" : "1");
            data.put("send_coin", String.valueOf(ADDICTION_COINS));
            return backend.ok(data);
        });

        // The anti-addiction record; the first one grants the coins.
        backend.on("Openauth/userCardRecognition", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null) {
                return backend.fail(404, "用户不存在");
            }
            State.Profile profile = state.profile(user.uid);
            if (!ID_CARD.matcher(request.param("cardId", "")).matches()) {
                return backend.fail(1009, "身份证号格式错误");
            }
            if (!profile.addictionAuth) {
                profile.addictionAuth = true;
                profile.realName = request.param("name", "");
                profile.idCard = request.param("cardId", "");
                user.coins += ADDICTION_COINS;
            }
            return backend.ok(null);
        });
    }

    static int level(State.Profile profile) {
        return (int) (profile.exp / EXP_PER_LEVEL) + 1;
    }

    /** Every user holds the first title from the start. */
    static State.Profile titled(State state, State.User user) {
        State.Profile profile = state.profile(user.uid);
        profile.titles.add(1);
        return profile;
    }

    /** A user as the profile screens read one; viewer, when given, is who looks (for myconcern). */
    static Map<String, Object> userInfo(State state, State.User user, String viewer) {
        State.Profile profile = state.profile(user.uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", Integer.parseInt(user.uid));
        info.put("nickname", user.nickname);
        info.put("avatar", user.avatar);
        info.put("sex", profile.sex);
        info.put("sign", profile.sign);
        info.put("cellphone", user.cellphone);
        info.put("level", String.valueOf(level(profile)));
        info.put("coin", String.valueOf(user.coins));
        info.put("concern", String.valueOf(state.followsOf(user.uid).size()));
        info.put("fans", String.valueOf(state.fansOf(user.uid).size()));
        info.put("authstatus", profile.authstatus);
        info.put("authName", profile.authstatus == 1 ? "已认证" : profile.authstatus == 2 ? "认证审核中" : "未认证");
        info.put("avatarstatus", 0);
        info.put("vip_level", "0");
        info.put("invester", new ArrayList<>());
        info.put("myconcern", viewer != null && state.followsOf(viewer).contains(user.uid));
        return info;
    }

    /** The users of these uids as list rows, with whether the viewer follows each. */
    static List<Map<String, Object>> users(State state, List<String> uids, String viewer) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String uid : uids) {
            State.User user = state.users.get(uid);
            if (user == null) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", user.uid);
            row.put("nickname", user.nickname);
            row.put("avatar", user.avatar);
            row.put("sign", state.profile(uid).sign);
            row.put("vip_level", "");
            row.put("follow", viewer != null && state.followsOf(viewer).contains(uid));
            rows.add(row);
        }
        return rows;
    }

    /** One page (from 1) of rows, with npi the next page or -1 after the last. */
    static Backend.Reply list(Backend backend, List<?> rows, int page) {
        int from = Math.min(rows.size(), (Math.max(page, 1) - 1) * PAGE);
        int to = Math.min(rows.size(), from + PAGE);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", Backend.OK);
        json.put("msg", "");
        json.put("message", "");
        json.put("data", rows.subList(from, to));
        json.put("npi", to < rows.size() ? page + 1 : -1);
        return Backend.file("application/json; charset=utf-8", backend.gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** get, add or del on one of an anchor's room lists; only the anchor or a room admin (not for "admin") may change it. */
    static Backend.Reply roomList(Backend backend, Backend.Request request, String anchor, String name, String target) {
        State state = backend.state;
        Map<String, Long> list = state.roomList(anchor, name);
        String type = request.param("type", "get");
        if ("get".equals(type)) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, Long> entry : list.entrySet()) {
                State.User user = state.users.get(entry.getKey());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", entry.getKey());
                row.put("nickname", user == null ? "" : user.nickname);
                row.put("avatar", user == null ? "" : user.avatar);
                row.put("join_time", String.valueOf(entry.getValue()));
                rows.add(row);
            }
            return list(backend, rows, request.intParam("cpi", 1));
        }
        String actor = request.param("uid", "");
        if (!actor.equals(anchor) && ("admin".equals(name) || !state.roomList(anchor, "admin").containsKey(actor))) {
            return backend.fail(1010, "没有管理权限");
        }
        if (!state.users.containsKey(target) || target.equals(anchor)) {
            return backend.fail(404, "用户不存在");
        }
        if ("add".equals(type)) {
            list.put(target, System.currentTimeMillis() / 1000);
        } else if ("del".equals(type)) {
            list.remove(target);
        } else {
            return backend.fail(1001, "参数错误");
        }
        return backend.ok(null);
    }

    static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String boundary = contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            java.util.regex.Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                int contentEnd = next - 2; // the CRLF before the delimiter
                parts.put(name.group(1), java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, contentEnd)));
            }
            at = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
