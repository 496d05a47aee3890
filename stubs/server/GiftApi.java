/*
 * The backend replacement's gifts, rewards and games in the room: the gift catalogue, coins and
 * backpacks, sending gifts (State.gifts), the free gift, the goddess red packet, the first-charge
 * gate and its pay page, the smash-egg game with its collection ranking and the raider round, pick
 * goddess, and the goddess reward ranking. Coins only move by these rules; none are bought here.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GiftApi {

    /** The server's codes the app acts on: a backpack item short (the panel closes), and coins short. */
    public static final int NO_ITEMS = 499;
    public static final int NOT_ENOUGH_COINS = 502;
    public static final int REFUSED = 400;
    /** The anchor's share of a gift's worth, in percent (the catalogue's charge_assign). */
    public static final int ANCHOR_SHARE = 50;

    public static final String[] GODDESS_NAMES = {"", "魅力", "幸运", "才艺", "善良"};

    private static final Map<State, GiftApi> APIS = Collections.synchronizedMap(new WeakHashMap<>());

    /** The gift area of a running backend. */
    public static GiftApi of(Backend backend) {
        return APIS.get(backend.state);
    }

    /** One item of the catalogue: a gift bought with coins, or a backpack item (prop) won in games. */
    public static class Gift {
        public final String id;
        public final String cid;
        public final String name;
        public final int price;
        boolean lucky;
        boolean prop;
        int goddessType;
        boolean svga;
        boolean special;

        Gift(String id, String cid, String name, int price) {
            this.id = id;
            this.cid = cid;
            this.name = name;
            this.price = price;
        }
    }

    /** A goddess red packet on offer in the rooms: coins shared out to the first takers until it is empty or expires. */
    public static class RedPacket {
        public String nickname;
        public String avatar = "";
        public long coins;
        public int shares;
        public long expiresAt;
        final Set<String> takers = new LinkedHashSet<>();
    }

    /** One pick-goddess support or one goddess-gift adore: who, for which goddess, how many coins, when. */
    static class Support {
        String uid;
        int goddess;
        long coins;
        long time;
    }

    /** The day's result of an activity: the chosen goddess and what each winner got. */
    static class Draw {
        LocalDate day;
        int goddess;
        final Map<String, Long> awards = new LinkedHashMap<>();
        final Map<String, String> probability = new HashMap<>();
    }

    static class Smash {
        String uid;
        int hammers;
        long value;
        long time;
    }

    public final List<Gift> catalogue = new ArrayList<>();
    public final Map<String, Map<String, Integer>> backpacks = new HashMap<>();
    public final Map<String, Integer> hammers = new HashMap<>();
    /** Users given hammers by the server since they last entered a room, which tells them once (is_sendHammer). */
    final Set<String> hammersGiven = new HashSet<>();
    public final Map<String, Integer> luck = new HashMap<>();
    public final Map<String, int[]> tickets = new HashMap<>();
    public RedPacket redPacket;
    public long clockOffsetMillis;
    /** Seconds a device waits from its first ask before it may send the free gift, and how many sends it gets. */
    public int freeGiftWaitSeconds = 60;
    public int freeGiftSends = 3;
    public static final int HAMMER_PRICE = 2000;
    public static final int RAIDER_TARGET = 10;
    /** When the running raider round started; null when none runs. */
    public Long raiderStart;
    final List<Map<String, Object>> raiderWinners = new ArrayList<>();
    final Map<String, Long> freeGiftFirstAsk = new HashMap<>();
    final Map<String, Integer> freeGiftUsed = new HashMap<>();
    final List<Smash> smashes = new ArrayList<>();
    final List<Support> picks = new ArrayList<>();
    final Map<LocalDate, Draw> pickDraws = new LinkedHashMap<>();
    final Map<LocalDate, List<Draw>> goddessDraws = new LinkedHashMap<>();
    final Random random = new Random(11);

    private final Backend backend;
    private final State state;

    private GiftApi(Backend backend) {
        this.backend = backend;
        this.state = backend.state;
        gift("1", "1", "幸运星", 10).lucky = true;
        gift("2", "1", "幸运草", 50).lucky = true;
        gift("11", "2", "玫瑰", 10);
        gift("12", "2", "跑车", 1000).svga = true;
        gift("13", "2", "城堡", 5000).svga = true;
        for (int goddess = 1; goddess <= 4; goddess++) {
            gift(String.valueOf(13 + goddess), "2", GODDESS_NAMES[goddess] + "之吻", 100).goddessType = goddess;
        }
        gift("21", "3", "PK之星", 20);
        prop("31", "棉花糖", 5, false);
        prop("32", "水晶鞋", 100, false);
        prop("33", "皇冠", 1000, true);
        prop("41", "小心心", 1, false);
    }

    private Gift gift(String id, String cid, String name, int price) {
        Gift gift = new Gift(id, cid, name, price);
        catalogue.add(gift);
        return gift;
    }

    private void prop(String id, String name, int value, boolean special) {
        Gift gift = gift(id, "5", name, value);
        gift.prop = true;
        gift.special = special;
    }

    public Gift gift(String id) {
        for (Gift gift : catalogue) {
            if (gift.id.equals(id)) {
                return gift;
            }
        }
        return null;
    }

    public Map<String, Integer> backpack(String uid) {
        return backpacks.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** What an anchor has taken in: their share of every gift sent to them. */
    public double received(String uid) {
        return HomeApi.received(state, uid, 0);
    }

    static void register(Backend backend) {
        GiftApi api = new GiftApi(backend);
        APIS.put(backend.state, api);
        api.routes();
    }

    private void routes() {
        giftRoutes();
        freeGiftRoutes();
        redPacketRoutes();
        firstChargeRoutes();
        eggRoutes();
        pickRoutes();
        goddessRoutes();
        backend.on("allactivity/lostRaidersPage", this::raiderPage);
        gamePage("com-vendor-zs-smash-eggs", "砸金蛋");
        gamePage("com-vendor-zs-little-bee", "小蜜蜂");
        // the room's own effects: entrances, goddess and kiss animations (SvgaUrlConfig)
        for (String effect : new String[]{"goddess_0", "goddess_1", "goddess_2", "goddess_3", "goddess_4", "kiss_1",
                "kiss_2", "kiss_3", "kiss_4", "baisheng", "baishengFloating", "diamondFloating", "goldenLion",
                "kylinFloating", "dragonFloating", "kingFloating", "taoHuaYun", "taoHuaYunFloating", "goddessMust",
                "goddessMustFloating"}) {
            backend.on("static/svga/" + effect + ".svga", request -> Backend.file("application/octet-stream", svga(effect)));
        }
        for (Gift gift : catalogue) {
            int colour = 0x400000 * Integer.parseInt(gift.cid) + 0x1030 * Integer.parseInt(gift.id);
            backend.on("static/gift/" + gift.id + ".png", request -> Backend.file("image/png", StartApi.png(colour & 0xffffff)));
            if (gift.svga) {
                backend.on("static/gift/" + gift.id + ".svga", request -> Backend.file("application/octet-stream", svga(gift.name)));
            }
        }
    }

    /**
     * An H5 game page on the game host: it reads the user through the app's bridge (appInterface)
     * and calls back into the app for the backpack, the collection ranking, top-up and closing.
     */
    private void gamePage(String folder, String title) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3><p id=\"user\"></p>"
                + "<button onclick=\"appInterface.openBackPack()\">背包</button>"
                + "<button onclick=\"appInterface.collector()\">收藏榜</button>"
                + "<button onclick=\"appInterface.purchase()\">充值</button>"
                + "<button onclick=\"appInterface.closeEggyGame()\">关闭</button>"
                + "<script>var me = JSON.parse(appInterface.userInfo());"
                + "document.getElementById('user').textContent = me.nickname;"
                + "function refreshUserCoin(room) {} function refreshLuckValue(v) {} function beeBets(v) {}"
                + "</script></body></html>";
        backend.on("game/" + folder + "/index.html", request -> Backend.file("text/html; charset=utf-8",
                html.getBytes(StandardCharsets.UTF_8)));
    }

    // ---- gift panel ----

    private void giftRoutes() {
        backend.on("q100/grablist", request -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("lucklist", giftModels("1"));
            data.put("luxuriouslist", giftModels("2"));
            data.put("pklist", giftModels("3"));
            data.put("multiLick", multiCounts());
            data.put("specialmultiLick", multiCounts());
            for (String none : new String[]{"luckyGrabsPrivileges", "speciallist", "memberlist", "coinGrabs", "rucksack"}) {
                data.put(none, List.of());
            }
            State.User user = state.users.get(request.param("uid", ""));
            data.put("myCoins", user == null ? "0" : String.valueOf(user.coins));
            data.put("vipLevel", 0);
            return backend.ok(data);
        });
        backend.on("q101/mycoinremain", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null) {
                return backend.fail(REFUSED, "用户不存在");
            }
            return backend.ok(Map.of("coin_ramin", String.valueOf(user.coins)));
        });
        backend.on("q100/mycapital", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null) {
                return backend.fail(REFUSED, "用户不存在");
            }
            Map<String, Object> capital = new LinkedHashMap<>();
            capital.put("coin", String.valueOf(user.coins));
            capital.put("shell", String.valueOf(received(user.uid)));
            capital.put("cash", "0");
            capital.put("cashout", "0");
            capital.put("todayCash", "0");
            capital.put("cashOuted", "0");
            capital.put("pub_agent", false);
            capital.put("redpointStatus", 0);
            capital.put("vip_level", 0);
            return backend.ok(capital);
        });
        backend.on("q101/rucksack", request -> {
            List<Map<String, Object>> items = new ArrayList<>();
            backpack(request.param("uid", "")).forEach((id, count) -> {
                if (count > 0) {
                    Map<String, Object> model = giftModel(gift(id));
                    model.put("num", String.valueOf(count));
                    items.add(model);
                }
            });
            return backend.ok(Map.of("prop", items));
        });
        backend.on("q100/buygrab", this::buyGrab);
    }

    private List<String> multiCounts() {
        return List.of("1", "10", "66", "188", "520", "1314");
    }

    private List<Map<String, Object>> giftModels(String cid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Gift gift : catalogue) {
            if (gift.cid.equals(cid)) {
                list.add(giftModel(gift));
            }
        }
        return list;
    }

    private Map<String, Object> giftModel(Gift gift) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("id", gift.id);
        model.put("cid", gift.cid);
        model.put("name", gift.name);
        model.put("price", String.valueOf(gift.price));
        model.put("img", state.origin + "/static/gift/" + gift.id + ".png");
        model.put("comment", gift.lucky ? "有机会赢取金币" : gift.name);
        model.put("multi_click", gift.prop ? "0" : "1");
        model.put("multi_num", "1");
        model.put("newMultiLick", multiCounts());
        model.put("is_luck", gift.lucky ? "1" : "0");
        model.put("is_prop", gift.prop ? 1 : 0);
        model.put("goddess_type", gift.goddessType);
        model.put("viplimit", 0);
        model.put("is_fans", 0);
        model.put("category", Integer.parseInt(gift.cid));
        model.put("charge_assign", String.valueOf(ANCHOR_SHARE));
        model.put("svga", gift.svga ? state.origin + "/static/gift/" + gift.id + ".svga" : "");
        model.put("animation", "");
        return model;
    }

    /**
     * A gift from the panel takes price x num coins, a backpack item (prop 1) takes num of that item;
     * the anchor is credited ANCHOR_SHARE percent of what it is worth. A lucky gift may win the sender a
     * multiple of its price.
     */
    private Backend.Reply buyGrab(Backend.Request request) {
        State.User sender = state.users.get(request.param("uid", ""));
        State.User anchor = state.users.get(request.param("auid", ""));
        Gift gift = gift(request.param("grabid", ""));
        int num = request.intParam("num", 0);
        boolean fromBackpack = "1".equals(request.param("prop"));
        if (sender == null || anchor == null || gift == null || num <= 0 || gift.prop != fromBackpack) {
            return backend.fail(REFUSED, "参数错误");
        }
        if (sender == anchor) {
            return backend.fail(REFUSED, "不能赠送礼物给自己");
        }
        long worth = (long) gift.price * num;
        if (fromBackpack) {
            Map<String, Integer> backpack = backpack(sender.uid);
            int have = backpack.getOrDefault(gift.id, 0);
            if (have < num) {
                return backend.fail(NO_ITEMS, "道具数量不足");
            }
            backpack.put(gift.id, have - num);
        } else {
            if (sender.coins < worth) {
                return backend.fail(NOT_ENOUGH_COINS, "金币不足，请先充值");
            }
            sender.coins -= worth;
        }
        record(sender.uid, anchor.uid, gift.id, num, worth, worth * ANCHOR_SHARE / 100.0);
        Map<String, Object> data = new LinkedHashMap<>();
        int multiple = 0;
        if (gift.lucky) {
            int roll = random.nextInt(100);
            multiple = roll == 0 ? 100 : roll < 10 ? 5 : 0;
            sender.coins += (long) gift.price * multiple;
        }
        data.put("mutil", String.valueOf(multiple));
        data.put("luckcoin", String.valueOf((long) gift.price * multiple));
        data.put("remainCoins", String.valueOf(sender.coins));
        data.put("dailyShell", String.valueOf(received(anchor.uid)));
        data.put("showMsg", "");
        data.put("medals", "");
        data.put("svgatype", gift.svga ? 1 : 0);
        data.put("goddess_type", gift.goddessType);
        data.put("goddess_adore", gift.goddessType == 0 ? 0 : adore(sender.uid, gift.goddessType, today()));
        return backend.ok(data);
    }

    void record(String sender, String anchor, String giftId, int count, long coins, double share) {
        State.GiftRecord record = new State.GiftRecord();
        record.senderUid = sender;
        record.anchorUid = anchor;
        record.giftId = giftId;
        record.count = count;
        record.coins = coins;
        record.share = share;
        record.time = now();
        state.gifts.add(record);
    }

    // ---- free gift: one round per device ----

    private void freeGiftRoutes() {
        Gift heart = gift("41");
        backend.on("q130/iscanbuyfreegrab", request -> {
            String imei = request.param("imei", "");
            if (imei.isEmpty() || state.users.get(request.param("uid", "")) == null) {
                return backend.fail(REFUSED, "参数错误");
            }
            long now = now();
            long firstAsk = freeGiftFirstAsk.computeIfAbsent(imei, k -> now);
            int remain = freeGiftSends - freeGiftUsed.getOrDefault(imei, 0);
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("iscangive", remain > 0);
            model.put("grabid", Integer.parseInt(heart.id));
            model.put("cid", Integer.parseInt(heart.cid));
            model.put("name", heart.name);
            model.put("comment", "免费礼物");
            model.put("img", state.origin + "/static/gift/" + heart.id + ".png");
            model.put("price", heart.price);
            model.put("multiclick", 10);
            model.put("give_num", freeGiftSends);
            model.put("num_remain", Math.max(remain, 0));
            model.put("round", 1);
            model.put("starttime", (int) (firstAsk / 1000));
            model.put("time_remain", freeGiftWait(imei, now));
            return backend.ok(model);
        });
        backend.on("q130/buyfreegrab", request -> {
            String imei = request.param("imei", "");
            State.User sender = state.users.get(request.param("uid", ""));
            State.User anchor = state.users.get(request.param("auid", ""));
            int num = request.intParam("num", 0);
            if (sender == null || anchor == null || imei.isEmpty() || !heart.id.equals(request.param("grabid"))
                    || num <= 0 || request.intParam("round", 0) != 1) {
                return backend.fail(REFUSED, "参数错误");
            }
            int used = freeGiftUsed.getOrDefault(imei, 0);
            if (!freeGiftFirstAsk.containsKey(imei) || used >= freeGiftSends) {
                return backend.fail(REFUSED, "本设备的免费礼物已领完");
            }
            if (freeGiftWait(imei, now()) > 0) {
                return backend.fail(REFUSED, "免费礼物还未到领取时间");
            }
            freeGiftUsed.put(imei, used + 1);
            // the free gift gives the anchor no share (the app sends it with charge_assign 0)
            record(sender.uid, anchor.uid, heart.id, num, (long) heart.price * num, 0);
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("mutil", 1);
            model.put("gain", 0);
            model.put("num_remain", freeGiftSends - used - 1);
            model.put("announce", "");
            model.put("round", 1);
            model.put("showMsg", "");
            model.put("remainCoins", String.valueOf(sender.coins));
            return backend.ok(model);
        });
    }

    private int freeGiftWait(String imei, long now) {
        long firstAsk = freeGiftFirstAsk.getOrDefault(imei, now);
        return (int) Math.max(0, freeGiftWaitSeconds - (now - firstAsk) / 1000);
    }

    // ---- goddess red packet ----

    private void redPacketRoutes() {
        backend.on("v1/q170/getRedPacketInfo", request -> {
            RedPacket packet = livePacket();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("nickname", packet == null ? "" : packet.nickname);
            info.put("avatar", packet == null ? "" : packet.avatar);
            info.put("goddessRedPack", packet == null ? 0
                    : (int) ((packet.expiresAt - now() + 999) / 1000));
            return backend.ok(info);
        });
        backend.on("v1/q170/getRedPackets", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            RedPacket packet = livePacket();
            if (user == null || packet == null) {
                return backend.fail(REFUSED, "红包已过期");
            }
            if (packet.takers.contains(user.uid)) {
                return backend.fail(REFUSED, "您已经领取过这个红包了");
            }
            if (packet.takers.size() >= packet.shares || packet.coins <= 0) {
                return backend.fail(REFUSED, "手慢了，红包已被抢完");
            }
            int left = packet.shares - packet.takers.size();
            long share = left == 1 ? packet.coins : packet.coins / left;
            packet.coins -= share;
            packet.takers.add(user.uid);
            user.coins += share;
            ImPush.broadcast("normal_BigRedPackets", Map.of("nickname", user.nickname, "coin", String.valueOf(share)));
            return backend.ok(Map.of("coin", String.valueOf(share)));
        });
    }

    private RedPacket livePacket() {
        return redPacket != null && redPacket.expiresAt > now() ? redPacket : null;
    }

    // ---- first charge: nothing can be paid here, so every user stays "potential" ----

    private void firstChargeRoutes() {
        backend.on("live/isPotential", request -> {
            if (state.users.get(request.param("uid", "")) == null) {
                return backend.fail(REFUSED, "用户不存在");
            }
            // no purchase is ever made here, so no user has charged
            return backend.ok(Map.of("isPotential", true));
        });
        backend.on("web/func/appPayToast", request -> Backend.file("text/html; charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"><title>首充</title></head><body>"
                        + "<h3>首充礼包</h3><p id=\"status\">未支付</p>"
                        + "<p>此处无法付款，订单保持未支付。</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    // ---- smash-egg game, its collection ranking and the raider round ----

    private void eggRoutes() {
        backend.on("v1/q170/smashEggPage", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            if (user == null) {
                return backend.fail(REFUSED, "用户不存在");
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("coin", String.valueOf(user.coins));
            page.put("hammer", String.valueOf(hammers.getOrDefault(user.uid, 0)));
            page.put("luckvalue", luck.getOrDefault(user.uid, 0));
            return backend.ok(page);
        });
        backend.on("v1/q170/buyHammer", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            int num = request.intParam("num", 0);
            if (user == null || num <= 0) {
                return backend.fail(REFUSED, "参数错误");
            }
            if (user.coins < (long) HAMMER_PRICE * num) {
                return backend.fail(NOT_ENOUGH_COINS, "金币不足，请先充值");
            }
            user.coins -= (long) HAMMER_PRICE * num;
            hammers.merge(user.uid, num, Integer::sum);
            return backend.ok(Map.of("coin", String.valueOf(user.coins),
                    "hammer", String.valueOf(hammers.get(user.uid))));
        });
        backend.on("v1/q170/smashEgg", this::smashEgg);
        backend.on("v1/q170/propIntroduce", request -> {
            List<Map<String, Object>> props = new ArrayList<>();
            for (Gift gift : catalogue) {
                if (gift.prop && !gift.id.equals("41")) {
                    Map<String, Object> prop = new LinkedHashMap<>();
                    prop.put("prop", gift.name);
                    prop.put("img", state.origin + "/static/gift/" + gift.id + ".png");
                    prop.put("grab_coin", String.valueOf(gift.price));
                    prop.put("grab_id", gift.id);
                    prop.put("isspecial", gift.special ? 1 : 0);
                    props.add(prop);
                }
            }
            return backend.ok(props);
        });
        backend.on("v1/q170/getCollectionRank", request -> {
            int type = request.intParam("type", 0);
            LocalDate today = today();
            Map<String, Long> sums = new LinkedHashMap<>();
            for (Smash smash : smashes) {
                LocalDate day = day(smash.time);
                boolean counts = type == 0 ? day.equals(today) : type == 1 ? day.equals(today.minusDays(1))
                        : day.getYear() == today.getYear() && day.getMonth() == today.getMonth();
                if (counts) {
                    sums.merge(smash.uid, smash.value, Long::sum);
                }
            }
            List<Map<String, Object>> rank = new ArrayList<>();
            sums.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).forEach(e -> {
                Map<String, Object> row = userRow(e.getKey());
                row.put("collection_num", String.valueOf(e.getValue()));
                rank.add(row);
            });
            return backend.ok(rank);
        });
    }

    /** Each hammer smashes once and wins one item into the backpack; every smash adds to the luck value. */
    private Backend.Reply smashEgg(Backend.Request request) {
        State.User user = state.users.get(request.param("uid", ""));
        int num = request.intParam("num", 0);
        if (user == null || num <= 0) {
            return backend.fail(REFUSED, "参数错误");
        }
        int have = hammers.getOrDefault(user.uid, 0);
        if (have < num) {
            return backend.fail(REFUSED, "锤子不足，请先购买锤子");
        }
        hammers.put(user.uid, have - num);
        Map<String, Integer> won = new LinkedHashMap<>();
        int luckValue = luck.getOrDefault(user.uid, 0) + num;
        for (int i = 0; i < num; i++) {
            int roll = random.nextInt(100);
            won.merge(roll < 2 ? "33" : roll < 20 ? "32" : "31", 1, Integer::sum);
        }
        if (luckValue >= 1000) {
            luckValue -= 1000;
            won.merge("33", 1, Integer::sum);
        }
        luck.put(user.uid, luckValue);
        List<Map<String, Object>> award = new ArrayList<>();
        long total = 0;
        boolean special = false;
        for (Map.Entry<String, Integer> entry : won.entrySet()) {
            Gift gift = gift(entry.getKey());
            backpack(user.uid).merge(gift.id, entry.getValue(), Integer::sum);
            total += (long) gift.price * entry.getValue();
            special |= gift.special;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("grab_id", gift.id);
            item.put("cid", gift.cid);
            item.put("prop", gift.name);
            item.put("img", state.origin + "/static/gift/" + gift.id + ".png");
            item.put("num", entry.getValue());
            item.put("grab_coin", String.valueOf(gift.price));
            item.put("amount", gift.price * entry.getValue());
            award.add(item);
        }
        Smash smash = new Smash();
        smash.uid = user.uid;
        smash.hammers = num;
        smash.value = total;
        smash.time = now();
        smashes.add(smash);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("award", award);
        data.put("allamount", String.valueOf(total));
        data.put("luck_value", luckValue);
        data.put("hammer_remain", String.valueOf(have - num));
        data.put("sendMsg", special);
        return backend.ok(data);
    }

    /** The server's gift of hammers to a user; the next room they enter tells them. */
    public void giveHammers(String uid, int num) {
        hammers.merge(uid, num, Integer::sum);
        hammersGiven.add(uid);
    }

    /** Starts a raider round: from now on each smash counts towards the user's progress. */
    public void startRaider() {
        raiderStart = now();
        ImPush.broadcast("normal_lostRaidersStart", Map.of());
    }

    /** Ends the round: everyone who reached the target wins a fragment, listed until the next round. */
    public void endRaider() {
        raiderWinners.clear();
        for (Map.Entry<String, Integer> entry : raiderProgress().entrySet()) {
            if (entry.getValue() >= RAIDER_TARGET) {
                Map<String, Object> row = userRow(entry.getKey());
                row.put("prop", "清明上河图碎片");
                raiderWinners.add(row);
            }
        }
        raiderStart = null;
        ImPush.broadcast("normal_lostRaidersEnd", Map.of());
    }

    private Map<String, Integer> raiderProgress() {
        Map<String, Integer> progress = new LinkedHashMap<>();
        for (Smash smash : smashes) {
            if (raiderStart != null && smash.time >= raiderStart) {
                progress.merge(smash.uid, smash.hammers, Integer::sum);
            }
        }
        return progress;
    }

    private Backend.Reply raiderPage(Backend.Request request) {
        String uid = request.param("uid", "");
        int page = Math.max(1, request.intParam("page", 1));
        int limit = Math.max(1, request.intParam("limit", 20));
        List<Map<String, Object>> all = new ArrayList<>();
        Map<String, Object> data = new LinkedHashMap<>();
        if (raiderStart != null) {
            Map<String, Integer> progress = raiderProgress();
            progress.keySet().forEach(id -> all.add(userRow(id)));
            data.put("is_start", 1);
            data.put("progress", Math.min(RAIDER_TARGET, progress.getOrDefault(uid, 0)));
        } else {
            all.addAll(raiderWinners);
            data.put("is_start", 0);
            data.put("progress", 0);
        }
        int from = Math.min(all.size(), (page - 1) * limit);
        data.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
        return backend.ok(data);
    }

    // ---- pick goddess: supports for the day, drawn once the day is over ----

    private void pickRoutes() {
        int[] prices = {0, 10, 100};
        backend.on("v1/q190/pickGoddessPage", request -> {
            String uid = request.param("uid", "");
            LocalDate today = today();
            List<Map<String, Object>> nums = new ArrayList<>();
            for (int goddess = 1; goddess <= 4; goddess++) {
                nums.add(pickNums(uid, goddess, today));
            }
            List<Map<String, Object>> priceList = new ArrayList<>();
            for (int level = 1; level <= 2; level++) {
                priceList.add(Map.of("id", level, "pid", level, "price", prices[level]));
            }
            int[] own = tickets.getOrDefault(uid, new int[3]);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("pickNumList", nums);
            page.put("priceList", priceList);
            page.put("supportTickets", Map.of("ticket_1", own[1], "ticket_2", own[2]));
            return backend.ok(page);
        });
        backend.on("v1/q190/pickGoddess", request -> {
            State.User user = state.users.get(request.param("uid", ""));
            int goddess = request.intParam("goddess", 0);
            int level = request.intParam("type", 0);
            if (user == null || goddess < 1 || goddess > 4 || level < 1 || level > 2) {
                return backend.fail(REFUSED, "参数错误");
            }
            int[] own = tickets.computeIfAbsent(user.uid, k -> new int[3]);
            boolean ticket = own[level] > 0;
            if (ticket) {
                own[level]--;
            } else if (user.coins < prices[level]) {
                return backend.fail(NOT_ENOUGH_COINS, "金币不足，请先充值");
            } else {
                user.coins -= prices[level];
            }
            Support pick = new Support();
            pick.uid = user.uid;
            pick.goddess = goddess;
            pick.coins = prices[level];
            pick.time = now();
            picks.add(pick);
            Map<String, Object> nums = pickNums(user.uid, goddess, today());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uid", Integer.parseInt(user.uid));
            data.put("goddess", goddess);
            data.put("goddess_name", GODDESS_NAMES[goddess]);
            data.put("type", level);
            data.put("support_num", nums.get("num"));
            data.put("support_people", String.valueOf(nums.get("people")));
            data.put("total_coin", nums.get("coin"));
            data.put("coin", (int) user.coins);
            data.put("use_ticket", ticket ? 1 : 0);
            data.put("ticket1_num", own[1]);
            data.put("ticket2_num", own[2]);
            return backend.ok(data);
        });
        backend.on("v1/q190/pickGoddessMonthList", request -> {
            LocalDate today = today();
            Map<String, long[]> won = new LinkedHashMap<>();
            for (Draw draw : pickDraws()) {
                if (draw.day.getYear() == today.getYear() && draw.day.getMonth() == today.getMonth()) {
                    draw.awards.forEach((uid, coins) -> {
                        long[] row = won.computeIfAbsent(uid, k -> new long[2]);
                        row[0]++;
                        row[1] += coins;
                    });
                }
            }
            List<Map<String, Object>> rank = new ArrayList<>();
            won.entrySet().stream().sorted(Comparator.comparingLong((Map.Entry<String, long[]> e) -> e.getValue()[1]).reversed())
                    .forEach(e -> {
                        Map<String, Object> row = userRow(e.getKey());
                        row.put("cnt", String.valueOf(e.getValue()[0]));
                        row.put("coin", String.valueOf(e.getValue()[1]));
                        rank.add(row);
                    });
            return backend.ok(rank);
        });
        backend.on("v1/q190/pickGoddessRecord", request -> {
            String uid = request.param("uid", "");
            List<Map<String, Object>> records = new ArrayList<>();
            List<Draw> draws = pickDraws();
            Collections.reverse(draws);
            for (Draw draw : draws) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("day", draw.day.toString());
                row.put("goddess", String.valueOf(draw.goddess));
                row.put("goddess_name", GODDESS_NAMES[draw.goddess]);
                row.put("amount", String.valueOf(draw.awards.getOrDefault(uid, 0L)));
                records.add(row);
            }
            return backend.ok(records);
        });
        backend.on("v1/q190/isPickAward", request -> {
            String uid = request.param("uid", "");
            List<Draw> draws = pickDraws();
            Draw last = draws.isEmpty() ? null : draws.get(draws.size() - 1);
            boolean picked = false;
            if (last != null) {
                for (Support pick : picks) {
                    picked |= pick.uid.equals(uid) && day(pick.time).equals(last.day);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_pick", picked ? 1 : 0);
            data.put("is_award", last != null && last.awards.containsKey(uid) ? 1 : 0);
            data.put("goddess", last == null ? 0 : last.goddess);
            data.put("goddess_name", last == null ? "" : GODDESS_NAMES[last.goddess]);
            data.put("coin", last == null ? 0 : last.awards.getOrDefault(uid, 0L).intValue());
            return backend.ok(data);
        });
    }

    /** The goddess chosen for a past day of pick goddess (drawing it if due), or 0 when nobody picked that day. */
    public int pickedGoddess(LocalDate day) {
        for (Draw draw : pickDraws()) {
            if (draw.day.equals(day)) {
                return draw.goddess;
            }
        }
        return 0;
    }

    private Map<String, Object> pickNums(String uid, int goddess, LocalDate day) {
        Set<String> people = new LinkedHashSet<>();
        int num = 0;
        long mine = 0;
        for (Support pick : picks) {
            if (pick.goddess == goddess && day(pick.time).equals(day)) {
                people.add(pick.uid);
                num++;
                mine += pick.uid.equals(uid) ? pick.coins : 0;
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("goddess", goddess);
        row.put("people", people.size());
        row.put("num", num);
        row.put("coin", (int) mine);
        return row;
    }

    /**
     * Every past day with supports is drawn once: one goddess is chosen at random, and the day's
     * coins are shared among her supporters by what each put in.
     */
    List<Draw> pickDraws() {
        LocalDate today = today();
        Map<LocalDate, List<Support>> byDay = new LinkedHashMap<>();
        for (Support pick : picks) {
            LocalDate day = day(pick.time);
            if (day.isBefore(today) && !pickDraws.containsKey(day)) {
                byDay.computeIfAbsent(day, k -> new ArrayList<>()).add(pick);
            }
        }
        byDay.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(e -> {
            Draw draw = new Draw();
            draw.day = e.getKey();
            draw.goddess = 1 + new Random(e.getKey().toEpochDay()).nextInt(4);
            share(draw, e.getValue(), draw.goddess);
            draw.awards.forEach((uid, coins) -> {
                State.User winner = state.users.get(uid);
                if (winner != null) {
                    winner.coins += coins;
                }
            });
            pickDraws.put(draw.day, draw);
        });
        List<Draw> draws = new ArrayList<>(pickDraws.values());
        draws.sort(Comparator.comparing(d -> d.day));
        return draws;
    }

    private static void share(Draw draw, List<Support> supports, int goddess) {
        long pool = 0;
        long forGoddess = 0;
        Map<String, Long> put = new LinkedHashMap<>();
        for (Support support : supports) {
            pool += support.coins;
            if (support.goddess == goddess) {
                forGoddess += support.coins;
                put.merge(support.uid, support.coins, Long::sum);
            }
        }
        for (Map.Entry<String, Long> entry : put.entrySet()) {
            draw.awards.put(entry.getKey(), pool * entry.getValue() / forGoddess);
        }
    }

    // ---- goddess reward: goddess gifts make adore; each goddess's day is drawn once it is over ----

    private void goddessRoutes() {
        // the goddess's kisses (her gifts) sent today, newest first
        backend.on("web/kissRecord", request -> {
            int goddess = request.intParam("goddess", 1);
            List<String[]> rows = new ArrayList<>();
            for (int i = state.gifts.size() - 1; i >= 0; i--) {
                State.GiftRecord record = state.gifts.get(i);
                Gift gift = gift(record.giftId);
                if (gift != null && gift.goddessType == goddess && day(record.time).equals(today())) {
                    State.User sender = state.users.get(record.senderUid);
                    rows.add(new String[]{sender == null ? record.senderUid : sender.nickname, gift.name + " x" + record.count});
                }
            }
            return page(GODDESS_NAMES[Math.max(1, Math.min(4, goddess))] + "之吻记录", rows);
        });
        // the winners of past days, newest first
        backend.on("web/goddessHistory", request -> {
            List<String[]> rows = new ArrayList<>();
            List<List<Draw>> days = goddessDraws();
            Collections.reverse(days);
            for (List<Draw> day : days) {
                for (Draw draw : day) {
                    for (Map.Entry<String, Long> award : draw.awards.entrySet()) {
                        State.User winner = state.users.get(award.getKey());
                        rows.add(new String[]{draw.day.toString(), GODDESS_NAMES[draw.goddess],
                                winner == null ? award.getKey() : winner.nickname, String.valueOf(award.getValue())});
                    }
                }
            }
            return page("往期女神奖励", rows);
        });
        backend.on("v1/q150/goddessHeadPage", request -> {
            long pool = 0;
            for (Support adore : adores(today())) {
                pool += adore.coins / 10;
            }
            Map<String, Object> head = new LinkedHashMap<>();
            head.put("award", String.valueOf(pool));
            Draw last = null;
            String winner = null;
            for (List<Draw> day : goddessDraws()) {
                for (Draw draw : day) {
                    if (!draw.awards.isEmpty()) {
                        last = draw;
                        winner = draw.awards.keySet().iterator().next();
                    }
                }
            }
            State.User user = winner == null ? null : state.users.get(winner);
            head.put("uid", user == null ? "0" : user.uid);
            head.put("nickname", user == null ? "" : user.nickname);
            head.put("avatar", user == null ? "" : user.avatar);
            head.put("coin", user == null ? "0" : String.valueOf(last.awards.get(winner)));
            head.put("goddess", GODDESS_NAMES[last == null ? 1 : last.goddess]);
            head.put("goddess_type", last == null ? 1 : last.goddess);
            head.put("adorepro", user == null ? "" : last.probability.get(winner));
            head.put("is_buyCards", 0);
            return backend.ok(head);
        });
        backend.on("v1/q150/goddessListPage", request -> {
            String uid = request.param("uid", "");
            int goddess = request.intParam("goddess", 1);
            int page = Math.max(1, request.intParam("cpi", 1));
            int limit = Math.max(1, request.intParam("limit", 20));
            Map<String, Long> adore = new LinkedHashMap<>();
            long total = 0;
            for (Support support : adores(today())) {
                if (support.goddess == goddess) {
                    adore.merge(support.uid, support.coins, Long::sum);
                    total += support.coins;
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            long sum = total;
            adore.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).forEach(e -> {
                Map<String, Object> row = userRow(e.getKey());
                row.put("adore", String.valueOf(e.getValue()));
                row.put("probability", percent(e.getValue(), sum));
                row.put("is_buyCards", 0);
                rows.add(row);
            });
            int from = Math.min(rows.size(), (page - 1) * limit);
            State.User me = state.users.get(uid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("user_uid", uid);
            info.put("user_nickname", me == null ? "" : me.nickname);
            info.put("user_avatar", me == null ? "" : me.avatar);
            info.put("user_adore", String.valueOf(adore.getOrDefault(uid, 0L)));
            info.put("user_probability", percent(adore.getOrDefault(uid, 0L), total));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("type", goddess);
            data.put("list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit))));
            data.put("info", info);
            return backend.ok(data);
        });
    }

    /** A plain page with a title and rows of cells. */
    private static Backend.Reply page(String title, List<String[]> rows) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3><table>");
        for (String[] row : rows) {
            html.append("<tr>");
            for (String cell : row) {
                html.append("<td>").append(cell.replace("<", "&lt;")).append("</td>");
            }
            html.append("</tr>");
        }
        if (rows.isEmpty()) {
            html.append("<tr><td>暂无记录</td></tr>");
        }
        return Backend.file("text/html; charset=utf-8", html.append("</table></body></html>").toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The adore of each goddess gift sent on the day: its worth, for the sender and the gift's goddess. */
    List<Support> adores(LocalDate day) {
        List<Support> list = new ArrayList<>();
        for (State.GiftRecord record : state.gifts) {
            Gift gift = gift(record.giftId);
            if (gift != null && gift.goddessType > 0 && day(record.time).equals(day)) {
                Support support = new Support();
                support.uid = record.senderUid;
                support.goddess = gift.goddessType;
                support.coins = record.coins;
                support.time = record.time;
                list.add(support);
            }
        }
        return list;
    }

    private int adore(String uid, int goddess, LocalDate day) {
        long sum = 0;
        for (Support support : adores(day)) {
            if (support.uid.equals(uid) && support.goddess == goddess) {
                sum += support.coins;
            }
        }
        return (int) sum;
    }

    /** Each past day: per goddess one winner, drawn with the chance of their adore, takes a tenth of that goddess's gifts. */
    List<List<Draw>> goddessDraws() {
        LocalDate today = today();
        Set<LocalDate> days = new java.util.TreeSet<>();
        for (State.GiftRecord record : state.gifts) {
            LocalDate day = day(record.time);
            if (day.isBefore(today) && !goddessDraws.containsKey(day)) {
                days.add(day);
            }
        }
        for (LocalDate day : days) {
            List<Support> adores = adores(day);
            List<Draw> draws = new ArrayList<>();
            for (int goddess = 1; goddess <= 4; goddess++) {
                Map<String, Long> adore = new LinkedHashMap<>();
                long total = 0;
                for (Support support : adores) {
                    if (support.goddess == goddess) {
                        adore.merge(support.uid, support.coins, Long::sum);
                        total += support.coins;
                    }
                }
                Draw draw = new Draw();
                draw.day = day;
                draw.goddess = goddess;
                if (total > 0) {
                    long ticket = (long) (new Random(day.toEpochDay() * 4 + goddess).nextDouble() * total);
                    for (Map.Entry<String, Long> entry : adore.entrySet()) {
                        ticket -= entry.getValue();
                        if (ticket < 0) {
                            long prize = total / 10;
                            draw.awards.put(entry.getKey(), prize);
                            draw.probability.put(entry.getKey(), percent(entry.getValue(), total));
                            State.User winner = state.users.get(entry.getKey());
                            if (winner != null) {
                                winner.coins += prize;
                            }
                            break;
                        }
                    }
                }
                draws.add(draw);
            }
            goddessDraws.put(day, draws);
        }
        List<List<Draw>> all = new ArrayList<>();
        goddessDraws.keySet().stream().sorted().forEach(day -> all.add(goddessDraws.get(day)));
        return all;
    }

    // ---- helpers ----

    private Map<String, Object> userRow(String uid) {
        State.User user = state.users.get(uid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("nickname", user == null ? "" : user.nickname);
        row.put("avatar", user == null ? "" : user.avatar);
        return row;
    }

    private static String percent(long part, long total) {
        return total == 0 ? "0.00%" : String.format(java.util.Locale.ROOT, "%.2f%%", part * 100.0 / total);
    }

    /** The server's clock; tests move it on (a day passes) with clockOffsetMillis. */
    public long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    LocalDate today() {
        return day(now());
    }

    public static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** An effect as an SVGA 1.x file: a zip holding the movie.spec of a two-second animation. */
    private static byte[] svga(String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            zip.write(("{\"ver\":\"1.1.0\",\"movie\":{\"viewBox\":{\"width\":750,\"height\":1334},\"fps\":20,\"frames\":40},"
                    + "\"images\":{},\"sprites\":[],\"name\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
