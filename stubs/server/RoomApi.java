/*
 * The backend replacement's live-room endpoints for viewers: entering and leaving a room, what the
 * room shows on entering (room info, prices, banners, members), following the anchor, paid danmaku,
 * a user's card, report, share, and the admin tools on the card. Rooms live in State.rooms (other
 * areas list them and go live in them); what the server sends to a room goes through ImPush.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomApi {

    /** Members per page of /live/roommember. */
    static final int MEMBERS_PAGE = 20;
    /** Prices of the props bought with /q100/useprop, in coins. */
    static final Map<String, Long> PRICES = new LinkedHashMap<>();

    static {
        PRICES.put("barrage", 10L);
        PRICES.put("broadcast", 100L);
        PRICES.put("transfer", 0L);
    }

    private final Backend backend;
    private final State state;
    /** Watch tasks (600 / 1800 seconds) each user has reported. */
    private final Map<String, Set<String>> watchTasks = new LinkedHashMap<>();
    /** Reports made: reported uid, reporter, reason. */
    final List<String[]> reports = new ArrayList<>();
    /** Shares made: room, sharer, share type. */
    final List<String[]> shares = new ArrayList<>();

    private RoomApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
    }

    static void register(Backend backend) {
        RoomApi api = new RoomApi(backend);
        api.seed();
        backend.on("live/enterroom", api::enterRoom);
        backend.on("live/outroom", api::outRoom);
        backend.on("q130/userwatchtask", api::watchTask);
        backend.on("q130/suspendtimer", request -> backend.ok(null));
        backend.on("live/getRoomInfo", api::roomInfo);
        backend.on("q100/allprice", api::allPrice);
        backend.on("q100/enterh5after", api::afterH5);
        backend.on("live/userAuthInfo", api::userAuthInfo);
        backend.on("q100/roomLunbo", request -> api.list(new ArrayList<>(), -1, null));
        backend.on("live/roommember", api::roomMember);
        backend.on("q100/follow", api::follow);
        backend.on("q100/useprop", api::useProp);
    }

    /** The server's first room: an anchor on air in a room of her own. */
    private void seed() {
        State.User anchor = state.newUser("13900000001", "小美");
        anchor.password = "anchor1";
        State.Room room = state.newRoom(anchor, "小美的直播间");
        room.live = true;
        ImPush.openRoom(room.chatRoomId, anchor.uid);
    }

    /** The room as the app's LiveModel has it (lists, the viewer's extras). */
    public static Map<String, Object> liveModel(State state, State.Room room) {
        State.User anchor = state.users.get(room.uid);
        Map<String, Object> host = new LinkedHashMap<>();
        host.put("uid", anchor.uid);
        host.put("username", anchor.nickname);
        host.put("avatar", anchor.avatar);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("rid", room.rid);
        model.put("title", room.title);
        model.put("cover", room.cover);
        model.put("host", host);
        model.put("chatRoomId", room.chatRoomId);
        model.put("avRoomId", room.rid);
        model.put("watchCount", room.viewers.size());
        model.put("steamurl", playUrls(state, room));
        model.put("room_password", room.password.isEmpty() ? "0" : "1");
        model.put("level", 1);
        model.put("anchor_level", "1");
        return model;
    }

    /** Where the room's stream is played: RTMP, FLV and HLS, all named by the room's stream. */
    static List<String> playUrls(State state, State.Room room) {
        String host = state.origin.replaceFirst("^https?://", "");
        List<String> urls = new ArrayList<>();
        urls.add("rtmp://" + host + "/live/" + room.stream);
        urls.add(state.origin + "/live/" + room.stream + ".flv");
        urls.add(state.origin + "/live/" + room.stream + ".m3u8");
        return urls;
    }

    private State.User user(Backend.Request request, String name) {
        return state.users.get(request.param(name, ""));
    }

    private State.Room room(Backend.Request request, String name) {
        return state.rooms.get(request.param(name, ""));
    }

    /** A list reply with the counts /live/roommember adds beside the data. */
    private Backend.Reply list(List<?> data, int nextPage, Map<String, Object> extra) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", Backend.OK);
        json.put("msg", "");
        json.put("message", "");
        json.put("npi", nextPage);
        if (extra != null) {
            json.putAll(extra);
        }
        json.put("data", data);
        return new Backend.Reply(200, "application/json; charset=utf-8",
                backend.gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- entering and leaving

    private Backend.Reply enterRoom(Backend.Request request) {
        State.User user = user(request, "uid");
        State.Room room = room(request, "rid");
        if (user == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        if (room == null) {
            return backend.fail(404, "房间不存在");
        }
        if (!room.password.isEmpty() && !room.password.equals(request.param("secret", "").trim())
                && !user.uid.equals(room.uid)) {
            return backend.fail(403, "房间密码错误");
        }
        boolean blacklisted = room.blacklist.contains(user.uid);
        if (!blacklisted && !user.uid.equals(room.uid)) {
            room.viewers.add(user.uid);
        }
        State.User anchor = state.users.get(room.uid);
        Map<String, Object> fans = new LinkedHashMap<>();
        fans.put("fans_level", 0);
        fans.put("fans_name", "");
        fans.put("speak_type", 0);
        Map<String, Object> anchorBean = new LinkedHashMap<>();
        anchorBean.put("id", anchor.uid);
        anchorBean.put("nickname", anchor.nickname);
        anchorBean.put("avatar", anchor.avatar);
        anchorBean.put("rename", "");
        Map<String, Object> enter = new LinkedHashMap<>();
        enter.put("followed", state.followsOf(user.uid).contains(room.uid));
        enter.put("ismanager", room.managers.contains(user.uid));
        enter.put("my_agent", false);
        enter.put("isNoWords", room.muted.contains(user.uid));
        enter.put("level", "1");
        enter.put("vip_level", 0);
        enter.put("fans", fans);
        enter.put("is_live", room.live ? 1 : 0);
        enter.put("is_pk", 0);
        enter.put("anchor", anchorBean);
        enter.put("accumulate_points", "0");
        enter.put("luckcoin", "0");
        enter.put("whichEffect", 0);
        enter.put("blacklist", blacklisted);
        Map<String, Object> goddess = new LinkedHashMap<>();
        goddess.put("goddess_price", "0");
        enter.put("goddess", goddess);
        return backend.ok(enter);
    }

    private Backend.Reply outRoom(Backend.Request request) {
        State.Room room = room(request, "rid");
        if (room == null) {
            return backend.fail(404, "房间不存在");
        }
        room.viewers.remove(request.param("uid", ""));
        return backend.ok(null);
    }

    /** A watch task is reported once a day per length; a second report of the same one is refused. */
    private Backend.Reply watchTask(Backend.Request request) {
        State.User user = user(request, "uid");
        String times = request.param("times", "");
        if (user == null || !(times.equals("600") || times.equals("1800"))) {
            return backend.fail(400, "参数错误");
        }
        if (!watchTasks.computeIfAbsent(user.uid, uid -> new LinkedHashSet<>()).add(times)) {
            return backend.fail(400, "今日任务已完成");
        }
        return backend.ok(null);
    }

    // ---------------------------------------------------------------- what the room shows

    private Backend.Reply roomInfo(Backend.Request request) {
        State.Room room = room(request, "auid");
        if (room == null) {
            return backend.fail(404, "房间不存在");
        }
        Map<String, Object> topPk = new LinkedHashMap<>();
        topPk.put("msg", "");
        topPk.put("time", 0);
        Map<String, Object> kiss = new LinkedHashMap<>();
        for (int i = 1; i <= 4; i++) {
            kiss.put("kiss_award_price_" + i, "0");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("fans_name", "");
        info.put("fans_count", 0);
        info.put("pollen_num", "0");
        info.put("is_whisper", 1);
        info.put("lm_time", 0);
        info.put("topPkInfo", topPk);
        info.put("kiss", kiss);
        return backend.ok(info);
    }

    private Backend.Reply allPrice(Backend.Request request) {
        State.User user = user(request, "uid");
        Map<String, Object> prices = new LinkedHashMap<>();
        for (Map.Entry<String, Long> price : PRICES.entrySet()) {
            prices.put(price.getKey(), String.valueOf(price.getValue()));
        }
        prices.put("remainCoins", user == null ? "0" : String.valueOf(user.coins));
        return backend.ok(prices);
    }

    private Backend.Reply afterH5(Backend.Request request) {
        State.User user = user(request, "uid");
        if (user == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        Map<String, Object> after = new LinkedHashMap<>();
        after.put("is_buyCards", 0);
        after.put("cards_point", 0);
        after.put("can_first_recharge_time", 0);
        after.put("redpointStatus", 0);
        after.put("vip_level", "0");
        after.put("isgoddesslabel", 0);
        after.put("isnewviplabel", false);
        after.put("isFirstRecharge", false);
        return backend.ok(after);
    }

    private Backend.Reply userAuthInfo(Backend.Request request) {
        State.User user = user(request, "uid");
        if (user == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("is_auth", 0);
        auth.put("is_new", 0);
        auth.put("send_coin", 0);
        return backend.ok(auth);
    }

    /** The room's viewers, newest first, a page at a time (cpi counts from 1). */
    private Backend.Reply roomMember(Backend.Request request) {
        State.Room room = room(request, "rid");
        if (room == null) {
            return backend.fail(404, "房间不存在");
        }
        List<String> uids = new ArrayList<>(room.viewers);
        java.util.Collections.reverse(uids);
        int page = Math.max(1, request.intParam("cpi", 1));
        int from = Math.min(uids.size(), (page - 1) * MEMBERS_PAGE);
        int to = Math.min(uids.size(), from + MEMBERS_PAGE);
        List<Map<String, Object>> members = new ArrayList<>();
        for (String uid : uids.subList(from, to)) {
            State.User member = state.users.get(uid);
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("uid", member.uid);
            model.put("nickname", member.nickname);
            model.put("avatar", member.avatar);
            model.put("level", "1");
            model.put("vip_level", "0");
            model.put("ismanager", room.managers.contains(member.uid));
            members.add(model);
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("count", uids.size());
        counts.put("realCount", uids.size());
        counts.put("invitecount", 0);
        return list(members, to < uids.size() ? page + 1 : -1, counts);
    }

    // ---------------------------------------------------------------- follow and danmaku

    private Backend.Reply follow(Backend.Request request) {
        State.User user = user(request, "uid");
        State.User followed = user(request, "followuid");
        if (user == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        if (followed == null) {
            return backend.fail(404, "用户不存在");
        }
        if (followed == user) {
            return backend.fail(400, "不能关注自己");
        }
        if ("cancel".equals(request.param("type"))) {
            state.followsOf(user.uid).remove(followed.uid);
        } else {
            state.followsOf(user.uid).add(followed.uid);
        }
        return backend.ok(null);
    }

    /** Buys a prop (a danmaku is "barrage") for its price in coins; too few coins are refused. */
    private Backend.Reply useProp(Backend.Request request) {
        State.User user = user(request, "uid");
        Long price = PRICES.get(request.param("field", ""));
        if (user == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        if (price == null || request.param("contents", "").trim().isEmpty()
                || !state.rooms.containsKey(request.param("auid", ""))) {
            return backend.fail(400, "参数错误");
        }
        if (user.coins < price) {
            return backend.fail(501, "金币不足，请充值");
        }
        user.coins -= price;
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Long> entry : PRICES.entrySet()) {
            result.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        result.put("remainCoins", String.valueOf(user.coins));
        return backend.ok(result);
    }
}
