/*
 * The backend replacement's account endpoints (issue: login). For now: the login model it hands
 * back for a user.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

class LoginApi {

    static Map<String, Object> loginModel(State.User user) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("uid", user.uid);
        model.put("nickname", user.nickname);
        model.put("cellphone", user.cellphone);
        model.put("avatar", user.avatar);
        model.put("token", user.token);
        model.put("level", "1");
        model.put("sex", "1");
        model.put("age", "18");
        model.put("sig", "usersig-" + user.token);
        model.put("auth", false);
        model.put("havesendgrab", "0");
        return model;
    }
}
