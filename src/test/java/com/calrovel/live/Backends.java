/*
 * Gives each test one backend replacement and the app state a fresh process would have, then runs
 * Robolectric's main looper until a condition holds. startAndPointApp must run before any screen
 * or view model reads EnvironmentConfig, because it rewrites the stored environment setting and
 * then re-initialises from it. stop must run last, after settle has seen the request count stay
 * still. signIn writes UserInfoManager's login model, and STORED_USER reads uid, sig, nickname and
 * avatar back from that same model. The waiting helpers poll against wall-clock time, so a
 * condition that never holds fails with an AssertionError instead of hanging.
 */
package com.calrovel.live;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calrovel.live.outroom.viewmodel.StartViewModel;
import com.calrovel.live.outroom.viewmodel.TabMenuViewModel;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.im.UserinfoProvider;
import com.google.gson.Gson;
import com.tencent.imsdk.ImRelay;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Backend;
import server.State;

/** Test support: the backend's replacement, the setting that points the app at it, and waiting. */
public final class Backends {

    /**
     * Holds static helpers only, so the class is never instantiated.
     */
    private Backends() {
    }

    /**
     * Starts the backend's replacement with a fresh IM relay, as a new process would have (no client
     * logged in, no groups, so a room an earlier test left open gets no broadcasts), and stores its
     * host-config address as the app's environment setting, then has EnvironmentConfig read the
     * setting again as App did at its start. A new process has had no click yet either (the test JVM
     * keeps the statics of the test before), and a new install no stored user (SpUtil keeps its
     * preferences across Robolectric's per-test applications, and a splash would log in again a user
     * an earlier test stored, with the uid of another user on this server).
     */
    public static Backend startAndPointApp() throws Exception {
        ImRelay.getInstance().reset();
        UserInfoManager.INSTANCE.onLogout();
        // Passing null as the receiver works only because lastClickMillis is static. If Utility
        // renames the field, getDeclaredField throws NoSuchFieldException and every test's setup
        // fails.
        Field lastClick = Utility.class.getDeclaredField("lastClickMillis");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        Backend backend = Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously where apply would not, so EnvironmentConfig.init on the next
        // step already reads the new value. The value is the backend's origin followed by
        // /hostconfig.
        app.getSharedPreferences(SPConstant.Config.INSTANCE.getSpName(), Context.MODE_PRIVATE).edit()
                .putString(SPConstant.Config.INSTANCE.getKEY_ENVIRONMENT(), backend.origin() + "/hostconfig")
                .commit();
        EnvironmentConfig.init(app);
        return backend;
    }

    /** The stored user as the main screen hands it to the IM engine's login. */
    public static final UserinfoProvider STORED_USER = new UserinfoProvider() {
        @Override
        public String getUid() {
            // The IM uid is the stored user id with TCUtils' IM prefix added. FansTest.logIn
            // compares that same form against ImPush.imId of the uid.
            return TCUtils.addImPrefix(UserInfoManager.INSTANCE.getUserIdtoString());
        }

        @Override
        public String getSign() {
            return UserInfoManager.INSTANCE.getLoginInfo().getSig();
        }

        @Override
        public String getNickName() {
            return UserInfoManager.INSTANCE.getUserInfo().getNickname();
        }

        @Override
        public String getAvatar() {
            return UserInfoManager.INSTANCE.getUserInfo().getAvatar();
        }

        @Override
        public int getLevel() {
            // Always reports a fixed level; no stored level is read.
            return 1;
        }
    };

    /**
     * An account on the server, logged in as the app stores a login (the login screens' own path is
     * tested by their own tests).
     */
    public static State.User signIn(Backend backend, String phone, String nickname) {
        State.User user;
        // The server's request threads read state, so the user is created and given its password
        // under the state's lock.
        synchronized (backend.state) {
            user = backend.state.newUser(phone, nickname);
            user.password = "secret1";
        }
        // The JSON round trip turns the server's login model into the app's LoginModel field by
        // field, as if it had arrived over HTTP. Gson leaves out any field the two classes name
        // differently.
        UserInfoManager.INSTANCE.updateLoginModel(new Gson().fromJson(new Gson().toJson(server.LoginApi.loginModel(user)), LoginModel.class));
        return user;
    }

    /**
     * Like waitUntil, but the main looper's clock moves on a frame at a time, for screens whose
     * animations run without end under a paused choreographer.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline counts real milliseconds, not looper time. idleFor moves the looper's
        // clock, but the test still gives up after about ten real seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // 16 ms is about one frame. Moving the clock a frame at a time lets animations step,
            // whereas a full idle would keep draining a queue that an endless animation refills.
            // The 2 ms sleep leaves the backend's threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(2);
        }
    }

    /**
     * The host config and the stored user's auto login, as the splash fetches them on the app's start; it opens
     * the main screen only after the auto login's answer, which replaces the login model.
     */
    public static void splashStart(Backend backend) throws InterruptedException {
        StartViewModel start = new StartViewModel(RuntimeEnvironment.getApplication());
        start.getHostConfig();
        // Both checks are needed: HOST_URL equal to the origin shows the host config was read, and
        // TRUE in the LiveData shows the auto login's answer has arrived.
        waitFor(() -> backend.origin().equals(EnvironmentConfig.HOST_URL) && Boolean.TRUE.equals(start.getLoginModelLiveData().getValue()));
    }

    /** The user's details (coins, levels) as the main screen loads them once the user is known. */
    public static void loadUserInfo() throws InterruptedException {
        TabMenuViewModel menu = new TabMenuViewModel(RuntimeEnvironment.getApplication());
        menu.loadUserInfo();
        // A non-null value means the user info answer has been posted to the main thread.
        waitFor(() -> menu.getGetUserInfo().getValue() != null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idle runs every task due now but leaves the clock where it is, so delayed posts fall
            // due only as other code moves the clock.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Runs the main looper until the app's work in flight has ended: no request has come for 300 ms
     * (for at most three seconds).
     */
    public static void settle(Backend backend) throws InterruptedException {
        // If no quiet window of 300 ms appears within three seconds, the method returns anyway,
        // without failing.
        long end = System.currentTimeMillis() + 3_000;
        // seen starts at -1, so the first pass always records the current count and starts the
        // quiet window.
        int seen = -1;
        long quietSince = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Any newly served request restarts the window. For example, counts of 3, 3, then 4
            // reset at the 4, and the method returns only after 300 ms with the count steady at 4.
            if (backend.served.size() != seen) {
                seen = backend.served.size();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= 300) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /**
     * Stops the backend once the app's work in flight has ended: an answer that reaches the app after
     * its test would otherwise run in the next test's main looper and send on to that test's server.
     * A test's paused choreographer stays paused here (Robolectric unpauses it after the test): unpaused,
     * it would run a room's endless animations within one idle().
     */
    public static void stop(Backend backend) throws InterruptedException {
        // Settling first means no answer is still on its way when the server shuts down.
        settle(backend);
        backend.stop();
    }

    /** A test class whose tests each have their own backend, started and pointed at before the test and stopped after it. */
    public abstract static class WithBackend {

        /**
         * Set before each test by startBackend; subclasses read it in started and in their tests.
         */
        protected Backend backend;

        @Before
        public void startBackend() throws Exception {
            backend = startAndPointApp();
            // started runs after the app points at the backend, so an override can create accounts
            // or open screens against it.
            started();
        }

        /** What the tests need once the backend is started. */
        protected void started() throws Exception {
        }

        @After
        public void stopBackend() throws InterruptedException {
            stop(backend);
        }
    }
}
