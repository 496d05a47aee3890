/*
 * The backend replacement's PK and link-mic endpoints. PK: the anchor's choice of list or random
 * matching, the list of anchors free for a PK, the invitation (C2C 90003) and its answer (90004
 * agree, 90005 refuse, 90007 cancel or timeout), the start once the inviter confirms the mix (room
 * group 90006 to both rooms), the scores from the gifts sent to each anchor while the PK runs
 * (group 90011 when they change), the result when the gift round ends on time (90008, punishment
 * stage) and the end (90009); rematch (C2C 90016/90017, group 90018) and ending early. Link mic: a
 * viewer's request (C2C 91001 to the anchor), the anchor's answer (91002 accept, 91003 refuse), the
 * mix once the viewer pushes (group 91004) and its end (91006). The clock of a running PK is a
 * ticker thread that lives while some PK or invitation is open.
 */
package server;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PkApi {

    static final int REFUSED = 400;
    /** The inviter has an open invitation; sent again with sure_PK 1 it replaces it. */
    static final int PENDING = 401;
    static final int REQUEST_SECONDS = 30;
    /** The gifts each side needs for the PK to count towards its PK points. */
    static final int MIN_CONTRIBUTION = 100;

    static class Pk {
        int id;
        State.User send;
        State.User receive;
        /** 0 asked, 1 agreed, 2 refused, 3 cancelled, 4 running, 5 punishment, 6 ended. */
        int status;
        long askedAt;
        long startedAt;
        /** The PK it is a rematch of, 0 for a first round. */
        int oldId;
        /** The gifts of the round: State.gifts from this index up to giftsTo (-1 while running). */
        int giftsFrom;
        int giftsTo = -1;
        String lastProgress = "";
        Map<String, Object> result;
    }

    private final Backend backend;
    private final State state;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final List<Pk> pks = new ArrayList<>();
    /** PK points by anchor uid: a win with both sides over the minimum gains one. */
    private final Map<String, Integer> points = new LinkedHashMap<>();
    private ScheduledExecutorService ticker;

    private PkApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
    }

    static void register(Backend backend) {
        PkApi api = new PkApi(backend);
        backend.on("v1/Q170/chosePKType", api::choosePkType);
        backend.on("v1/q170/PKList", api::pkList);
        backend.on("v1/Q170/randPK", api::randPk);
        backend.on("v1/q170/sendPKrequest", api::sendPkRequest);
        backend.on("v1/q170/responsePK", api::responsePk);
        backend.on("v1/q170/sureToMix", api::sureToMix);
        backend.on("slive/smpushurl", api::smPushUrl);
        backend.on("v1/q170/getPKProgress", api::pkProgress);
        backend.on("v1/q170/getPKStatus", api::pkStatus);
        backend.on("v1/q170/getPKsteamurl", api::pkStreamUrl);
        backend.on("v1/q170/pkMatchList", api::matchList);
        backend.on("live/getOneAnchorLiveRoomData", api::oneLiveRoom);
        backend.on("v1/q1130/sendLMRequest", api::sendLmRequest);
        backend.on("v1/q1130/responseLM", api::responseLm);
        backend.on("v1/q1130/sureToMix", api::linkMicSureToMix);
        backend.on("v1/q1130/endLM", api::endLm);
    }

    // ---- PK: finding an opponent ----

    /** A live anchor other than uid, in no PK and no link mic. */
    private List<State.Room> freeRooms(String uid) {
        List<State.Room> free = new ArrayList<>();
        for (State.Room room : state.rooms.values()) {
            if (room.live && !room.uid.equals(uid) && "0".equals(room.pkUid) && "0".equals(room.linkMicUid)
                    && open(room.uid) == null) {
                free.add(room);
            }
        }
        return free;
    }

    /** The list to choose from when there are anchors free for a PK, random matching otherwise. */
    private Backend.Reply choosePkType(Backend.Request request) {
        State.User user = state.users.get(request.param("uid", ""));
        if (user == null) {
            return backend.fail(REFUSED, "用户不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("type", freeRooms(user.uid).isEmpty() ? "random" : "list");
        return backend.ok(data);
    }

    /** posi "rm" all free anchors, "gz" those the user follows, "ss" those whose name or uid holds input. */
    private Backend.Reply pkList(Backend.Request request) {
        State.User user = state.users.get(request.param("uid", ""));
        if (user == null) {
            return backend.fail(REFUSED, "用户不存在");
        }
        String posi = request.param("posi", "rm");
        String input = request.param("input", "").trim();
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Room room : freeRooms(user.uid)) {
            State.User anchor = state.users.get(room.uid);
            if ("gz".equals(posi) && !state.followsOf(user.uid).contains(anchor.uid)
                    || "ss".equals(posi) && !(anchor.nickname.contains(input) || anchor.uid.equals(input))) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", anchor.uid);
            item.put("nickname", anchor.nickname);
            item.put("avatar", RoomApi.avatar(state, anchor));
            item.put("level", level(anchor.uid));
            item.put("score", String.valueOf(points.getOrDefault(anchor.uid, 0)));
            list.add(item);
        }
        return backend.ok(list);
    }

    private Backend.Reply randPk(Backend.Request request) {
        State.User user = state.users.get(request.param("uid", ""));
        List<State.Room> free = user == null ? new ArrayList<>() : freeRooms(user.uid);
        if (free.isEmpty()) {
            return backend.fail(REFUSED, "暂时没有可以匹配的主播，请稍后再试");
        }
        State.User anchor = state.users.get(free.get(random.nextInt(free.size())).uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", anchor.uid);
        data.put("avatar", RoomApi.avatar(state, anchor));
        return backend.ok(data);
    }

    // ---- PK: invitation, answer, start ----

    /** The open (asked, agreed, running or punishment) PK of an anchor, or null. */
    private Pk open(String uid) {
        expire();
        for (Pk pk : pks) {
            if (pk.status != 2 && pk.status != 3 && pk.status != 6
                    && (pk.send.uid.equals(uid) || pk.receive.uid.equals(uid))) {
                return pk;
            }
        }
        return null;
    }

    private Pk pk(int id) {
        for (Pk pk : pks) {
            if (pk.id == id) {
                return pk;
            }
        }
        return null;
    }

    /** The latest PK of an anchor, or null. */
    private Pk latest(String uid) {
        for (int i = pks.size() - 1; i >= 0; i--) {
            Pk pk = pks.get(i);
            if (pk.send.uid.equals(uid) || pk.receive.uid.equals(uid)) {
                return pk;
            }
        }
        return null;
    }

    /**
     * is_pkAgain 0 invites ouid, 1 asks the opponent of the PK in its punishment stage for a
     * rematch, 2 ends the PK end_pk_id early.
     */
    private Backend.Reply sendPkRequest(Backend.Request request) {
        State.User user = state.users.get(request.param("uid", ""));
        State.User other = state.users.get(request.param("ouid", ""));
        int again = request.intParam("is_pkAgain", 0);
        if (user == null || other == null || user == other) {
            return backend.fail(REFUSED, "参数错误");
        }
        if (again == 2) {
            Pk pk = pk(request.intParam("end_pk_id", 0));
            if (pk == null || pk.status < 4 || pk.status == 6 || !(pk.send == user || pk.receive == user)) {
                return backend.fail(REFUSED, "PK已结束");
            }
            end(pk, 90009);
            return backend.ok(requestBean(pk));
        }
        Pk mine = open(user.uid);
        if (again == 1) {
            if (mine == null || mine.status != 5 || !(mine.send == other || mine.receive == other)) {
                return backend.fail(REFUSED, "当前不能再来一局");
            }
        } else {
            State.Room room = state.rooms.get(user.uid);
            State.Room otherRoom = state.rooms.get(other.uid);
            if (room == null || !room.live || otherRoom == null || !otherRoom.live) {
                return backend.fail(REFUSED, "对方未开播");
            }
            if (mine != null && mine.status >= 1) {
                return backend.fail(REFUSED, "您正在PK中");
            }
            if (mine != null && mine.receive == user) {
                return backend.fail(REFUSED, "您有一个PK邀请待回复");
            }
            if (mine != null && !"1".equals(request.param("sure_PK"))) {
                return backend.fail(PENDING, "您已向" + mine.receive.nickname + "发起PK，是否取消并重新发起？");
            }
            if (mine != null) {
                cancel(mine);
            }
            if (!"0".equals(otherRoom.pkUid) || !"0".equals(otherRoom.linkMicUid) || open(other.uid) != null) {
                return backend.fail(REFUSED, "对方正在PK或连麦中，请稍后再试");
            }
        }
        Pk pk = new Pk();
        pk.id = pks.isEmpty() ? 1 : pks.get(pks.size() - 1).id + 1;
        pk.send = user;
        pk.receive = other;
        pk.askedAt = System.currentTimeMillis();
        pk.oldId = again == 1 ? mine.id : 0;
        pks.add(pk);
        Map<String, Object> invite = new LinkedHashMap<>();
        invite.put("msg", requestBean(pk));
        ImPush.signal(other.uid, again == 1 ? 90016 : 90003, invite);
        tick();
        return backend.ok(requestBean(pk));
    }

    private Map<String, Object> requestBean(Pk pk) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("pk_id", pk.id);
        bean.put("send_nickname", pk.send.nickname);
        bean.put("send_avatar", RoomApi.avatar(state, pk.send));
        bean.put("receive_nickname", pk.receive.nickname);
        bean.put("receive_avatar", RoomApi.avatar(state, pk.receive));
        bean.put("request_time", REQUEST_SECONDS);
        return bean;
    }

    private void cancel(Pk pk) {
        pk.status = 3;
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("pk_id", pk.id);
        ImPush.signal(pk.receive.uid, 90007, Map.of("msg", msg));
    }

    /** Invitations nobody answered within the request time are cancelled. */
    private void expire() {
        long now = System.currentTimeMillis();
        for (Pk pk : pks) {
            if (pk.status == 0 && now - pk.askedAt > REQUEST_SECONDS * 1000L) {
                cancel(pk);
            }
        }
    }

    /** status 1 agree, 2 refuse (by the invited anchor), 3 cancel (by the inviter). */
    private Backend.Reply responsePk(Backend.Request request) {
        State.User user = state.users.get(request.param("uid", ""));
        Pk pk = pk(request.intParam("pk_id", 0));
        int status = request.intParam("status", 0);
        if (user == null || pk == null || status < 1 || status > 3) {
            return backend.fail(REFUSED, "参数错误");
        }
        expire();
        if (pk.status != 0) {
            return backend.fail(REFUSED, pk.status == 3 ? "PK邀请已取消" : "PK邀请已处理");
        }
        if (status == 3 ? pk.send != user : pk.receive != user) {
            return backend.fail(REFUSED, "参数错误");
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("pk_id", pk.id);
        if (status == 3) {
            cancel(pk);
        } else if (status == 2) {
            pk.status = 2;
            msg.put("context", user.nickname + "拒绝了你的PK邀请");
            ImPush.signal(pk.send.uid, 90005, Map.of("msg", msg));
        } else {
            pk.status = 1;
            ImPush.signal(pk.send.uid, pk.oldId == 0 ? 90004 : 90017, Map.of("msg", msg));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pk_id", pk.id);
        data.put("status", status);
        return backend.ok(data);
    }

    /** The inviter confirms the mix of an agreed PK: the round starts in both rooms. */
    private Backend.Reply sureToMix(Backend.Request request) {
        State.User user = state.users.get(request.param("uid", ""));
        Pk pk = pk(request.intParam("pk_id", 0));
        if (user == null || pk == null || pk.send != user || pk.status != 1) {
            return backend.fail(REFUSED, "PK未被接受");
        }
        Pk old = pk.oldId == 0 ? null : pk(pk.oldId);
        if (old != null && old.status != 6) {
            old.status = 6;
        }
        pk.status = 4;
        pk.startedAt = System.currentTimeMillis();
        pk.giftsFrom = state.gifts.size();
        State.Room sendRoom = state.rooms.get(pk.send.uid);
        State.Room receiveRoom = state.rooms.get(pk.receive.uid);
        sendRoom.pkUid = pk.receive.uid;
        receiveRoom.pkUid = pk.send.uid;
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("pk_id", pk.id);
        msg.put("minContribution", MIN_CONTRIBUTION);
        msg.put("suid", pk.send.uid);
        msg.put("ruid", pk.receive.uid);
        msg.put("sScore", points.getOrDefault(pk.send.uid, 0));
        msg.put("rScore", points.getOrDefault(pk.receive.uid, 0));
        msg.put("sLevel", level(pk.send.uid));
        msg.put("rLevel", level(pk.receive.uid));
        msg.put("pk_grab_time", state.pkSeconds);
        msg.put("is_new_pk", 1);
        msg.put("splayUrl", RoomApi.playUrls(state, sendRoom));
        msg.put("rplayUrl", RoomApi.playUrls(state, receiveRoom));
        int action = old == null ? 90006 : 90018;
        roomAction(pk, action, msg);
        tick();
        return backend.ok(null);
    }

    private void roomAction(Pk pk, int action, Map<String, Object> msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("userAction", action);
        body.put("msg", msg);
        ImPush.roomAction(state.rooms.get(pk.send.uid).chatRoomId, action, body);
        ImPush.roomAction(state.rooms.get(pk.receive.uid).chatRoomId, action, body);
    }

    /** The stream an anchor in a PK plays beside its own: the opponent's (signed JSON: muid, suid). */
    private Backend.Reply smPushUrl(Backend.Request request) throws Exception {
        Map<String, String> body = LiveApi.signedFields(request);
        State.User user = body == null ? null : state.userByToken(body.get("token"));
        if (user == null || !user.uid.equals(body.get("muid"))) {
            return backend.fail(1001, "登录信息已失效，请重新登录");
        }
        State.Room other = state.rooms.get(body.getOrDefault("suid", ""));
        State.Room room = state.rooms.get(user.uid);
        if (room == null || other == null || !other.uid.equals(room.pkUid)) {
            return backend.fail(REFUSED, "不在PK中");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pushUrl", RoomApi.playUrls(state, other).get(1));
        data.put("playUrl", RoomApi.playUrls(state, room).get(1));
        return backend.ok(data);
    }

    // ---- PK: the clock, the scores and the result ----

    /** Starts the ticker if some PK or invitation is open; it stops itself once none is. */
    private void tick() {
        if (ticker == null) {
            ticker = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread thread = new Thread(r, "pk-clock");
                thread.setDaemon(true);
                return thread;
            });
            ticker.scheduleWithFixedDelay(() -> {
                synchronized (state) {
                    step();
                }
            }, 200, 200, TimeUnit.MILLISECONDS);
        }
    }

    private void step() {
        expire();
        long now = System.currentTimeMillis();
        boolean any = false;
        for (Pk pk : pks) {
            if (pk.status == 4) {
                if (now - pk.startedAt >= state.pkSeconds * 1000L) {
                    punish(pk);
                } else {
                    Map<String, Object> progress = progress(pk);
                    String json = gson.toJson(progress);
                    if (!json.equals(pk.lastProgress)) {
                        pk.lastProgress = json;
                        progress.put("pk_id", String.valueOf(pk.id));
                        roomAction(pk, 90011, progress);
                    }
                }
            }
            if (pk.status == 5 && now - pk.startedAt >= (state.pkSeconds + state.pkPunishSeconds) * 1000L) {
                end(pk, 90009);
            }
            any |= pk.status == 0 || pk.status == 1 || pk.status == 4 || pk.status == 5;
        }
        if (!any) {
            ticker.shutdown();
            ticker = null;
        }
    }

    /** The gift round is over: the result from the gifts, the PK points, the punishment stage. */
    private void punish(Pk pk) {
        pk.giftsTo = state.gifts.size();
        pk.status = 5;
        long s = contribution(pk, pk.send.uid);
        long r = contribution(pk, pk.receive.uid);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("is_win", s == r ? 0 : 1);
        State.User winner = s >= r ? pk.send : pk.receive;
        State.User loser = winner == pk.send ? pk.receive : pk.send;
        if (s != r && Math.min(s, r) >= MIN_CONTRIBUTION) {
            points.merge(winner.uid, 1, Integer::sum);
        }
        result.put("winUid", Integer.parseInt(winner.uid));
        result.put("loseUid", Integer.parseInt(loser.uid));
        result.put("winScore", Math.max(s, r));
        result.put("loseScore", Math.min(s, r));
        result.put("suid", pk.send.uid);
        result.put("ruid", pk.receive.uid);
        result.put("winLevel", level(winner.uid));
        result.put("loseLevel", level(loser.uid));
        result.put("winRemain", points.getOrDefault(winner.uid, 0));
        result.put("loseRemain", points.getOrDefault(loser.uid, 0));
        result.put("is_ps", s == r ? 0 : 1);
        result.put("ps_type", new ArrayList<>());
        result.put("rMatchRank", 0);
        result.put("sMatchRank", 0);
        result.put("pk_ps_time", state.pkPunishSeconds);
        result.put("pkAgain_id", Integer.parseInt(pk.send.uid));
        pk.result = result;
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("pk_id", pk.id);
        msg.put("pk_punishment_time", state.pkPunishSeconds);
        msg.put("result", result);
        msg.put("progress", progress(pk));
        roomAction(pk, 90008, msg);
    }

    /** Ends the PK (90009 on time or ended early, 90010 when a room went off air). */
    private void end(Pk pk, int action) {
        if (pk.giftsTo < 0) {
            pk.giftsTo = state.gifts.size();
        }
        pk.status = 6;
        for (State.User anchor : new State.User[]{pk.send, pk.receive}) {
            State.Room room = state.rooms.get(anchor.uid);
            if (room != null) {
                room.pkUid = "0";
            }
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("pk_id", pk.id);
        roomAction(pk, action, msg);
    }

    private long contribution(Pk pk, String anchorUid) {
        long sum = 0;
        int to = pk.giftsTo < 0 ? state.gifts.size() : pk.giftsTo;
        for (State.GiftRecord gift : state.gifts.subList(Math.min(pk.giftsFrom, to), to)) {
            if (gift.anchorUid.equals(anchorUid)) {
                sum += gift.coins;
            }
        }
        return sum;
    }

    /** The send and receive sides: contribution, share, PK points and level, top three senders. */
    private Map<String, Object> progress(Pk pk) {
        long s = contribution(pk, pk.send.uid);
        long r = contribution(pk, pk.receive.uid);
        Map<String, Object> progress = new LinkedHashMap<>();
        progress.put("send", side(pk, pk.send.uid, s, r));
        progress.put("receive", side(pk, pk.receive.uid, r, s));
        return progress;
    }

    private Map<String, Object> side(Pk pk, String anchorUid, long mine, long theirs) {
        Map<String, Long> senders = new LinkedHashMap<>();
        int to = pk.giftsTo < 0 ? state.gifts.size() : pk.giftsTo;
        for (State.GiftRecord gift : state.gifts.subList(Math.min(pk.giftsFrom, to), to)) {
            if (gift.anchorUid.equals(anchorUid)) {
                senders.merge(gift.senderUid, gift.coins, Long::sum);
            }
        }
        List<Map.Entry<String, Long>> top = new ArrayList<>(senders.entrySet());
        top.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map.Entry<String, Long> entry : top.subList(0, Math.min(3, top.size()))) {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("uid", entry.getKey());
            user.put("avatar", RoomApi.avatar(state, state.users.get(entry.getKey())));
            users.add(user);
        }
        Map<String, Object> side = new LinkedHashMap<>();
        side.put("contribution", String.valueOf(mine));
        side.put("minContribution", MIN_CONTRIBUTION);
        side.put("auid", Integer.parseInt(anchorUid));
        side.put("level", level(anchorUid));
        side.put("score", points.getOrDefault(anchorUid, 0));
        side.put("proportion", mine + theirs == 0 ? 50 : (int) (mine * 100 / (mine + theirs)));
        side.put("is_achieve", mine >= MIN_CONTRIBUTION ? 1 : 0);
        side.put("users", users);
        return side;
    }

    private int level(String uid) {
        return Math.min(6, 1 + points.getOrDefault(uid, 0) / 3);
    }

    /** Stage 1 gift round, 2 punishment, 3 over; time is the seconds left in the stage. */
    private int[] stage(Pk pk) {
        long elapsed = (System.currentTimeMillis() - pk.startedAt) / 1000;
        if (pk.status == 4) {
            return new int[]{1, (int) Math.max(1, state.pkSeconds - elapsed)};
        }
        if (pk.status == 5) {
            return new int[]{2, (int) Math.max(1, state.pkSeconds + state.pkPunishSeconds - elapsed)};
        }
        return new int[]{3, state.pkPunishSeconds};
    }

    /** The PK of the room's anchor as a viewer entering or the PK screen asks for it. */
    private Backend.Reply pkProgress(Backend.Request request) {
        Pk pk = latest(request.param("auid", ""));
        if (pk == null || pk.status < 4) {
            return backend.fail(REFUSED, "当前没有PK");
        }
        Map<String, Object> progress = progress(pk);
        int[] stage = stage(pk);
        Map<String, Object> data = new LinkedHashMap<>(progress);
        data.put("result", pk.result);
        data.put("pkstage", Map.of("stage", stage[0], "time", stage[1]));
        data.put("pk_punishment_time", state.pkPunishSeconds);
        return backend.ok(data);
    }

    private Backend.Reply pkStatus(Backend.Request request) {
        Pk pk = latest(request.param("auid", ""));
        if (pk == null || pk.status < 4) {
            return backend.fail(REFUSED, "当前没有PK");
        }
        int[] stage = stage(pk);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("stage", String.valueOf(stage[0]));
        data.put("time", stage[1]);
        return backend.ok(data);
    }

    /** Both anchors' streams of the PK the room's anchor is in. */
    private Backend.Reply pkStreamUrl(Backend.Request request) {
        Pk pk = latest(request.param("auid", ""));
        if (pk == null || pk.status != 4 && pk.status != 5) {
            return backend.fail(REFUSED, "当前没有PK");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_new_pk", 1);
        data.put("splayUrl", RoomApi.playUrls(state, state.rooms.get(pk.send.uid)));
        data.put("rplayUrl", RoomApi.playUrls(state, state.rooms.get(pk.receive.uid)));
        data.put("suid", Integer.parseInt(pk.send.uid));
        data.put("ruid", Integer.parseInt(pk.receive.uid));
        return backend.ok(data);
    }

    /** The PK race: anchors by PK points, each with the top senders of its PKs. */
    private Backend.Reply matchList(Backend.Request request) {
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(points.entrySet());
        ranked.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : ranked) {
            State.User anchor = state.users.get(entry.getKey());
            Map<String, Long> senders = new TreeMap<>();
            for (Pk pk : pks) {
                if (pk.status >= 5 && (pk.send == anchor || pk.receive == anchor)) {
                    for (State.GiftRecord gift : state.gifts.subList(pk.giftsFrom, pk.giftsTo)) {
                        if (gift.anchorUid.equals(anchor.uid)) {
                            senders.merge(gift.senderUid, gift.coins, Long::sum);
                        }
                    }
                }
            }
            List<Map<String, Object>> fans = new ArrayList<>();
            for (Map.Entry<String, Long> sender : senders.entrySet()) {
                State.User fan = state.users.get(sender.getKey());
                fans.add(Map.of("uid", fan.uid, "nickname", fan.nickname, "avatar", RoomApi.avatar(state, fan),
                        "shell", String.valueOf(sender.getValue())));
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("rank", list.size() + 1);
            item.put("uid", anchor.uid);
            item.put("avatar", RoomApi.avatar(state, anchor));
            item.put("nickname", anchor.nickname);
            item.put("score", String.valueOf(entry.getValue()));
            item.put("list", fans);
            list.add(item);
        }
        return backend.ok(list);
    }

    /** The opponent's room, as a viewer in a PK room enters it. */
    private Backend.Reply oneLiveRoom(Backend.Request request) {
        State.Room room = state.rooms.get(request.param("auid", ""));
        if (room == null || !room.live) {
            return backend.fail(REFUSED, "主播未开播");
        }
        return backend.ok(HomeApi.liveModel(state, room, request.param("uid", "")));
    }

    // ---- link mic ----

    /** A viewer in a live room asks its anchor (uid viewer, auid anchor). */
    private Backend.Reply sendLmRequest(Backend.Request request) {
        State.User user = state.users.get(request.param("uid", ""));
        State.Room room = state.rooms.get(request.param("auid", ""));
        if (user == null || room == null || !room.live) {
            return backend.fail(REFUSED, "主播还未开播，暂时不能连麦");
        }
        if (!room.viewers.contains(user.uid)) {
            return backend.fail(REFUSED, "请先进入直播间");
        }
        if (!"0".equals(room.pkUid) || !"0".equals(room.linkMicUid) || open(room.uid) != null) {
            return backend.fail(REFUSED, "主播正在连麦或PK中，请稍后再试");
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("request_time", REQUEST_SECONDS);
        msg.put("uid", user.uid);
        msg.put("auid", room.uid);
        msg.put("nickname", user.nickname);
        ImPush.signal(room.uid, 91001, Map.of("msg", msg));
        return backend.ok(null);
    }

    /** The anchor answers a viewer's request (uid viewer, auid anchor, status 1 accept, 2 refuse). */
    private Backend.Reply responseLm(Backend.Request request) {
        State.User user = state.users.get(request.param("uid", ""));
        State.Room room = state.rooms.get(request.param("auid", ""));
        int status = request.intParam("status", 0);
        if (user == null || room == null || !room.live || status < 1 || status > 2) {
            return backend.fail(REFUSED, "参数错误");
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("uid", user.uid);
        msg.put("auid", room.uid);
        if (status == 2) {
            ImPush.signal(user.uid, 91003, Map.of("msg", msg));
            return backend.ok(null);
        }
        if (!room.viewers.contains(user.uid)) {
            return backend.fail(REFUSED, "当前用户已退出直播间");
        }
        if (!"0".equals(room.linkMicUid) || !"0".equals(room.pkUid)) {
            return backend.fail(REFUSED, "正在连麦或PK中");
        }
        room.linkMicUid = user.uid;
        ImPush.signal(user.uid, 91002, Map.of("msg", msg));
        return backend.ok(null);
    }

    /** The linked viewer's push runs (uid viewer, auid anchor): the room plays both streams. */
    private Backend.Reply linkMicSureToMix(Backend.Request request) {
        State.User user = state.users.get(request.param("uid", ""));
        State.Room room = state.rooms.get(request.param("auid", ""));
        if (user == null || room == null || !user.uid.equals(room.linkMicUid)) {
            return backend.fail(REFUSED, "连麦未被接受");
        }
        if (!com.tencent.rtmp.LiveStreams.isLive(linkStream(user.uid))) {
            ImPush.signal(user.uid, 91005, Map.of("msg", Map.of("uid", user.uid)));
            return backend.fail(REFUSED, "连麦混流失败");
        }
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("uid", user.uid);
        msg.put("auid", room.uid);
        // each side plays the other's stream: the anchor's link view the viewer's, the viewer the anchor's
        msg.put("anchor_playUrl", state.origin + "/live/" + linkStream(user.uid) + ".flv");
        msg.put("user_playUrl", RoomApi.playUrls(state, room).get(1));
        msg.put("avatar", RoomApi.avatar(state, user));
        ImPush.roomAction(room.chatRoomId, 91004, Map.of("userAction", 91004, "msg", msg));
        return backend.ok(null);
    }

    /** The stream a linked viewer pushes (LiveApi's mypushurl hands it out). */
    static String linkStream(String uid) {
        return "link" + uid;
    }

    /** The anchor or the linked viewer ends the link mic. */
    private Backend.Reply endLm(Backend.Request request) {
        String uid = request.param("uid", "");
        for (State.Room room : state.rooms.values()) {
            if (!"0".equals(room.linkMicUid) && (room.uid.equals(uid) || room.linkMicUid.equals(uid))) {
                Map<String, Object> msg = Map.of("uid", room.linkMicUid, "auid", room.uid);
                room.linkMicUid = "0";
                ImPush.roomAction(room.chatRoomId, 91006, Map.of("userAction", 91006, "msg", msg));
                return backend.ok(null);
            }
        }
        return backend.fail(REFUSED, "当前没有连麦");
    }
}
