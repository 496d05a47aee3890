/*
 * The backend replacement's main-screen session endpoints: the user's settings centre, the gift
 * catalogue, the noble (VIP) state, announcements, the activity notice, the device check, the
 * switches and the first-charge state. Calls that carry the session's token are refused with
 * 401 when it is not the account's current one.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MenuApi {

    static final int SESSION_ENDED = 401;
    static final String SESSION_ENDED_MSG = "登录已失效，请重新登录";
    /** The noble ranks: id, honour, recharge needed to reach it. Nobility is only bought, so no one here holds one. */
    static final String[][] NOBLE_RANKS = {{"1", "骑士", "100"}, {"2", "子爵", "1000"}, {"3", "伯爵", "5000"}, {"4", "公爵", "20000"}};

    static void register(Backend backend) {
        State state = backend.state;

        backend.on("q100/vip_level", request -> {
            if (!state.users.containsKey(request.param("uid", ""))) {
                return backend.fail(404, "用户不存在");
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (String[] rank : NOBLE_RANKS) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", rank[0]);
                item.put("honor", rank[1]);
                item.put("base_recharge", rank[2]);
                items.add(item);
            }
            Map<String, Object> vip = new LinkedHashMap<>();
            vip.put("vip_level", "0");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("items", items);
            data.put("recharge_amount", "0");
            data.put("nowmoeny", "0");
            data.put("viplevel", vip);
            return backend.ok(data);
        });

        backend.on("q100/announce", request -> backend.ok(new ArrayList<>(state.announcements)));

        // The activity notice; an empty page means there is none and the app shows no dialog.
        backend.on("q101/oncemsg", request -> {
            Map<String, Object> active = new LinkedHashMap<>();
            active.put("title", state.activityTitle);
            active.put("img", state.activityImg);
            active.put("url", state.activityUrl.isEmpty() ? null : state.origin + state.activityUrl);
            return backend.ok(active);
        });

        backend.on("v1/q190/getAndroidSelfUid", request -> {
            Map<String, Object> self = new LinkedHashMap<>();
            self.put("is_self", state.selfUids.contains(request.param("uid", "")) ? 1 : 0);
            return backend.ok(self);
        });

        backend.on("q100/switchs", request -> {
            if (LoginApi.session(state, request) == null) {
                return backend.fail(SESSION_ENDED, SESSION_ENDED_MSG);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("switchs", state.switches.getOrDefault(request.param("posi", ""), false));
            return backend.ok(data);
        });

    }

}
