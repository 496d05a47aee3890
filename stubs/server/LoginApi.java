/*
 * The backend replacement's account endpoints: password login, and the login model it hands back
 * for a user.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoginApi {

    static void register(Backend backend) {
        State state = backend.state;
        // An account is a phone number with a password; a wrong one is refused with the server's code.
        backend.on("live/login", request -> {
            State.User user = state.userByPhone(request.param("account", request.param("cellphone")));
            if (user == null || user.password == null || !user.password.equals(request.param("password"))) {
                return backend.fail(1002, "账号或密码错误");
            }
            user.token = java.util.UUID.randomUUID().toString();
            return backend.ok(loginModel(user));
        });
    }

    public static Map<String, Object> loginModel(State.User user) {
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
