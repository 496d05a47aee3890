/*
 * Ties the http layer together through static state: init sets the debug flag, creates the one
 * disk cache and records the default config class. Each config class is instantiated once by
 * reflection and kept in a concurrent map, and request builders and Retrofit services are created
 * on top of that instance. Envelope codes come back through interceptRespCode, which asks the
 * registered interceptors in order. Because checkInit tests the cache, the entry points that build
 * or look up a config throw until init has run, while getHttpClient returns null instead.
 */
package com.quararen.renovace2;

import android.content.Context;

import com.quararen.renovace2.config.Config;
import com.quararen.renovace2.request.BodyRequestBuilder;
import com.quararen.renovace2.request.DeleteRequestBuidler;
import com.quararen.renovace2.request.GetRequestBuidler;
import com.quararen.renovace2.request.PostRequestBuilder;
import com.quararen.renovace2.request.PutRequestBuidler;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

/**
 * Entry point of the http layer: Retrofit services and request builders, each bound to a
 * {@link Config} class. {@link #init} must run first; it names the config used where none is
 * given.
 */
public final class Renovace {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the ceiling of the shared disk cache.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * Package-visible so that ResultCallback logs failures only when init asked for debug.
     */
    static volatile boolean debug;

    private static volatile Class<? extends Config> defaultConfigClass;
    /**
     * Being non-null is the marker of initialization that checkInit and getHttpClient test.
     */
    private static volatile RenovaceCache cache;
    /**
     * One instance per config class, filled lazily by getConfig and emptied by init.
     */
    private static final Map<Class<? extends Config>, Config> configs = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so interceptRespCode can iterate on io threads while interceptors are added
     * or removed.
     */
    private static final List<RespCodeInteceptor> respCodeInterceptors = new CopyOnWriteArrayList<>();

    private Renovace() {
    }

    /**
     * Calling it again drops the configs built so far, so each is rebuilt with whatever its base
     * URL and client settings read by then.
     */
    public static void init(Context context, Class<? extends Config> configClass, boolean debug) {
        Renovace.debug = debug;
        // The cache is created only on the first init; later calls keep the same directory and
        // instance, so clients built before and after share it.
        if (cache == null) {
            cache = new RenovaceCache(new File(context.getApplicationContext().getCacheDir(), "renovace"), CACHE_SIZE);
        }
        defaultConfigClass = configClass;
        configs.clear();
        // Builds the default config right away, so a config class that cannot be instantiated
        // fails at init rather than at the first request.
        getConfig(configClass);
    }

    /**
     * A service of the init config, with each method's Observable moved onto the threads its
     * {@link com.quararen.renovace2.thread.RenovaceThread} names.
     */
    public static <T> T create(Class<T> service) {
        return getConfig(defaultConfigClass()).retrofit().create(service);
    }

    public static GetRequestBuidler get(Class<? extends Config> configClass) {
        return new GetRequestBuidler(getConfig(configClass));
    }

    /**
     * A POST builder on the init config.
     */
    public static PostRequestBuilder post() {
        return post(defaultConfigClass());
    }

    public static PostRequestBuilder post(Class<? extends Config> configClass) {
        return new PostRequestBuilder(getConfig(configClass));
    }

    public static PutRequestBuidler put(Class<? extends Config> configClass) {
        return new PutRequestBuidler(getConfig(configClass));
    }

    public static DeleteRequestBuidler delete(Class<? extends Config> configClass) {
        return new DeleteRequestBuidler(getConfig(configClass));
    }

    /**
     * A form body builder that sends POST.
     */
    public static BodyRequestBuilder body(Class<? extends Config> configClass) {
        return new BodyRequestBuilder(getConfig(configClass), "POST");
    }

    /**
     * The client of configClass, or null before {@link #init}.
     */
    public static OkHttpClient getHttpClient(Class<? extends Config> configClass) {
        // Tested directly instead of calling checkInit, so this getter can be called before init
        // without throwing.
        if (cache == null) {
            return null;
        }
        return getConfig(configClass).httpClient();
    }

    public static RenovaceCache getCache() {
        checkInit();
        return cache;
    }

    public static void addRespCodeInterceptor(RespCodeInteceptor interceptor) {
        // Null and duplicates are ignored, so adding the same instance twice still runs it only
        // once per code.
        if (interceptor != null && !respCodeInterceptors.contains(interceptor)) {
            respCodeInterceptors.add(interceptor);
        }
    }

    public static void removeRespCodeInterceptor(RespCodeInteceptor interceptor) {
        respCodeInterceptors.remove(interceptor);
    }

    /**
     * Hands an envelope's code to the registered interceptors in the order they were added, until
     * one reports it handled.
     *
     * @return whether one did
     */
    public static boolean interceptRespCode(int code, String message) {
        for (RespCodeInteceptor interceptor : respCodeInterceptors) {
            if (interceptor.intercept(code, message)) {
                return true;
            }
        }
        return false;
    }

    private static Config getConfig(Class<? extends Config> configClass) {
        checkInit();
        Config config = configs.get(configClass);
        if (config == null) {
            // Double-checked: the lock is taken only on a miss, and the second lookup keeps two
            // threads from building two instances of the same class.
            synchronized (configs) {
                config = configs.get(configClass);
                if (config == null) {
                    config = newConfig(configClass);
                    configs.put(configClass, config);
                }
            }
        }
        return config;
    }

    private static Config newConfig(Class<? extends Config> configClass) {
        try {
            return configClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Wraps the reflection failure so that the message names the config class.
            throw new IllegalArgumentException(configClass.getName() + " needs a public no-argument constructor", e);
        }
    }

    private static Class<? extends Config> defaultConfigClass() {
        checkInit();
        return defaultConfigClass;
    }

    private static void checkInit() {
        if (cache == null) {
            throw new IllegalStateException("Renovace.init has not been called");
        }
    }
}
