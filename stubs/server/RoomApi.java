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
    /** Coins an anchor offers a viewer with LiaoTa, and how many offers an anchor may make a day. */
    static final long LIAOTA_COINS = 500;
    static final int LIAOTA_TIMES = 3;

    /** LiaoTa offers waiting for the viewer's answer: viewer uid to anchor uid. */
    private final Map<String, String> liaoTaOffers = new LinkedHashMap<>();
    /** LiaoTa offers each anchor has made. */
    private final Map<String, Integer> liaoTaMade = new LinkedHashMap<>();
    /** Partner invites waiting for the answer: invited uid to the inviting anchor's uid. */
    private final Map<String, String> partnerInvites = new LinkedHashMap<>();
    /** Partners: each uid to its partner's. */
    final Map<String, String> partners = new LinkedHashMap<>();
    /** Watch tasks (600 / 1800 seconds) each user has reported. */
    private final Map<String, Set<String>> watchTasks = new LinkedHashMap<>();
    /** Reports made: reported uid, reporter, reason. */
    final List<String[]> reports = new ArrayList<>();
    /** Shares made: room, sharer, share type. */
    final List<String[]> shares = new ArrayList<>();

    /** Each running server's room endpoints, for reading what they were told (reports, shares, partners). */
    private static final Map<Backend, RoomApi> APIS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private RoomApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
    }

    public static RoomApi of(Backend backend) {
        return APIS.get(backend);
    }

    /** Reports made so far: reported uid, reporter uid, reason. */
    public List<String[]> reports() {
        return reports;
    }

    /** Shares made so far: room id, sharer uid, share type. */
    public List<String[]> shares() {
        return shares;
    }

    /** Partners: each uid to its partner's. */
    public Map<String, String> partners() {
        return partners;
    }

    static void register(Backend backend) {
        RoomApi api = new RoomApi(backend);
        APIS.put(backend, api);
        backend.on("live/enterroom", api::enterRoom);
        backend.on("live/outroom", api::outRoom);
        backend.on("q130/userwatchtask", api::watchTask);
        backend.on("q130/suspendtimer", request -> backend.ok(null));
        backend.on("live/getRoomInfo", api::roomInfo);
        backend.on("q100/allprice", api::allPrice);
        backend.on("q100/enterh5after", api::afterH5);
        backend.on("q100/roomLunbo", request -> api.list(new ArrayList<>(), -1, null));
        backend.on("live/roommember", api::roomMember);
        backend.on("q100/follow", api::follow);
        backend.on("q100/useprop", api::useProp);
        backend.on("q100/uinfo", api::userCard);
        backend.on("q100/report", api::report);
        backend.on("q101/sharecallback", api::shareCallback);
        backend.on("live/groupmanage", api::groupManage);
        backend.on("live/setnospeaking", api::setNoSpeaking);
        backend.on("live/groupadmin", api::groupAdmin);
        backend.on("q101/setnologin", api::setNoLogin);
        backend.on("v1/q180/isCanSendCoin", api::liaoTaOffer);
        backend.on("v1/q180/userResponseCoin", api::liaoTaAnswer);
        backend.on("invite/iscaninvite", api::partnerInvite);
        backend.on("invite/inviteUser", api::partnerAccept);
        backend.on("static/avatar.png", request -> Backend.file("image/png", StartApi.png(0x9E9E9E)));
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

    /** A user's avatar, or the server's default one for users who set none. */
    static String avatar(State state, State.User user) {
        return user.avatar == null || user.avatar.isEmpty() ? state.origin + "/static/avatar.png" : user.avatar;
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
        boolean blacklisted = room.blacklist.containsKey(user.uid);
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
        anchorBean.put("avatar", avatar(state, anchor));
        anchorBean.put("rename", "");
        Map<String, Object> enter = new LinkedHashMap<>();
        enter.put("followed", state.followsOf(user.uid).contains(room.uid));
        enter.put("ismanager", user.superManager);
        enter.put("isLiveManage", room.managers.containsKey(user.uid));
        enter.put("my_agent", false);
        enter.put("isNoWords", room.muted.containsKey(user.uid) || user.globalMuted);
        enter.put("isNoWords_all", user.globalMuted);
        enter.put("isNoWords_live", room.muted.containsKey(user.uid));
        enter.put("level", "1");
        enter.put("vip_level", 0);
        enter.put("fans", fans);
        enter.put("is_live", room.live ? 1 : 0);
        enter.put("is_pk", "0".equals(room.pkUid) ? 0 : 1);
        enter.put("isOnPKing", !"0".equals(room.pkUid));
        enter.put("anchor", anchorBean);
        enter.put("accumulate_points", String.valueOf(HomeApi.received(state, room.uid, 0)));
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
        FansApi.roomInfo(state, room.uid, request.param("uid", ""), info);
        info.put("is_whisper", 1);
        info.put("lm_time", 0);
        info.put("topPkInfo", topPk);
        info.put("kiss", kiss);
        info.put("is_sendHammer", GiftApi.of(backend).hammersGiven.remove(request.param("uid", "")) ? 1 : 0);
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
            model.put("avatar", avatar(state, member));
            model.put("level", "1");
            model.put("vip_level", "0");
            model.put("ismanager", member.superManager);
            model.put("isLiveManage", room.managers.containsKey(member.uid));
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

    // ---------------------------------------------------------------- the user card

    /** A user's card as seen by another (muid) in a room (auid): uid is the user shown. */
    private Backend.Reply userCard(Backend.Request request) {
        State.User shown = user(request, "uid");
        State.User me = user(request, "muid");
        State.Room room = room(request, "auid");
        if (shown == null || me == null) {
            return backend.fail(404, "用户不存在");
        }
        int followers = 0;
        for (State.User other : state.users.values()) {
            if (state.followsOf(other.uid).contains(shown.uid)) {
                followers++;
            }
        }
        boolean anchorLooking = room != null && room.uid.equals(me.uid) && !shown.uid.equals(me.uid);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uid", shown.uid);
        card.put("showId", shown.uid);
        card.put("nickname", shown.nickname);
        card.put("avatar", avatar(state, shown));
        card.put("level", 1);
        card.put("vip_level", "0");
        card.put("sex", "1");
        card.put("sign", "");
        card.put("city", "");
        card.put("fans", String.valueOf(followers));
        card.put("concern", String.valueOf(state.followsOf(shown.uid).size()));
        card.put("give", "0");
        card.put("gain", "0");
        card.put("myconcern", state.followsOf(me.uid).contains(shown.uid));
        card.put("ismanager", shown.superManager);
        card.put("isNoWords_all", shown.globalMuted);
        card.put("isNoWords_live", room != null && room.muted.containsKey(shown.uid));
        card.put("isLiveManage", room != null && room.managers.containsKey(shown.uid));
        card.put("isCanSendCoin", anchorLooking && room.viewers.contains(shown.uid) ? 1 : 0);
        card.put("allTimes", LIAOTA_TIMES);
        card.put("useTimes", liaoTaMade.getOrDefault(me.uid, 0));
        card.put("isinvited", partners.containsKey(shown.uid));
        return backend.ok(card);
    }

    /** A report on a user (uid) by another (ruid), with one of the app's reasons. */
    private Backend.Reply report(Backend.Request request) {
        State.User reported = user(request, "uid");
        State.User reporter = user(request, "ruid");
        String reason = request.param("reason", "").trim();
        if (reported == null || reporter == null) {
            return backend.fail(404, "用户不存在");
        }
        if (reason.isEmpty()) {
            return backend.fail(400, "请选择举报原因");
        }
        reports.add(new String[]{reported.uid, reporter.uid, reason});
        return backend.ok(null);
    }

    /** A room (uid, its anchor) shared by a user (sharer) to a platform (share_type). */
    private Backend.Reply shareCallback(Backend.Request request) {
        State.Room room = room(request, "uid");
        State.User sharer = user(request, "sharer");
        if (room == null || sharer == null) {
            return backend.fail(404, "房间不存在");
        }
        shares.add(new String[]{room.rid, sharer.uid, request.param("share_type", "0")});
        state.shares.merge(sharer.uid, 1, Integer::sum);
        return backend.ok(null);
    }

    // ---------------------------------------------------------------- admin tools

    /** The anchor (uid) lists a room list (command blacklist / nowords) or adminUid changes it for dellUid. */
    private Backend.Reply groupManage(Backend.Request request) {
        String anchor = request.param("uid", "");
        String command = request.param("command", "");
        if (!state.users.containsKey(anchor) || !(command.equals("blacklist") || command.equals("nowords"))) {
            return backend.fail(400, "参数错误");
        }
        Map<String, Long> list = state.roomList(anchor, command);
        String type = request.param("type", "get");
        if (type.equals("get")) {
            return listed(request, list);
        }
        // the anchor, a room manager or a super manager
        State.User operator = user(request, "adminUid");
        if (operator == null || !(operator.uid.equals(anchor) || operator.superManager
                || state.roomList(anchor, "admin").containsKey(operator.uid))) {
            return backend.fail(403, "没有权限");
        }
        State.User target = user(request, "dellUid");
        if (target == null) {
            return backend.fail(404, "用户不存在");
        }
        if (target.uid.equals(anchor) || target.superManager) {
            return backend.fail(403, "不能对该用户操作");
        }
        if (type.equals("add")) {
            list.put(target.uid, System.currentTimeMillis() / 1000);
            State.Room room = state.rooms.get(anchor);
            if (room != null && command.equals("blacklist")) {
                room.viewers.remove(target.uid);
            }
        } else if (type.equals("del")) {
            list.remove(target.uid);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("listed", list.containsKey(target.uid));
        return backend.ok(result);
    }

    /** A room list a page at a time, as the managers screen reads it. */
    private Backend.Reply listed(Backend.Request request, Map<String, Long> list) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Long> entry : list.entrySet()) {
            State.User user = state.users.get(entry.getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("uid", entry.getKey());
            row.put("nickname", user == null ? "" : user.nickname);
            row.put("avatar", user == null ? "" : avatar(state, user));
            row.put("join_time", String.valueOf(entry.getValue()));
            rows.add(row);
        }
        int page = Math.max(request.intParam("cpi", 1), 1);
        int from = Math.min(rows.size(), (page - 1) * MEMBERS_PAGE);
        int to = Math.min(rows.size(), from + MEMBERS_PAGE);
        return list(rows.subList(from, to), to < rows.size() ? page + 1 : -1, null);
    }

    /**
     * A super manager (delluid) mutes a user (uid) in a room (crid, type oneroom) or site-wide
     * (globalset), or lifts it (timespan 0, or cancelglobal). The user is told by a
     * normal_setnospeaking notice, in the room or to everyone.
     */
    private Backend.Reply setNoSpeaking(Backend.Request request) {
        State.User target = user(request, "uid");
        State.User operator = user(request, "delluid");
        String type = request.param("type", "");
        if (operator == null || !operator.superManager) {
            return backend.fail(403, "没有权限");
        }
        if (target == null) {
            return backend.fail(404, "用户不存在");
        }
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("uid", ImPush.imId(target.uid));
        if (type.equals("oneroom")) {
            State.Room room = room(request, "crid");
            if (room == null) {
                return backend.fail(404, "房间不存在");
            }
            boolean lift = "0".equals(request.param("timespan"));
            if (lift) {
                room.muted.remove(target.uid);
            } else {
                room.muted.put(target.uid, System.currentTimeMillis() / 1000);
            }
            notice.put("type", lift ? "cancelglobal" : type);
            ImPush.roomNotice(room.chatRoomId, "normal_setnospeaking", notice);
        } else if (type.equals("globalset") || type.equals("cancelglobal")) {
            target.globalMuted = type.equals("globalset");
            notice.put("type", type);
            ImPush.broadcast("normal_setnospeaking", notice);
        } else {
            return backend.fail(400, "参数错误");
        }
        return backend.ok(new LinkedHashMap<>());
    }

    /** The anchor (uid) lists the room managers, or makes a user (adminUid) one or no longer one (type add / del). */
    private Backend.Reply groupAdmin(Backend.Request request) {
        State.User anchor = user(request, "uid");
        if (anchor == null) {
            return backend.fail(403, "没有权限");
        }
        Map<String, Long> managers = state.roomList(anchor.uid, "admin");
        String type = request.param("type", "get");
        if (type.equals("get")) {
            return listed(request, managers);
        }
        State.User target = user(request, "adminUid");
        if (target == null || target.uid.equals(anchor.uid)) {
            return backend.fail(404, "用户不存在");
        }
        if (type.equals("add")) {
            managers.put(target.uid, System.currentTimeMillis() / 1000);
        } else if (type.equals("del")) {
            managers.remove(target.uid);
        }
        return backend.ok(new LinkedHashMap<>());
    }

    /** A super manager (delluid) bans an account (uid) from logging in; everyone is told (normal_forceOffline). */
    private Backend.Reply setNoLogin(Backend.Request request) {
        State.User operator = user(request, "delluid");
        State.User target = user(request, "uid");
        if (operator == null || !operator.superManager) {
            return backend.fail(403, "没有权限");
        }
        if (target == null || target.superManager) {
            return backend.fail(404, "用户不存在");
        }
        target.noLogin = true;
        target.token = null;
        // the banned user's app, in whatever room, closes it and logs out
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("uid", ImPush.imId(target.uid));
        notice.put("type", "0");
        notice.put("contents", "您的账号因违规被管理员封停! 如有问题请联系官方客服.");
        ImPush.broadcast("normal_forceOffline", notice);
        return backend.ok(new LinkedHashMap<>());
    }

    // ---------------------------------------------------------------- LiaoTa coins and partners

    /** The anchor (auid) offers a viewer in the room (uid) coins, a few times a day. */
    private Backend.Reply liaoTaOffer(Backend.Request request) {
        State.User viewer = user(request, "uid");
        State.Room room = room(request, "auid");
        if (viewer == null || room == null || !room.live || !room.viewers.contains(viewer.uid)) {
            return backend.fail(400, "对方不在直播间");
        }
        int made = liaoTaMade.getOrDefault(room.uid, 0);
        if (made >= LIAOTA_TIMES) {
            return backend.fail(400, "今日次数已用完");
        }
        liaoTaMade.put(room.uid, made + 1);
        liaoTaOffers.put(viewer.uid, room.uid);
        Map<String, Object> offer = new LinkedHashMap<>();
        offer.put("coin", String.valueOf(LIAOTA_COINS));
        return backend.ok(offer);
    }

    /** The viewer (uid) takes (status 1) or turns down the anchor's (auid) offer. */
    private Backend.Reply liaoTaAnswer(Backend.Request request) {
        State.User viewer = user(request, "uid");
        String anchorUid = request.param("auid", "");
        if (viewer == null || !anchorUid.equals(liaoTaOffers.get(viewer.uid))) {
            return backend.fail(400, "邀请已失效");
        }
        liaoTaOffers.remove(viewer.uid);
        if ("1".equals(request.param("status"))) {
            viewer.coins += LIAOTA_COINS;
        }
        return backend.ok(null);
    }

    /** The anchor (inviteid) invites a viewer of the room (uid) to be partners. */
    private Backend.Reply partnerInvite(Backend.Request request) {
        State.User invited = user(request, "uid");
        State.Room room = room(request, "inviteid");
        if (invited == null || room == null || !room.viewers.contains(invited.uid)) {
            return backend.fail(400, "对方不在直播间");
        }
        if (partners.containsKey(invited.uid) || partners.containsKey(room.uid)) {
            return backend.fail(400, "已经有搭档了");
        }
        partnerInvites.put(invited.uid, room.uid);
        return backend.ok(null);
    }

    /** The invited viewer (uid) accepts the anchor's (inviteid) invitation. */
    private Backend.Reply partnerAccept(Backend.Request request) {
        State.User invited = user(request, "uid");
        String anchorUid = request.param("inviteid", "");
        if (invited == null || !anchorUid.equals(partnerInvites.get(invited.uid))) {
            return backend.fail(400, "邀请已失效");
        }
        if (partners.containsKey(anchorUid)) {
            return backend.fail(400, "对方已经有搭档了");
        }
        partnerInvites.remove(invited.uid);
        partners.put(invited.uid, anchorUid);
        partners.put(anchorUid, invited.uid);
        return backend.ok(null);
    }
}
