package com.calrovel.live;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.env.EnvironmentConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.Backend;

/** Test support: the backend's replacement, the setting that points the app at it, and waiting. */
public final class Backends {

    private Backends() {
    }

    /**
     * Starts the backend's replacement and stores its host-config address as the app's environment
     * setting, then has EnvironmentConfig read the setting again as App did at its start.
     */
    public static Backend startAndPointApp() throws Exception {
        Backend backend = Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(SPConstant.Config.INSTANCE.getSpName(), Context.MODE_PRIVATE).edit()
                .putString(SPConstant.Config.INSTANCE.getKEY_ENVIRONMENT(), backend.origin() + "/hostconfig")
                .commit();
        EnvironmentConfig.init(app);
        return backend;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
