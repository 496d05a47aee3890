/*
 * The backend replacement's fans groups (粉丝团): a user joins an anchor's group with a fan card
 * bought for coins on the buyFanCard page, checks in once a day (rank, 应援值, a pollen dropped in
 * the anchor's room), collects the room's pollen, and talks in the group's IM chat room, where the
 * anchor may mute members. The anchor renames the group a few times a month and claims the weekly
 * new-fans rewards. Room notices go out through ImPush (40001 check-in, 40002 pollen, 90012 new
 * fan) and the chat room's through the IM relay (90013/90014 mute and unmute).
 */
package server;

import com.google.gson.Gson;
import com.tencent.imsdk.ImRelay;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class FansApi {

    static final long CARD_PRICE = 100;
    static final long CARD_DAYS = 30;
    static final int SIGN_ASSISTANCE = 10;
    static final int POLLEN_PER_COLLECT = 5;
    static final int POLLEN_SECONDS = 300;
    static final int RENAMES_PER_MONTH = 3;
    /** Weekly rewards: level, new fans needed, reward. */
    static final int[][] REWARDS = {{1, 1, 10}, {2, 5, 20}, {3, 10, 50}, {4, 20, 100}, {5, 50, 200}, {6, 100, 500}};
    private static final long DAY = 24L * 3600 * 1000;

    private final Backend backend;
    private final State state;

    private FansApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
    }

    static void register(Backend backend) {
        FansApi api = new FansApi(backend);
        backend.on("v1/q180/liveFansGroupPage", api::liveFansGroupPage);
        backend.on("v1/q180/fansList", api::fansList);
        backend.on("v1/Q180/fansSignIn", api::fansSignIn);
        backend.on("v1/Q180/receiveReward", api::receiveReward);
        backend.on("v1/q180/isCanInFansGroup", api::isCanInFansGroup);
        backend.on("v1/q180/fansBriefList", api::fansBriefList);
        backend.on("v1/q180/fansGroupManagement", api::fansGroupManagement);
        backend.on("v1/q180/fansGroupNoSpeaking", api::fansGroupNoSpeaking);
        backend.on("v1/q180/homeFansGroupPage", api::homeFansGroupPage);
        backend.on("v1/q180/fansNameManagement", api::fansNameManagement);
        backend.on("v1/q180/updateFansName", api::updateFansName);
        backend.on("v1/q1130/collectPollen", api::collectPollen);
        backend.on("v1/Q1130/pollenAnchorTask", api::pollenAnchorTask);
        backend.on("v1/q180/buyFanCard", api::buyFanCard);
        backend.on("web/func/buyFanCard", request -> Backend.file("text/html; charset=utf-8",
                BUY_PAGE.getBytes(StandardCharsets.UTF_8)));
    }

    /** The fan card page: the app's bridge gives the user and the anchor, the card is paid with coins. */
    private static final String BUY_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>开通粉丝团</title></head><body>\n"
            + "<h1>开通粉丝团</h1>\n<p>粉丝卡 " + CARD_PRICE + " 金币 / " + CARD_DAYS + " 天</p>\n<p id=\"result\"></p>\n"
            + "<button onclick=\"pay()\">立即开通</button>\n<script>\n"
            + "var me=JSON.parse(appInterface.userInfo());\n"
            + "function pay(){var x=new XMLHttpRequest();x.open('POST','/v1/q180/buyFanCard');"
            + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.code==200){appInterface.closePay();}"
            + "else{document.getElementById('result').textContent=r.msg;}};"
            + "x.send('uid='+me.uid+'&token='+encodeURIComponent(me.token)+'&auid='+me.anchorID);}\n"
            + "</script>\n</body></html>\n";

    /** What the room info shows of the anchor's fans group to this user (RoomApi's /live/getRoomInfo). */
    static void roomInfo(State state, String anchorUid, String uid, Map<String, Object> info) {
        State.FansGroup group = state.fansGroup(anchorUid);
        State.Fan fan = activeFan(group, uid);
        info.put("fans_name", group.name);
        info.put("fans_count", activeCount(group));
        info.put("pollen_num", String.valueOf(group.pollen));
        // the anchor's timer (pollenAnchorTask) runs while the room is live: seconds to the next drop
        State.Room room = state.rooms.get(anchorUid);
        long wait = group.lastPollenDrop + POLLEN_SECONDS * 1000L - System.currentTimeMillis();
        info.put("pollen_time", room != null && room.live ? (int) Math.max(1, wait / 1000) : 0);
        info.put("show_sign", fan != null && !today().equals(fan.signDay) ? 1 : 0);
    }

    // ---------------------------------------------------------------- rules

    private static State.Fan activeFan(State.FansGroup group, String uid) {
        State.Fan fan = uid == null ? null : group.fans.get(uid);
        return fan != null && fan.expireAt > System.currentTimeMillis() ? fan : null;
    }

    private static int activeCount(State.FansGroup group) {
        int count = 0;
        for (String uid : group.fans.keySet()) {
            count += activeFan(group, uid) == null ? 0 : 1;
        }
        return count;
    }

    private static String today() {
        return LocalDate.now(ZoneId.systemDefault()).toString();
    }

    private static String weekStart() {
        return LocalDate.now(ZoneId.systemDefault()).with(DayOfWeek.MONDAY).toString();
    }

    private static int newFansThisWeek(State.FansGroup group) {
        long start = LocalDate.parse(weekStart()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int count = 0;
        for (State.Fan fan : group.fans.values()) {
            count += fan.joinedAt >= start ? 1 : 0;
        }
        return count;
    }

    private static int level(int assistance) {
        return 1 + assistance / 100;
    }

    private static int distance(int assistance) {
        return 100 - assistance % 100;
    }

    /** The anchor's uid in an id the app sends: plain, or the fans chat room's ("live_123_fans"). */
    private static String anchorOf(String id) {
        String uid = id == null ? "" : id;
        if (uid.startsWith(ImPush.PREFIX)) {
            uid = uid.substring(ImPush.PREFIX.length());
        }
        return uid.endsWith("_fans") ? uid.substring(0, uid.length() - "_fans".length()) : uid;
    }

    /** The fans chat room's IM group, opened with the anchor as owner when it is not there yet. */
    static String openChatRoom(State state, String anchorUid) {
        String groupId = ImPush.imId(anchorUid + "_fans");
        ImRelay.getInstance().createGroup(groupId, "ChatRoom", state.fansGroup(anchorUid).name, ImPush.imId(anchorUid));
        return groupId;
    }

    private boolean isAnchor(String uid) {
        State.Profile profile = state.profiles.get(uid);
        return state.rooms.containsKey(uid) || profile != null && profile.authstatus == 1;
    }

    private static boolean online(String uid) {
        return ImRelay.getInstance().isOnline(ImPush.imId(uid));
    }

    private State.User user(Backend.Request request, String name) {
        return state.users.get(request.param(name, ""));
    }

    /** A notice to the anchor's live room as {"userAction": action, "msg": msg}; nothing when it is not live. */
    private void toRoom(String anchorUid, int action, Map<String, Object> msg) {
        State.Room room = state.rooms.get(anchorUid);
        if (room != null && room.live) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("userAction", action);
            body.put("msg", msg);
            ImPush.roomAction(room.chatRoomId, action, body);
        }
    }

    private void dropPollen(String anchorUid, State.FansGroup group) {
        group.pollen++;
        group.lastPollenDrop = System.currentTimeMillis();
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("pollen", String.valueOf(group.pollen));
        toRoom(anchorUid, 40002, msg);
    }

    // ---------------------------------------------------------------- the fans group page

    private Backend.Reply liveFansGroupPage(Backend.Request request) {
        State.User user = user(request, "uid");
        String auid = anchorOf(request.param("auid"));
        State.User anchor = state.users.get(auid);
        if (user == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        if (anchor == null) {
            return backend.fail(404, "主播不存在");
        }
        State.FansGroup group = state.fansGroup(auid);
        State.Fan fan = activeFan(group, user.uid);
        int all = 0;
        int onlineFans = 0;
        for (Map.Entry<String, State.Fan> each : group.fans.entrySet()) {
            all += each.getValue().assistance;
            onlineFans += activeFan(group, each.getKey()) != null && online(each.getKey()) ? 1 : 0;
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("groupID", ImPush.imId(auid + "_fans"));
        page.put("aNickname", anchor.nickname);
        page.put("aAvatar", RoomApi.avatar(state, anchor));
        page.put("fans_group", activeCount(group));
        page.put("new_fans", String.valueOf(newFansThisWeek(group)));
        page.put("fans_name", group.name);
        page.put("allAssistance", String.valueOf(all));
        page.put("onlineFans", onlineFans);
        page.put("is_fans", user.uid.equals(auid) ? 2 : fan != null ? 1 : 0);
        if (fan != null) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("nickname", user.nickname);
            info.put("avatar", RoomApi.avatar(state, user));
            info.put("fans_level", level(fan.assistance));
            info.put("distance", distance(fan.assistance));
            info.put("assistance", fan.assistance % 100);
            info.put("sign_rank", today().equals(fan.signDay) ? fan.signRank : 0);
            info.put("expire_time", Instant.ofEpochMilli(fan.expireAt).atZone(ZoneId.systemDefault()).toLocalDate().toString());
            page.put("fansInfo", info);
        }
        List<Map<String, Object>> rewards = new ArrayList<>();
        int newFans = newFansThisWeek(group);
        for (int[] tier : REWARDS) {
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("lv", tier[0]);
            reward.put("num", tier[1]);
            reward.put("reward", tier[2]);
            // 0 not reached, 1 claimed, 2 to claim
            boolean claimed = group.rewardsClaimed.getOrDefault(weekStart(), new LinkedHashSet<>()).contains(tier[0]);
            reward.put("is_receive", claimed ? 1 : newFans >= tier[1] ? 2 : 0);
            rewards.add(reward);
        }
        page.put("reward", rewards);
        return backend.ok(page);
    }

    private Backend.Reply fansList(Backend.Request request) {
        String auid = anchorOf(request.param("auid"));
        if (!state.users.containsKey(auid)) {
            return backend.fail(404, "主播不存在");
        }
        State.FansGroup group = state.fansGroup(auid);
        List<Map<String, Object>> fans = new ArrayList<>();
        for (Map.Entry<String, State.Fan> each : group.fans.entrySet()) {
            State.User user = state.users.get(each.getKey());
            State.Fan fan = activeFan(group, each.getKey());
            if (fan == null || user == null) {
                continue;
            }
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("uid", user.uid);
            model.put("nickname", user.nickname);
            model.put("avatar", RoomApi.avatar(state, user));
            model.put("assistance", fan.assistance);
            model.put("continuity_day", fan.continuity);
            model.put("fans_level", level(fan.assistance));
            model.put("fans_name", group.name);
            model.put("level", 1);
            model.put("vip_level", 0);
            model.put("sign_rank", today().equals(fan.signDay) ? fan.signRank : 0);
            fans.add(model);
        }
        fans.sort((a, b) -> Integer.compare((int) b.get("assistance"), (int) a.get("assistance")));
        int limit = Math.max(1, request.intParam("limit", 20));
        int from = Math.max(0, request.intParam("cpi", 1) - 1) * limit;
        List<Map<String, Object>> page = new ArrayList<>(fans.subList(Math.min(from, fans.size()), Math.min(from + limit, fans.size())));
        for (int i = 0; i < page.size(); i++) {
            page.get(i).put("rank", from + i + 1);
        }
        return backend.ok(page);
    }

    /** A fan's daily check-in: a rank for the day, 应援值, and a pollen for the anchor's room. */
    private Backend.Reply fansSignIn(Backend.Request request) {
        State.User user = user(request, "uid");
        String auid = anchorOf(request.param("auid"));
        if (user == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        State.FansGroup group = state.fansGroup(auid);
        State.Fan fan = activeFan(group, user.uid);
        if (fan == null) {
            return backend.fail(400, "加入粉丝团才能打卡哦");
        }
        String today = today();
        if (today.equals(fan.signDay)) {
            return backend.fail(400, "今日已打卡");
        }
        int rank = 1;
        for (State.Fan other : group.fans.values()) {
            rank += today.equals(other.signDay) ? 1 : 0;
        }
        fan.continuity = LocalDate.parse(today).minusDays(1).toString().equals(fan.signDay) ? fan.continuity + 1 : 1;
        fan.signDay = today;
        fan.signRank = rank;
        fan.assistance += SIGN_ASSISTANCE;
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("uid", Integer.parseInt(user.uid));
        msg.put("nickname", user.nickname);
        msg.put("rank", rank);
        msg.put("auid", Integer.parseInt(auid));
        toRoom(auid, 40001, msg);
        dropPollen(auid, group);
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("auid", Integer.parseInt(auid));
        check.put("rank", rank);
        check.put("uid", Long.parseLong(user.uid));
        return backend.ok(check);
    }

    /** The anchor claims a weekly new-fans reward (coins from the server's own rule). */
    private Backend.Reply receiveReward(Backend.Request request) {
        State.User anchor = user(request, "uid");
        int lv = request.intParam("lv", 0);
        if (anchor == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        if (lv < 1 || lv > REWARDS.length) {
            return backend.fail(400, "参数错误");
        }
        int[] tier = REWARDS[lv - 1];
        State.FansGroup group = state.fansGroup(anchor.uid);
        if (newFansThisWeek(group) < tier[1]) {
            return backend.fail(400, "未达到领取条件");
        }
        if (!group.rewardsClaimed.computeIfAbsent(weekStart(), k -> new LinkedHashSet<>()).add(lv)) {
            return backend.fail(400, "本周已领取");
        }
        anchor.coins += tier[2];
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("reward", tier[2]);
        reward.put("lv", lv);
        reward.put("num", tier[1]);
        return backend.ok(reward);
    }

    // ---------------------------------------------------------------- joining

    /** The fan card page's purchase: the token's own user pays coins, the card runs CARD_DAYS more. */
    private Backend.Reply buyFanCard(Backend.Request request) {
        State.User user = state.userByToken(request.param("token"));
        String auid = anchorOf(request.param("auid"));
        State.User anchor = state.users.get(auid);
        if (user == null || !user.uid.equals(request.param("uid"))) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        if (anchor == null) {
            return backend.fail(404, "主播不存在");
        }
        if (user.uid.equals(auid)) {
            return backend.fail(400, "不能加入自己的粉丝团");
        }
        if (user.coins < CARD_PRICE) {
            return backend.fail(400, "金币不足，请先充值");
        }
        user.coins -= CARD_PRICE;
        State.FansGroup group = state.fansGroup(auid);
        boolean joined = activeFan(group, user.uid) == null;
        State.Fan fan = group.fans.computeIfAbsent(user.uid, k -> new State.Fan());
        long now = System.currentTimeMillis();
        if (joined) {
            fan.joinedAt = now;
        }
        fan.expireAt = Math.max(now, fan.expireAt) + CARD_DAYS * DAY;
        if (joined) {
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("fans_name", group.name);
            msg.put("num", activeCount(group));
            msg.put("userid", Integer.parseInt(user.uid));
            msg.put("uid", Integer.parseInt(auid));
            msg.put("nickname", user.nickname);
            toRoom(auid, 90012, msg);
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("expire_time", Instant.ofEpochMilli(fan.expireAt).atZone(ZoneId.systemDefault()).toLocalDate().toString());
        card.put("coin", String.valueOf(user.coins));
        return backend.ok(card);
    }

    /** Only fans (and the anchor) enter the fans chat room; a muted fan enters muted. */
    private Backend.Reply isCanInFansGroup(Backend.Request request) {
        State.User user = user(request, "uid");
        String auid = anchorOf(request.param("auid"));
        if (user == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        if (!state.users.containsKey(auid)) {
            return backend.fail(404, "主播不存在");
        }
        State.Fan fan = activeFan(state.fansGroup(auid), user.uid);
        if (fan == null && !user.uid.equals(auid)) {
            return backend.fail(400, "开通粉丝团即可进入粉丝聊天室");
        }
        openChatRoom(state, auid);
        Map<String, Object> join = new LinkedHashMap<>();
        join.put("nowords", fan != null && fan.muted ? 1 : 0);
        return backend.ok(join);
    }

    // ---------------------------------------------------------------- the fans chat room

    /** Who is in the chat room now, online first. */
    private Backend.Reply fansBriefList(Backend.Request request) {
        String auid = anchorOf(request.param("auid"));
        State.FansGroup group = state.fansGroup(auid);
        List<Map<String, Object>> online = new ArrayList<>();
        List<Map<String, Object>> away = new ArrayList<>();
        for (String member : ImRelay.getInstance().getGroupMembers(ImPush.imId(auid + "_fans"))) {
            State.User user = state.users.get(anchorOf(member));
            if (user == null) {
                continue;
            }
            State.Fan fan = group.fans.get(user.uid);
            Map<String, Object> brief = new LinkedHashMap<>();
            brief.put("uid", user.uid);
            brief.put("avatar", RoomApi.avatar(state, user));
            brief.put("assistance", fan == null ? 0 : fan.assistance);
            brief.put("is_online", online(user.uid) ? 1 : 0);
            (online(user.uid) ? online : away).add(brief);
        }
        Map<String, Object> brief = new LinkedHashMap<>();
        brief.put("onlineFans", online.size());
        online.addAll(away);
        brief.put("list", online);
        return backend.ok(brief);
    }

    /** The members, with the mute switch (noword 1 muted, 2 not) for the anchor only. */
    private Backend.Reply fansGroupManagement(Backend.Request request) {
        State.User user = user(request, "uid");
        String auid = anchorOf(request.param("auid"));
        if (user == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        State.FansGroup group = state.fansGroup(auid);
        boolean manager = user.uid.equals(auid);
        if (!manager && activeFan(group, user.uid) == null) {
            return backend.fail(400, "开通粉丝团即可查看");
        }
        List<Map<String, Object>> members = new ArrayList<>();
        for (Map.Entry<String, State.Fan> each : group.fans.entrySet()) {
            State.User fanUser = state.users.get(each.getKey());
            State.Fan fan = activeFan(group, each.getKey());
            if (fan == null || fanUser == null) {
                continue;
            }
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("uid", fanUser.uid);
            model.put("nickname", fanUser.nickname);
            model.put("avatar", RoomApi.avatar(state, fanUser));
            model.put("assistance", fan.assistance);
            model.put("gnid", 0);
            model.put("is_online", online(fanUser.uid) ? 1 : 0);
            model.put("level", 1);
            model.put("continuity_day", fan.continuity);
            model.put("vip_level", 0);
            model.put("fans_level", level(fan.assistance));
            model.put("noword", manager ? fan.muted ? 1 : 2 : 0);
            members.add(model);
        }
        return backend.ok(members);
    }

    /** The anchor mutes (add) or unmutes (del) a fan in the chat room; the room is told (90013/90014). */
    private Backend.Reply fansGroupNoSpeaking(Backend.Request request) {
        State.User user = user(request, "uid");
        String auid = anchorOf(request.param("auid"));
        String target = request.param("delluid", "");
        String command = request.param("command", "");
        if (user == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        if (!user.uid.equals(auid)) {
            return backend.fail(403, "只有主播可以禁言");
        }
        State.Fan fan = activeFan(state.fansGroup(auid), target);
        if (fan == null) {
            return backend.fail(404, "不是粉丝团成员");
        }
        if (!command.equals("add") && !command.equals("del")) {
            return backend.fail(400, "参数错误");
        }
        fan.muted = command.equals("add");
        String groupId = openChatRoom(state, auid);
        ImRelay.getInstance().setMuted(groupId, ImPush.imId(target), fan.muted);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("uid", target);
        msg.put("auid", auid);
        msg.put("command", command);
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("userAction", fan.muted ? 90013 : 90014);
        notice.put("msg", msg);
        ImRelay.getInstance().sendGroupSystemNotice(groupId, new Gson().toJson(notice).getBytes(StandardCharsets.UTF_8));
        return backend.ok(null);
    }

    // ---------------------------------------------------------------- mine: my fans groups, the name

    /** The groups the user is a fan of; an anchor's own group comes first (is_anchor 1). */
    private Backend.Reply homeFansGroupPage(Backend.Request request) {
        State.User user = user(request, "uid");
        if (user == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        boolean anchor = isAnchor(user.uid);
        if (anchor) {
            int all = 0;
            for (State.Fan fan : state.fansGroup(user.uid).fans.values()) {
                all += fan.assistance;
            }
            list.add(groupEntry(user, user, all, 0));
        }
        for (Map.Entry<String, State.FansGroup> each : state.fansGroups.entrySet()) {
            State.Fan fan = activeFan(each.getValue(), user.uid);
            State.User owner = state.users.get(each.getKey());
            if (fan != null && owner != null) {
                list.add(groupEntry(user, owner, fan.assistance, fan.continuity));
            }
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("is_anchor", anchor ? 1 : 0);
        page.put("list", list);
        return backend.ok(page);
    }

    private Map<String, Object> groupEntry(State.User user, State.User owner, int assistance, int continuity) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("auid", Integer.parseInt(owner.uid));
        entry.put("nickname", user.nickname);
        entry.put("avatar", RoomApi.avatar(state, owner));
        entry.put("assistance", assistance % 100);
        entry.put("fans_level", level(assistance));
        entry.put("fans_name", state.fansGroup(owner.uid).name);
        entry.put("distance", distance(assistance));
        entry.put("continuity_day", continuity);
        entry.put("groupID", ImPush.imId(owner.uid + "_fans"));
        entry.put("group_name", owner.nickname);
        return entry;
    }

    private int renamesThisMonth(State.FansGroup group) {
        return group.renameMonth.equals(today().substring(0, 7)) ? group.renames : 0;
    }

    private Backend.Reply fansNameManagement(Backend.Request request) {
        State.User anchor = user(request, "auid");
        if (anchor == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        State.FansGroup group = state.fansGroup(anchor.uid);
        Map<String, Object> name = new LinkedHashMap<>();
        name.put("fans_name", group.name);
        name.put("num", renamesThisMonth(group));
        name.put("allNum", RENAMES_PER_MONTH);
        return backend.ok(name);
    }

    /** An anchor renames the group: 1-3 Chinese characters or 1-5 letters, RENAMES_PER_MONTH times a month. */
    private Backend.Reply updateFansName(Backend.Request request) {
        State.User anchor = user(request, "auid");
        String name = request.param("fansName", "").trim();
        if (anchor == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        if (!isAnchor(anchor.uid)) {
            return backend.fail(403, "认证主播才能修改粉丝团名称");
        }
        if (!name.matches("[\\u4e00-\\u9fa5]{1,3}|[A-Za-z]{1,5}")) {
            return backend.fail(400, "只允许使用3个中文或5个英文字母");
        }
        State.FansGroup group = state.fansGroup(anchor.uid);
        int used = renamesThisMonth(group);
        if (used >= RENAMES_PER_MONTH) {
            return backend.fail(400, "本月修改次数已用完");
        }
        group.renameMonth = today().substring(0, 7);
        group.renames = used + 1;
        group.name = name;
        return backend.ok(null);
    }

    // ---------------------------------------------------------------- pollen

    /** A fan (or the anchor) takes one of the room's pollen: POLLEN_PER_COLLECT to the fan's count. */
    private Backend.Reply collectPollen(Backend.Request request) {
        State.User user = user(request, "uid");
        String auid = anchorOf(request.param("auid"));
        if (user == null) {
            return backend.fail(401, "登录已失效，请重新登录");
        }
        State.FansGroup group = state.fansGroup(auid);
        State.Fan fan = activeFan(group, user.uid);
        if (fan == null && !user.uid.equals(auid)) {
            return backend.fail(5001, "加入粉丝团才能采集花粉哦");
        }
        if (group.pollen == 0) {
            return backend.fail(400, "花粉已被采完");
        }
        group.pollen--;
        Map<String, Object> collected = new LinkedHashMap<>();
        if (fan == null) {
            collected.put("is_first", 0);
            collected.put("pollen_num", 0);
            return backend.envelope(Backend.OK, "花粉已收起", collected);
        }
        fan.pollen += POLLEN_PER_COLLECT;
        collected.put("is_first", fan.pollen == POLLEN_PER_COLLECT ? 1 : 0);
        collected.put("pollen_num", fan.pollen);
        return backend.envelope(Backend.OK, "采集成功，花粉+" + POLLEN_PER_COLLECT + "，共" + fan.pollen, collected);
    }

    /** The anchor's timer: a pollen drops in the live room every POLLEN_SECONDS; answers when to ask again. */
    private Backend.Reply pollenAnchorTask(Backend.Request request) {
        State.User anchor = user(request, "uid");
        State.Room room = state.rooms.get(anchorOf(request.param("auid")));
        if (anchor == null || room == null || !room.uid.equals(anchor.uid) || !room.live) {
            return backend.fail(400, "不在直播中");
        }
        State.FansGroup group = state.fansGroup(anchor.uid);
        long wait = group.lastPollenDrop + POLLEN_SECONDS * 1000L - System.currentTimeMillis();
        if (wait <= 0) {
            dropPollen(anchor.uid, group);
            wait = POLLEN_SECONDS * 1000L;
        }
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("pollen_time", (int) Math.max(1, wait / 1000));
        return backend.ok(task);
    }
}
