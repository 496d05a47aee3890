/*
 * The backend replacement's going-live endpoints for anchors: the identity-auth check, the anchor's
 * room (avroom), start live (the room turns live in State.rooms, its IM group opens, the push URL is
 * handed out), end live (the room goes off air, its group closes, the counts come back), the end
 * screen's QR code, the anchor announcements and the cover picture's upload. The JSON calls carry
 * a body signed as the app's RoomServiceExt signs it (MD5 of the sorted key=value pairs without
 * _sign) with the user's token.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LiveApi {

    /** What an anchor was on air for today: seconds and the share of gifts gained. */
    private static class Day {
        LocalDate date = LocalDate.now();
        long seconds;
        double gain;
    }

    private final Backend backend;
    private final State state;
    /** The texts shown to an anchor before going live, newest first. */
    final List<String> announcements = new ArrayList<>();
    /** The anchor's share of the gifts received (HomeApi.received) when the live began, by room id. */
    private final Map<String, Double> receivedAtStart = new LinkedHashMap<>();
    private final Map<String, Day> days = new LinkedHashMap<>();
    /** The pictures uploaded (an anchor's cover), by id. */
    private final Map<String, byte[]> uploads = new LinkedHashMap<>();

    private LiveApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        announcements.add("开播请遵守平台直播规范，文明直播");
    }

    static void register(Backend backend) {
        LiveApi api = new LiveApi(backend);
        backend.on("q100/getAuthInfo", api::authInfo);
        backend.on("live/avroom", api::avRoom);
        backend.on("live/startlive", api::startLive);
        backend.on("slive/mypushurl", api::pushUrl);
        backend.on("live/endlive", api::endLive);
        backend.on("live/getQrCodeImage", api::qrCode);
        backend.on("live/qrcode.png", request -> Backend.file("image/png", StartApi.png(0x000000)));
        backend.on("q100/anchorannounce", request -> backend.ok(api.announcements));
        backend.on("q100/uploadimg", api::uploadImage);
        backend.on("static/upload", request -> {
            byte[] image = api.uploads.get(request.param("id", ""));
            return image == null ? backend.fail(404, "图片不存在") : Backend.file("image/jpeg", image);
        });
    }

    private Backend.Reply authInfo(Backend.Request request) {
        State.User user = state.users.get(request.param("uid", ""));
        if (user == null) {
            return backend.fail(404, "用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authstatus", String.valueOf(state.profile(user.uid).authstatus));
        return backend.ok(data);
    }

    /** The anchor's room, made on the first call; only an anchor with identity auth (approved or under review) has one. */
    private Backend.Reply avRoom(Backend.Request request) throws Exception {
        Map<String, String> body = signedBody(request);
        State.User user = body == null ? null : state.users.get(body.get("uid"));
        if (user == null) {
            return backend.fail(1001, "登录信息已失效，请重新登录");
        }
        if (state.profile(user.uid).authstatus == 0) {
            return backend.fail(1010, "请先完成实名认证");
        }
        State.Room room = state.rooms.get(user.uid);
        if (room == null) {
            room = state.newRoom(user, "");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("avRoomId", room.rid);
        return backend.ok(data);
    }

    /** A picture from the app (the cover before going live, form part "file"): its address comes back as the message. */
    private Backend.Reply uploadImage(Backend.Request request) {
        Map<String, byte[]> parts = request.contentType.startsWith("multipart/form-data")
                ? ProfileApi.multipart(request.contentType, request.body) : Map.of();
        if (state.users.get(ProfileApi.text(parts.get("uid"))) == null) {
            return backend.fail(1001, "登录信息已失效，请重新登录");
        }
        byte[] image = parts.get("file");
        if (image == null || image.length == 0) {
            return backend.fail(1001, "请选择图片");
        }
        String id = String.valueOf(uploads.size() + 1);
        uploads.put(id, image);
        String url = state.origin + "/static/upload?id=" + id;
        return backend.envelope(Backend.OK, url, url);
    }

    private Backend.Reply startLive(Backend.Request request) throws Exception {
        Map<String, String> body = signedBody(request);
        State.User user = body == null ? null : state.users.get(body.get("uid"));
        if (user == null) {
            return backend.fail(1001, "登录信息已失效，请重新登录");
        }
        State.Room room = state.rooms.get(body.getOrDefault("avRoomId", ""));
        if (room == null || !room.uid.equals(user.uid)) {
            return backend.fail(1011, "直播间不存在");
        }
        String password = body.getOrDefault("room_password", "");
        if (!password.isEmpty() && !password.matches("\\d{6}")) {
            return backend.fail(1012, "请设置6位数字房间密码");
        }
        // The title is kept as sent, an empty one too (the app sends what the anchor typed).
        room.title = body.getOrDefault("title", "");
        room.cover = body.getOrDefault("cover", "");
        room.password = password;
        room.live = true;
        ImPush.openRoom(room.chatRoomId, user.uid);
        double received = HomeApi.received(state, user.uid, 0);
        receivedAtStart.put(room.rid, received);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rid", Integer.parseInt(room.rid));
        data.put("steamurl", RoomApi.playUrls(state, room));
        data.put("star", "0");
        data.put("accumulate_points", String.valueOf(received));
        data.put("luckcoin", "0");
        data.put("remind", 0);
        data.put("rmorder", liveRank(room));
        // The top bar's "today's reward": what the anchor has gained on air today.
        Map<String, Object> goddess = new LinkedHashMap<>();
        goddess.put("goddess_price", String.valueOf(today(user.uid).gain));
        data.put("goddess", goddess);
        return backend.ok(data);
    }

    private Backend.Reply pushUrl(Backend.Request request) throws Exception {
        Map<String, String> body = signedBody(request);
        State.User user = body == null ? null : state.users.get(body.get("uid"));
        if (user == null) {
            return backend.fail(1001, "登录信息已失效，请重新登录");
        }
        State.Room room = state.rooms.get(user.uid);
        for (State.Room linked : state.rooms.values()) {
            if (linked.live && user.uid.equals(linked.linkMicUid) && (room == null || !room.live)) {
                // A viewer linked by mic pushes a stream of its own (PkApi).
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("pushUrl", "rtmp://" + host() + "/live/" + PkApi.linkStream(user.uid));
                data.put("playUrl", state.origin + "/live/" + PkApi.linkStream(user.uid) + ".flv");
                return backend.ok(data);
            }
        }
        if (room == null || !room.live) {
            return backend.fail(1013, "未开播");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pushUrl", "rtmp://" + host() + "/live/" + room.stream);
        data.put("playUrl", RoomApi.playUrls(state, room).get(1));
        return backend.ok(data);
    }

    /** Ends the anchor's live: off air, the viewers told, the group closed; the reply has the live's counts and today's totals. */
    private Backend.Reply endLive(Backend.Request request) throws Exception {
        Map<String, String> body = signedBody(request);
        State.User user = body == null ? null : state.users.get(body.get("uid"));
        if (user == null) {
            return backend.fail(1001, "登录信息已失效，请重新登录");
        }
        State.Room room = state.rooms.get(user.uid);
        if (room == null || !room.live) {
            return backend.fail(1013, "未开播");
        }
        room.live = false;
        Map<String, Object> offline = new LinkedHashMap<>();
        offline.put("uid", ImPush.imId(user.uid));
        ImPush.roomNotice(room.chatRoomId, "normal_endLive", offline);
        ImPush.closeRoom(room.chatRoomId);

        long seconds = count(body.get("timeSpan"));
        double received = HomeApi.received(state, user.uid, 0);
        double gain = received - receivedAtStart.getOrDefault(room.rid, received);
        Day day = today(user.uid);
        day.seconds += seconds;
        day.gain += gain;

        Map<String, Object> host = new LinkedHashMap<>();
        host.put("uid", user.uid);
        host.put("username", user.nickname);
        host.put("avatar", user.avatar);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("host", host);
        record.put("avRoomId", room.rid);
        record.put("chatRoomId", room.chatRoomId);
        record.put("title", room.title);
        record.put("cover", room.cover);
        record.put("watchCount", count(body.get("watchCount")));
        record.put("admireCount", count(body.get("admireCount")));
        record.put("timeSpan", seconds);
        record.put("room_password", room.password);
        record.put("steamurl", RoomApi.playUrls(state, room));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("record", record);
        data.put("currentLiveGain", String.valueOf(gain));
        data.put("todayGain", String.valueOf(day.gain));
        data.put("todayTimeSpan", String.valueOf(day.seconds));
        return backend.ok(data);
    }

    private Day today(String uid) {
        Day day = days.get(uid);
        if (day == null || !day.date.equals(LocalDate.now())) {
            day = new Day();
            days.put(uid, day);
        }
        return day;
    }

    /** The anchor's share QR code, as an image the server serves. */
    private Backend.Reply qrCode(Backend.Request request) {
        State.User user = state.users.get(request.param("uid", ""));
        if (user == null) {
            return backend.fail(404, "用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ercode_image", state.origin + "/live/qrcode.png?uid=" + user.uid);
        return backend.ok(data);
    }

    private String host() {
        return state.origin.replaceFirst("^https?://", "");
    }

    /** The room's place among the rooms on air, in the order they went live (1 is first). */
    private int liveRank(State.Room room) {
        int rank = 0;
        for (State.Room each : state.rooms.values()) {
            if (each.live) {
                rank++;
            }
            if (each == room) {
                break;
            }
        }
        return rank;
    }

    private static long count(String value) {
        try {
            return Math.max(0, Long.parseLong(value == null ? "" : value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The JSON body's fields if its _sign is the MD5 of the other fields sorted by key and joined as
     * key=value&amp;... and its token is the uid's; null otherwise.
     */
    Map<String, String> signedBody(Backend.Request request) throws Exception {
        Map<String, String> body = signedFields(request);
        State.User user = body == null ? null : state.users.get(body.get("uid"));
        if (user == null || user.token == null || !user.token.equals(body.get("token"))) {
            return null;
        }
        return body;
    }

    /** The JSON body's fields if its _sign is the MD5 of the other fields sorted by key and joined as key=value&amp;...; null otherwise. */
    static Map<String, String> signedFields(Backend.Request request) throws Exception {
        Map<String, String> body = new Gson().fromJson(new String(request.body, StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() {
                }.getType());
        if (body == null) {
            return null;
        }
        String sign = body.remove("_sign");
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(body).entrySet()) {
            if (joined.length() > 0) {
                joined.append('&');
            }
            joined.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02x", b));
        }
        return md5.toString().equals(sign) ? body : null;
    }
}
