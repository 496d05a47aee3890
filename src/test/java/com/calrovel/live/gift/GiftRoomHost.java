/*
 * Sets up the backend and a signed-in user for screens created directly, without running the start
 * activity as GiftRoom does. startBackend fetches and applies the host config itself, signIn
 * writes the user info straight into UserInfoManager, and settle polls a condition while moving
 * the main looper's clock.
 */
package com.calrovel.live.gift;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calrovel.live.Backends;
import com.calrovel.live.application.AppConfig;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.StartReposity;
import com.google.gson.Gson;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.Backend;
import server.State;

/** What GiftAnimationsTest, not yet moved into the viewer room (see GiftRoom), still uses. */
final class GiftRoomHost {

    private GiftRoomHost() {
    }

    /**
     * The backend's replacement, with its host config fetched and applied as the app's start does
     * (StartViewModel.getHostConfig), for screens opened here without going through the start.
     */
    static Backend startBackend() throws Exception {
        Backend backend = Backends.startAndPointApp();
        // On success the subscriber builds AppConfig and caches the config; the wait below sees
        // HOST_URL change once this has run.
        ReposityManager.getInstance().getRepository(StartReposity.class).getHostConfig(EnvironmentConfig.HOST_CONFIG)
                .subscribe(config -> {
                    new AppConfig(config.data);
                    EnvironmentConfig.updateCahceConfig(config.data);
                });
        Backends.waitUntil(() -> backend.origin().equals(EnvironmentConfig.HOST_URL));
        return backend;
    }

    /** Like Backends.waitUntil, but also lets the clock of the main looper run, for animations and timers. */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        // The ten-second limit is measured on the wall clock, not the looper clock, so a condition
        // that never holds fails instead of looping for ever.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round moves the main looper 100 ms of simulated time and sleeps 10 ms of real
            // time so that background replies can arrive. Ten real seconds can therefore advance
            // up to about 100 seconds of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * A signed-in user with the coins the server holds for them, and the user info the main screen
     * stores after login (its own tests cover that path).
     */
    static State.User signIn(Backend backend, String phone, String nickname, long coins) {
        State.User user = Backends.signIn(backend, phone, nickname);
        user.coins = coins;
        // The info is built as JSON from the server's uid and token, so requests the screens make
        // carry this user's token, and its coin field matches the server's balance.
        UserInfoModel info = new Gson().fromJson("{\"uid\":" + user.uid + ",\"nickname\":\"" + nickname
                + "\",\"avatar\":\"\",\"level\":\"1\",\"coin\":\"" + coins + "\",\"token\":\"" + user.token + "\"}", UserInfoModel.class);
        UserInfoManager.INSTANCE.updateUserInfo(info);
        return user;
    }
}
