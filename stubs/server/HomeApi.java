/*
 * The backend replacement's home endpoints: the live lists and banners, room passwords and entering
 * a room, follows, search over users and rooms, and the rankings computed from the gifts recorded
 * in State. At its start the server holds a few anchors with live rooms and some gifts sent to them.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Registers the home endpoints on the Backend and seeds its State with four live anchor rooms, two
 * viewers and five gifts, one dated ten days back so that the daily and weekly periods leave it
 * out. Handlers compute each answer from the shared State on each request: gift totals are summed
 * over state.gifts to order the live lists and build the charts, and the list screens are cut into
 * pages by page(), whose npi gives the next page or -1. Every user and anchor level in these
 * answers is the fixed value 1, and each call to register seeds the data again.
 */
public class HomeApi {

    static final int PAGE = 20;

    static void register(Backend backend) {
        State state = backend.state;
        seed(backend);
        List<Map<String, Object>> banners = new ArrayList<>();
        banners.add(banner("新人有礼", "/static/banner/1.png", "/web/banner/1"));
        banners.add(banner("主播招募", "/static/banner/2.png", "/web/banner/2"));

        // posi picks the list: rm hot, gz followed anchors, pk in a PK, xx newest, cy talent, lt chat.
        backend.on("live/livelist", request -> {
            String uid = request.param("uid", "");
            String posi = request.param("posi", "rm");
            List<State.Room> rooms = state.rooms.values().stream().filter(room -> room.live).collect(Collectors.toList());
            switch (posi) {
                case "gz":
                    rooms.removeIf(room -> !state.followsOf(uid).contains(room.uid));
                    break;
                case "pk":
                    rooms.removeIf(room -> "0".equals(room.pkUid));
                    break;
                case "cy":
                case "lt":
                    rooms.removeIf(room -> !posi.equals(room.category));
                    break;
                default:
                    break;
            }
            if ("xx".equals(posi)) {
                rooms.sort(Comparator.comparingLong((State.Room room) -> room.startedAt).reversed());
            } else {
                rooms.sort(Comparator.comparingDouble((State.Room room) -> received(state, room.uid, 0)).reversed()
                        .thenComparing(Comparator.comparingLong((State.Room room) -> room.watchCount).reversed()));
            }
            return page(backend, rooms, request.intParam("cpi", 1), request.intParam("limit", PAGE),
                    room -> liveModel(state, room, uid));
        });

        backend.on("q100/lunbo", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> banner : banners) {
                Map<String, Object> copy = new LinkedHashMap<>(banner);
                copy.put("img", url(state, (String) banner.get("img")));
                copy.put("href", url(state, (String) banner.get("href")));
                list.add(copy);
            }
            return backend.ok(list);
        });

        backend.on("live/checkpwdroom", request -> {
            State.Room room = state.rooms.get(request.param("rid", ""));
            if (room == null || !room.live) {
                return backend.fail(1004, "主播已下播");
            }
            if (!room.password.isEmpty() && !room.password.equals(request.param("password"))) {
                return backend.fail(1003, "房间密码错误");
            }
            return backend.ok(null);
        });

        // Users whose nickname holds the words, or whose id they are.
        backend.on("q100/search", request -> {
            String uid = request.param("uid", "");
            String words = request.param("kws", "").trim().toLowerCase(Locale.ROOT);
            if (words.isEmpty()) {
                return backend.fail(1007, "请输入搜索内容");
            }
            List<State.User> found = state.users.values().stream()
                    .filter(user -> user.uid.equals(words)
                            || user.nickname != null && user.nickname.toLowerCase(Locale.ROOT).contains(words))
                    .collect(Collectors.toList());
            return page(backend, found, request.intParam("cpi", 1), PAGE, user -> searchModel(state, user, uid));
        });

        // Live anchors the user does not follow yet, the most gifted first.
        backend.on("q100/searchintlis", request -> {
            String uid = request.param("uid", "");
            List<Map<String, Object>> list = state.rooms.values().stream()
                    .filter(room -> room.live && !room.uid.equals(uid) && !state.followsOf(uid).contains(room.uid))
                    .sorted(Comparator.comparingDouble((State.Room room) -> received(state, room.uid, 0)).reversed())
                    .limit(10)
                    .map(room -> searchModel(state, state.users.get(room.uid), uid))
                    .collect(Collectors.toList());
            return backend.ok(list);
        });

        // The users the app has browsed (comma-separated ids), each with whether it is live now.
        backend.on("q102/view_anchor_isliving", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : request.param("uids", "").split(",")) {
                State.User user = state.users.get(id.trim());
                if (user == null) {
                    continue;
                }
                State.Room room = state.rooms.get(user.uid);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("status", room != null && room.live ? 1 : 0);
                item.put("livedata", room != null ? liveModel(state, room, "") : hostOnly(state, user));
                list.add(item);
            }
            return backend.ok(list);
        });

        // posi consume: anchors by their share of the gifts received (charm); recharge: users by coins sent (wealth).
        backend.on("q101/chart", request -> {
            String posi = request.param("posi", "");
            long since = since(request.param("type", "total"));
            boolean byReceiver = "consume".equals(posi);
            if (!byReceiver && !"recharge".equals(posi)) {
                return backend.ok(new ArrayList<>());
            }
            Map<String, Double> sums = new LinkedHashMap<>();
            for (State.GiftRecord gift : state.gifts) {
                if (gift.time >= since) {
                    sums.merge(byReceiver ? gift.anchorUid : gift.senderUid, byReceiver ? gift.share : gift.coins, Double::sum);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            double above = -1;
            for (Map.Entry<String, Double> entry : ranked(sums)) {
                State.User user = state.users.get(entry.getKey());
                if (user == null) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", user.uid);
                item.put("nickname", user.nickname);
                item.put("avatar", url(state, user.avatar));
                item.put("level", 1);
                item.put("numval", String.valueOf(entry.getValue()));
                item.put("diff_numval", String.valueOf(above < 0 ? 0 : above - entry.getValue()));
                above = entry.getValue();
                list.add(item);
            }
            return backend.ok(list);
        });

        // The guardians of an anchor (uid): who sent the anchor the most in the period; with the
        // viewer's (mid) own name and amount.
        backend.on("q100/guardlist", request -> {
            String anchor = request.param("uid", "");
            String viewerId = request.param("mid", "");
            long since = since(request.param("type", "total"));
            Map<String, Long> sums = new LinkedHashMap<>();
            for (State.GiftRecord gift : state.gifts) {
                if (gift.time >= since && anchor.equals(gift.anchorUid)) {
                    sums.merge(gift.senderUid, gift.coins, Long::sum);
                }
            }
            List<Map.Entry<String, Long>> guardians = ranked(sums);
            guardians.removeIf(entry -> !state.users.containsKey(entry.getKey()));
            Map<String, Object> extra = new LinkedHashMap<>();
            State.User viewer = state.users.get(viewerId);
            extra.put("username", viewer == null ? "" : viewer.nickname);
            String statics = state.origin + "/static";
            extra.put("headurl", viewer == null || !viewer.avatar.startsWith(statics) ? "" : viewer.avatar.substring(statics.length()));
            extra.put("shell", String.valueOf(sums.getOrDefault(viewerId, 0L)));
            return page(backend, guardians, request.intParam("cpi", 1), PAGE, entry -> {
                State.User user = state.users.get(entry.getKey());
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", user.uid);
                item.put("ouid", user.uid);
                item.put("nickname", user.nickname);
                item.put("avatar", url(state, user.avatar));
                item.put("level", "1");
                item.put("amount", String.valueOf(entry.getValue()));
                return item;
            }, extra);
        });
    }

    /** The server's data at its start: anchors live in their rooms, two viewers and their gifts. */
    private static void seed(Backend backend) {
        State state = backend.state;
        String[][] anchors = {
                {"13900000001", "小鹿", "小鹿的舞蹈时间", "cy", "杭州", ""},
                {"13900000002", "阿星", "深夜陪聊", "lt", "成都", ""},
                {"13900000003", "糖糖", "私密小屋", "cy", "上海", "123456"},
                {"13900000004", "木子", "听歌聊天", "lt", "北京", ""},
        };
        int[] colours = {0xE57373, 0x64B5F6, 0xF06292, 0x81C784, 0xFFB74D, 0x9575CD};
        long now = System.currentTimeMillis();
        List<State.User> users = new ArrayList<>();
        for (int i = 0; i < anchors.length; i++) {
            State.User anchor = seedUser(backend, anchors[i][0], anchors[i][1], colours[i]);
            State.Room room = state.newRoom(anchor, anchors[i][2]);
            room.category = anchors[i][3];
            room.address = anchors[i][4];
            room.password = anchors[i][5];
            room.cover = "/static/cover/" + anchor.uid + ".png";
            backend.on(room.cover, image(colours[i]));
            room.live = true;
            room.startedAt = now - (anchors.length - i) * 60_000L;
            ImPush.openRoom(room.chatRoomId, anchor.uid);
            users.add(anchor);
        }
        State.User dage = seedUser(backend, "13900000011", "大哥", colours[4]);
        State.User ahao = seedUser(backend, "13900000012", "阿豪", colours[5]);
        gift(state, dage, users.get(0), 5200, now);
        gift(state, dage, users.get(2), 1314, now);
        gift(state, ahao, users.get(1), 3000, now);
        gift(state, ahao, users.get(0), 888, now);
        gift(state, dage, users.get(3), 10000, now - 10 * 24 * 3600_000L);
        backend.on("static/banner/1.png", image(0xFF7043));
        backend.on("static/banner/2.png", image(0x26A69A));
    }

    private static State.User seedUser(Backend backend, String phone, String nickname, int colour) {
        State.User user = backend.state.newUser(phone, nickname);
        user.password = "123456";
        backend.on("/static/avatar/" + user.uid + ".png", image(colour));
        user.avatar = backend.state.origin + "/static/avatar/" + user.uid + ".png";
        return user;
    }

    /** A gift of that worth from one user to an anchor, recorded with the anchor's share. */
    public static void gift(State state, State.User from, State.User to, long coins, long time) {
        State.GiftRecord gift = new State.GiftRecord();
        gift.senderUid = from.uid;
        gift.anchorUid = to.uid;
        gift.giftId = "1";
        gift.count = 1;
        gift.coins = coins;
        gift.share = coins * GiftApi.ANCHOR_SHARE / 100.0;
        gift.time = time;
        state.gifts.add(gift);
    }

    private static Backend.Handler image(int colour) {
        return request -> Backend.file("image/png", StartApi.png(colour));
    }

    private static Map<String, Object> banner(String title, String img, String href) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("title", title);
        banner.put("img", img);
        banner.put("href", href);
        banner.put("flag", "1");
        return banner;
    }

    /** Paths of this server are handed out as full addresses. */
    static String url(State state, String path) {
        return path != null && path.startsWith("/") ? state.origin + path : path == null ? "" : path;
    }

    /** The user's share of the gifts received since the time given. */
    static double received(State state, String uid, long since) {
        double sum = 0;
        for (State.GiftRecord gift : state.gifts) {
            if (gift.time >= since && uid.equals(gift.anchorUid)) {
                sum += gift.share;
            }
        }
        return sum;
    }

    /** Start of the period: today, this week (from Monday) or all time. */
    static long since(String type) {
        LocalDate today = LocalDate.now();
        switch (type) {
            case "daily":
                return today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            case "week":
                return today.with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            default:
                return 0;
        }
    }

    private static <T extends Comparable<T>> List<Map.Entry<String, T>> ranked(Map<String, T> sums) {
        List<Map.Entry<String, T>> list = new ArrayList<>(sums.entrySet());
        list.sort(Map.Entry.<String, T>comparingByValue().reversed());
        return list;
    }

    /** The room as the app's LiveModel has it (lists, search, the viewer's extras). */
    public static Map<String, Object> liveModel(State state, State.Room room, String viewerId) {
        State.User anchor = state.users.get(room.uid);
        Map<String, Object> live = hostOnly(state, anchor);
        live.put("rid", room.rid);
        live.put("avRoomId", room.rid);
        live.put("chatRoomId", room.chatRoomId);
        live.put("steamurl", RoomApi.playUrls(state, room));
        live.put("level", 1);
        live.put("title", room.title);
        live.put("cover", url(state, room.cover));
        live.put("createTime", String.valueOf(room.startedAt / 1000));
        Map<String, Object> lbs = new LinkedHashMap<>();
        lbs.put("address", room.address);
        lbs.put("longitude", "");
        lbs.put("latitude", "");
        live.put("lbs", lbs);
        live.put("watchCount", room.watchCount);
        live.put("room_password", room.password.isEmpty() ? "0" : "1");
        live.put("pk_uid", room.pkUid);
        live.put("isFollow", state.followsOf(viewerId).contains(room.uid));
        return live;
    }

    /** A LiveModel that carries only its anchor, for a user who has no room. */
    private static Map<String, Object> hostOnly(State state, State.User user) {
        Map<String, Object> live = new LinkedHashMap<>();
        Map<String, Object> host = new LinkedHashMap<>();
        host.put("uid", user.uid);
        host.put("username", user.nickname);
        host.put("avatar", url(state, user.avatar));
        live.put("host", host);
        Map<String, Object> lbs = new LinkedHashMap<>();
        lbs.put("address", "");
        live.put("lbs", lbs);
        live.put("tag", "");
        live.put("tag_type", 0);
        live.put("anchor_level", "1");
        live.put("pk_uid", "0");
        live.put("pk_score", "0");
        return live;
    }

    private static Map<String, Object> searchModel(State state, State.User user, String viewerId) {
        State.Room room = state.rooms.get(user.uid);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("uid", user.uid);
        model.put("nickname", user.nickname);
        model.put("avatar", url(state, user.avatar));
        model.put("level", "1");
        model.put("isFollow", state.followsOf(viewerId).contains(user.uid));
        model.put("avroom", room != null && room.live ? liveModel(state, room, viewerId) : null);
        return model;
    }

    private static <T> Backend.Reply page(Backend backend, List<T> all, int page, int limit,
                                          java.util.function.Function<T, Map<String, Object>> item) {
        return page(backend, all, page, limit, item, new LinkedHashMap<>());
    }

    /** One page of a list, with npi the next page or -1 after the last, as the list screens read it. */
    private static <T> Backend.Reply page(Backend backend, List<T> all, int page, int limit,
                                          java.util.function.Function<T, Map<String, Object>> item,
                                          Map<String, Object> extra) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(limit, 1));
        int to = Math.min(all.size(), from + Math.max(limit, 1));
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = from; i < to; i++) {
            data.add(item.apply(all.get(i)));
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("code", Backend.OK);
        json.put("msg", "");
        json.put("message", "");
        json.put("data", data);
        json.put("npi", to < all.size() ? Math.max(page, 1) + 1 : -1);
        json.put("count", all.size());
        json.putAll(extra);
        return Backend.file("application/json; charset=utf-8", backend.gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
