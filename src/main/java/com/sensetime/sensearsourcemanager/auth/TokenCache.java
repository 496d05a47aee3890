/*
 * Process-wide singleton that holds an auth token, its lifetime in hours, the time it was set, and
 * the sdk key and configuration strings that come with it. Every field is read and written under a
 * lock on TokenCache.class, and the setters re-enter that lock from inside loadCachedToken.
 * loadCachedToken restores state once from an AES-encrypted file in the app cache dir. saveToken
 * updates memory at once, then parses the token and rewrites that file on a single background
 * thread. The token is split on dots, and its first Base64 segment is JSON that carries the expiry
 * hours.
 */
package com.sensetime.sensearsourcemanager.auth;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensetime.sensearsourcemanager.config.SdkConfig;
import com.sensetime.sensearsourcemanager.constants.ParamKeys;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token 缓存
 */
@NBSInstrumented
public class TokenCache {

    /**
     * Created on first call to getInstance and never replaced.
     */
    private static TokenCache instance = null;

    private String token = null;
    /**
     * -1 means unknown. With tokenSetTime -1, isValid gives false and needsRefresh gives true,
     * because the elapsed time becomes larger than any lifetime.
     */
    private long tokenSetTime = -1;
    private long validHours = -1;

    private String sdkKey = null;
    private String configuration = null;
    private String featureConfiguration = null;
    private static String logTag = "TokenDebug";

    /**
     * Resolved against the app cache dir each time it is used, by both load and save.
     */
    private String cacheFileName = "sensear.dat";

    /**
     * A single thread, so cache file writes run one at a time in submission order.
     */
    private ExecutorService executor = null;

    /**
     * Once this is non-null, loadCachedToken returns it without reading the file.
     */
    private JSONObject cachedJson = null;

    private TokenCache() {
        executor = Executors.newSingleThreadExecutor();
    }

    public void setFeatureConfiguration(String featureConfiguration) {
        synchronized (TokenCache.class) {
            this.featureConfiguration = featureConfiguration;
        }
    }

    public void setSdkKey(String sdkKey) {
        synchronized (TokenCache.class) {
            this.sdkKey = sdkKey;
        }
    }

    /**
     * The null check and creation share one lock, so concurrent first calls still produce a single
     * instance.
     */
    public static TokenCache getInstance() {
        synchronized (TokenCache.class) {
            if (instance == null) {
                instance = new TokenCache();
            }
        }

        return instance;
    }

    /**
     * Refresh is asked for once half the lifetime has passed. For example, if validTimeMS is
     * 86,400,000, this returns false until 43,200,000 ms after tokenSetTime and true after that.
     * It also returns true whenever the token or validHours is unset.
     */
    public boolean needsRefresh() {
        boolean needsRefresh = true;
        synchronized (TokenCache.class) {
            if (token != null && validHours != -1) {
                long validTimeMS = validHours * ParamKeys.MILLIS_PER_HOUR;

                long currentMS = System.currentTimeMillis();

                if(currentMS - tokenSetTime <= (validTimeMS/2)) {
                    needsRefresh = false;
                }
            }
        }

        return needsRefresh;
    }

    /**
     * The token is valid strictly before tokenSetTime + validTimeMS, and always invalid while the
     * token or validHours is unset.
     */
    public boolean isValid() {
        boolean valid = false;

        synchronized (TokenCache.class) {
            if (token != null && validHours != -1) {
                long validTimeMS = validHours * ParamKeys.MILLIS_PER_HOUR;

                long expireTime = tokenSetTime + validTimeMS;
                long currentTime = System.currentTimeMillis();

                if (expireTime > currentTime) {
                    valid = true;
                }
            }
        }

        return valid;
    }

    public void setConfiguration(String configuration) {
        synchronized (TokenCache.class) {
            this.configuration = configuration;
        }
    }

    public void setValidHours(long validHours) {
        synchronized (TokenCache.class) {
            this.validHours = validHours;
        }
    }

    /**
     * Reads the cache file only while cachedJson is null. A JSONException resets cachedJson so a
     * later call tries again. Other exceptions are only logged, so a cachedJson already assigned
     * before one of them is kept and returned.
     */
    public JSONObject loadCachedToken(Context context) {

        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return null;
        }

