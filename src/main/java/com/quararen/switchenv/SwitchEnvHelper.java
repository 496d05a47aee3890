/*
 * Holds the app-wide current environment in a lazily created singleton. It stores that environment
 * in the "env_config" preferences under "envType" and notifies registered listeners when it
 * changes. init must be called with true before setEnvType has any effect.
 */
package com.quararen.switchenv;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * env工具
 */

public class SwitchEnvHelper {
    private boolean initialized = false;
    private static SwitchEnvHelper instance;
    private SharedPreferences preferences = null;
    /**
     * Copy-on-write lets listeners register or unregister while a notification loop runs; a
     * listener registered twice is called twice, and remove drops one occurrence.
     */
    private static final List<EnvChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Stays Release until init loads a stored value.
     */
    private EnvType envType = EnvType.Release;

    private SwitchEnvHelper() {
        // listeners is static and created with the class, so registerEnvListener works
        // before getInstance has been called.
    }

    public static SwitchEnvHelper getInstance() {
        // Locking on the class ensures only one instance is created, even when the first calls run
        // at the same time.
        synchronized (SwitchEnvHelper.class) {
            if (instance == null) {
                instance = new SwitchEnvHelper();
            }
            return instance;
        }
    }

    public void init(Application application, boolean initialized) {
        this.initialized = initialized;
        // With false, preferences stay null and the stored value is not read.
        if (this.initialized) {
            preferences = application.getSharedPreferences("env_config", Context.MODE_PRIVATE);
            envType = EnvType.fromValue(
                    preferences.getInt("envType", EnvType.Release.getValue()));
        }
    }

    public EnvType getEnvType() {
        return envType;
    }

    /**
     * 设置环境
     *
     * @param envType 环境类型
     */
    public void setEnvType(EnvType envType) {
        // Before init with true this does nothing: no value is stored and no listener is notified.
        if (this.initialized) {
            this.envType = envType;
            // apply writes in the background, so listeners are notified without waiting for the
            // write to finish.
            preferences.edit().putInt("envType", envType.getValue()).apply();
            for (EnvChangeListener envChangeListener : listeners) {
                envChangeListener.onEnvChanged(envType);
            }
        }
    }

    public static void registerEnvListener(EnvChangeListener listener, boolean add) {
        if (add) {
            listeners.add(listener);
        } else {
            listeners.remove(listener);
        }
    }

    /**
     * 环境改变监听器
     */
    public interface EnvChangeListener {
        void onEnvChanged(EnvType envType);
    }
}