        synchronized (TokenCache.class) {
            if (cachedJson == null) {
                String appSpecificExternalDir = appContext.getCacheDir().getPath();
                String fileName = appSpecificExternalDir + File.separator + cacheFileName;
                File file = new File(fileName);
                if (!file.exists()) {
                    // A missing file keeps cachedJson null, so the next call checks the disk
                    // again.
                    cachedJson = null;
                }
                else {
                    String fileContent = readCacheFile(appContext);
                    try {
                        // Uses the same SdkConfig.encryptKey that saveToken encrypts with.
                        String decryptedString = AesCipher.decrypt(fileContent, SdkConfig.encryptKey);
                        cachedJson = NBSJSONObjectInstrumentation.init(decryptedString);
                        String token = cachedJson.optString(ParamKeys.AUTHORIZATION, null);
                        if (token != null) {
                            // header carries the expire hours, payload the creation time
                            String[] segments = token.split("\\.");
                            if (segments.length > 0) {
                                byte[] headerBytes = android.util.Base64.decode(segments[0], android.util.Base64.NO_WRAP);
                                JSONObject header = NBSJSONObjectInstrumentation.init(new String(headerBytes));
                                // The first dot segment is decoded as Base64 JSON, and its EXPIRE
                                // value becomes validHours, or -1 if absent.
                                setValidHours(header.optLong(ParamKeys.EXPIRE, -1));

                                byte[] payloadBytes = android.util.Base64.decode(segments[1], android.util.Base64.NO_WRAP);
                                JSONObject payload = NBSJSONObjectInstrumentation.init(new String(payloadBytes));

                                // The lifetime is measured from the creation time in the second
                                // segment, not from load time; saveToken uses the local clock
                                // instead.
                                setTokenSetTime(payload.optLong(ParamKeys.CREATE_TIME, -1));
                            }

                            setToken(token);
                        }

                        setSdkKey(cachedJson.optString(ParamKeys.SDK_KEY, null));
                        setConfiguration(cachedJson.optString(ParamKeys.CONFIGURATION, null));
                        setFeatureConfiguration(cachedJson.optString(ParamKeys.FEATURE_CONFIGURATION, null));
                    }
                    catch (JSONException e) {
                        cachedJson = null;
                        Logger.error(logTag, e.toString());
                    }
                    catch (Exception e) {
                        Logger.error(logTag, e.toString());
                    }
                }
            }

            return cachedJson;
        }
    }

    //App端按照AES128+BASE64加密保存
    // content是json数据这里为了方便直接保存服务器返回的原始数据
    public void saveToken(Context context, final JSONObject json) {

        if (json == null) {
            return;
        }

        final Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return;
        }

        // Stored before any checks, so loadCachedToken returns this object from now on, even if
        // the token is unchanged and nothing is written.
        setCachedJson(json);
        final String token = json.optString(ParamKeys.AUTHORIZATION, null);

        // Only a token different from the current one is parsed and persisted; the same token
        // again leaves the file and the derived fields untouched.
        if (token != null && isTokenChanged(token)) {
            setToken(token);

            // Until this task runs, getToken already returns the new token, but validHours,
            // tokenSetTime and the configuration strings still hold their previous values.
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    //parse
                    try {
                        String[] segments = token.split("\\.");
                        if (segments.length > 0) {
                            byte[] headerBytes = android.util.Base64.decode(segments[0], android.util.Base64.NO_WRAP);
                            JSONObject header = NBSJSONObjectInstrumentation.init(new String(headerBytes));
                            setValidHours(header.optLong(ParamKeys.EXPIRE, -1));
                            // The lifetime starts at the moment of saving on this device.
                            setTokenSetTime(System.currentTimeMillis());
                        }

                        setSdkKey(json.optString(ParamKeys.SDK_KEY, null));
                        setConfiguration(json.optString(ParamKeys.CONFIGURATION, null));
                        setFeatureConfiguration(json.optString(ParamKeys.FEATURE_CONFIGURATION, null));

                    }
                    catch (JSONException e) {
                        Logger.error(logTag, e.toString());
                    }

                    //save
                    try {
                        String fileName = appContext.getCacheDir().getPath() + File.separator + cacheFileName;
                        File cacheFile = new File(fileName);
                        // false overwrites the file, so it always holds exactly one Base64 line of
                        // the latest JSON.
                        FileWriter fw = new FileWriter(cacheFile, false);
                        // json is non-null here because of the early return, so the instrumented
                        // toString branch is the one taken.
                        String jsonString = json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(json) : json.toString();
                        String encryptedString = com.sensetime.sensearsourcemanager.auth.AesCipher.encrypt(jsonString, SdkConfig.encryptKey);
                        fw.write(encryptedString);
                        fw.flush();
                        fw.close();
                    } catch (IOException e) {
                        Logger.error(logTag, e.toString());
                    }
                    catch (Exception e) {
                        Logger.error(logTag, e.toString());
                    }
                }
            });
        }
    }

    public void setCachedJson(JSONObject json) {
        synchronized (TokenCache.class) {
            this.cachedJson = json;
        }
    }

    public void setToken(String token) {
        synchronized (TokenCache.class) {
            this.token = token;
        }
    }

    public String getToken() {
        synchronized (TokenCache.class) {
            return token;
        }
    }

    public void setTokenSetTime(long timeInMiliseconds) {
        synchronized (TokenCache.class) {

            this.tokenSetTime = timeInMiliseconds;
        }
    }

    /**
     * Gives null without an app context and an empty string when the file cannot be read; the
     * bytes are decoded with the default charset.
     */
    private String readCacheFile(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return null;
        }
        String appSpecificExternalDir = appContext.getCacheDir().getPath();
        final String fileName = appSpecificExternalDir + File.separator + cacheFileName;
        File f = new File(fileName);
        byte[] bytes = com.sensetime.sensearsourcemanager.auth.FileUtils2.readFileBytes(f.getPath());
        String fileContent = bytes == null ? "" : new String(bytes);

        return fileContent;
    }

    /**
     * The caller passes a non-null token, so a stored null counts as changed and the equals call
     * is reached only when a token is already stored.
     */
    private boolean isTokenChanged(String token) {
        synchronized (TokenCache.class) {
            if (this.token == null && token != null || !this.token.equals(token)) {
                return true;
            }
        }

        return false;
    }
}
