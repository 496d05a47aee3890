/*
 * Authorizes the app against the remote service, keeps a downloaded license file current in the
 * app's private files directory, fetches material and group lists, and passes per-material
 * download and cache work to MaterialDownloader. Callers run initialize and then authorize;
 * authorize stores the app id and key in static RemoteClient fields, and that key also encrypts
 * and decrypts the license bookkeeping files. Authorization either reuses a cached valid token or
 * asks the server, then applies the returned configuration to the "clients" SharedPreferences.
 * License downloads record progress in three files, so a download cut short can be resumed on a
 * later authorize. Listeners may be called from the background threads that authorize starts, not
 * only from the calling thread.
 */
package com.sensetime.sensearsourcemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensetime.sensearsourcemanager.network.LicenseInitializer;
import com.sensetime.sensearsourcemanager.network.RemoteClient;
import com.sensetime.sensearsourcemanager.auth.AesCipher;
import com.sensetime.sensearsourcemanager.auth.FileUtils2;
import com.sensetime.sensearsourcemanager.auth.ListParser;
import com.sensetime.sensearsourcemanager.auth.Logger;
import com.sensetime.sensearsourcemanager.auth.SdkInitializer;
import com.sensetime.sensearsourcemanager.auth.TokenCache;
import com.sensetime.sensearsourcemanager.constants.ParamKeys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton whose fields hold authorization state and remote configuration. The
 * static server type and the RemoteClient credentials are shared by every caller.
 */
@NBSInstrumented
public class SenseArMaterialService {
    private static final String TAG = "SenseArMaterialService";

    /**
     * Created lazily by getInstance and dropped by clearInstance.
     */
    private static SenseArMaterialService instance = null;
    /**
     * Static, so it outlives clearInstance. Every instance sees the same value, which starts as
     * DomesticServer.
     */
    private static SenseArServerType serverType = SenseArServerType.DomesticServer;

    /**
     * Application context taken from initialize or authorize. Every license file path is built
     * from its files directory, so those helpers must not run before it is set.
     */
    private Context appContext = null;
    /**
     * Cleared at the start of each authorize call. Set again once a valid cached token is found or
     * the server flow finishes with a license.
     */
    private boolean authorized = false;
    /**
     * Null until initialize runs. The config writers then skip persisting rather than failing.
     */
    private SharedPreferences preferences = null;
    /**
     * Defaults to enabled when the flow-control object omits its global flag.
     */
    private boolean globalFlowControl = false;
    /**
     * Per-key flow-control values, merged across server responses. Keys from earlier configs stay
     * until the instance is replaced.
     */
    private HashMap<String, Integer> flowControlMap = new HashMap<String, Integer>();

    /**
     * The class lock makes sure concurrent first calls build only one instance.
     */
    public static SenseArMaterialService getInstance() {
        synchronized (SenseArMaterialService.class) {
            if (instance == null) {
                instance = new SenseArMaterialService();
            }
        }
        return instance;
    }

    /**
     * The next getInstance builds a new instance with empty state, so authorize and initialize
     * have to be called again.
     */
    public void clearInstance() {
        instance = null;
    }

    public static SenseArServerType getServerType() {
        return serverType;
    }

    /**
     * Stored statically, so the new value applies to every instance.
     */
    public static void setServerType(SenseArServerType type) {
        serverType = type;
    }

    /**
     * onSuccess fires once the token is valid and any needed license download has finished.
     * onError carries the mapped failure reason.
     */
    public interface OnAuthorizedListener {
        void onSuccess();
        void onError(AuthorizeErrorCode errorCode, String message);
    }

    /**
     * Non-positive codes that the fetch listeners receive. The fetch methods here use ERROR_JSON
     * for parse failures and for an empty material id.
     */
    public interface DownloadErrorCode {
        int NO_ERROR = 0;
        int ERROR_GENERIC = -1;
        int ERROR_NETWORK = -2;
        int ERROR_FILE = -3;
        int ERROR_CANCELLED = -4;
        int ERROR_JSON = -5;
    }

    /**
     * A null context does nothing, so preferences and appContext stay null. Both initializers get
     * the context as passed, while the service itself keeps only the application context.
     */
    public void initialize(Context context) {
        if (context != null) {
            this.preferences = context.getSharedPreferences("clients", Context.MODE_PRIVATE);
            this.appContext = context.getApplicationContext();

            LicenseInitializer.initialize(context);
            SdkInitializer.initialize(context);
        }
    }


    /**
     * Checks for the file that holds the encrypted URL of the last completed license download.
     */
    private boolean hasLicenseFile() {
        File licenseFile = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + ParamKeys.LICENSE_FILE_SUFFIX);
        if (licenseFile.exists()) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Checks for the pending-URL file. downloadLicense writes it before fetching and deletes it
     * after success, so if it is present a download did not finish.
     */
    private boolean hasLicenseUrlFile() {
        File licenseUrlFile = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + ParamKeys.LICENSE_FILE_SUFFIX_2);
        if (licenseUrlFile.exists()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Checks for the license content itself, the bytes that getLicenseBytes returns.
     */
    private boolean hasLicenseDataFile() {
        File licenseDataFile = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + ParamKeys.LICENSE_FILE_NAME);
        if (licenseDataFile.exists()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Decides whether the server's license URL means a new download. A non-empty URL needs one
     * when no license data exists or when the stored URL differs. Example: server "A", stored "A",
     * data present gives false. Server "B", stored "A" gives true.
     */
    private boolean checkLicenseChanged(JSONObject jsonObject) {
        String licenseUrl = jsonObject.optString(ParamKeys.LICENSE_URL);
        boolean licenseTriggeredDownload = false;

        if(!TextUtils.isEmpty(licenseUrl)){
            if(new File(appContext.getFilesDir().getAbsolutePath() + File.separator + ParamKeys.LICENSE_FILE_NAME).exists()){
                try {
                    // If decryption or reading fails, the flag stays false and no download is
                    // triggered.
                    licenseTriggeredDownload = !licenseUrl.equals(readLicenseFile());
                }catch (Exception e){
                }
            }else{
                // No license data on disk yet, so any given URL has to be downloaded.
                licenseTriggeredDownload = true;
            }
        }else{
            // With no URL from the server, the stored-URL file is truncated to empty.
            // isLicenseFileEmpty then stops authorize from re-downloading on the cached-token
            // path.
            File licenseFile = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + ParamKeys.LICENSE_FILE_SUFFIX);
            try {
                licenseFile.delete();
                licenseFile.createNewFile();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // no new license to download, drop the pending license url
        if(!licenseTriggeredDownload){
            // Deleting the pending URL keeps a later cached-token authorize from resuming a
            // download that is no longer wanted.
            File backupLicenseUrlFile = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + ParamKeys.LICENSE_FILE_SUFFIX_2);
            backupLicenseUrlFile.delete();
        }

        return licenseTriggeredDownload;
    }

    /**
     * Returns the decrypted stored license URL, or "" when the file is missing, empty or cannot be
     * read or decrypted. RemoteClient.appKey must already hold the key the file was encrypted
     * with.
     */
    private String readLicenseFile(){
        File file = new File(appContext.getFilesDir().getAbsolutePath() + File.separator+ ParamKeys.LICENSE_FILE_SUFFIX);
        if (file.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                String str = "";

                // Lines are joined without separators, so the ciphertext must have been written as
                // a single token.
                while ((str = br.readLine()) != null){
                    sb.append(str);
                }

                if (!TextUtils.isEmpty(sb.toString())) {
                    // The key comes from RemoteClient.appKey, so a different app key at authorize
                    // time makes this fail and return "".
                    String license = AesCipher.decrypt(sb.toString(), RemoteClient.appKey);
                    return license;}

            }catch (Exception e) {
                return "";
            }

        }
        return "";
    }

    /**
     * Persists the supported-clients array under "lists" in preferences. Both the configuration
     * value and the array inside it arrive as JSON text, not nested objects. A parse failure
     * leaves the stored list untouched.
     */
    private void saveMaterialList(JSONObject jsonObject) {
        String config = jsonObject.optString(ParamKeys.CONFIGURATION, null);
        if (config != null) {
            try {
                // The configuration field is a string that has to be parsed a second time to get
                // the nested object.
                JSONObject configJson = NBSJSONObjectInstrumentation.init(config);
                String materialList = configJson.optString(ParamKeys.SUPPORTED_CLIENTS, null);

                if (materialList != null) {
                    JSONArray jsonArray = NBSJSONArrayInstrumentation.init(materialList);
                    if (this.preferences != null) {
                        SharedPreferences.Editor editor = this.preferences.edit();
                        // For a non-null JSONArray the instanceof test is true, so the
                        // instrumented toString is the one used.
                        editor.putString("lists", !(jsonArray instanceof JSONArray) ? jsonArray.toString() : NBSJSONArrayInstrumentation.toString(jsonArray));
                        editor.commit();
                    } else {
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if (object != null) {
                                String sdkId = object.optString(ParamKeys.NAME, null);
                                int appId = object.optInt(ParamKeys.REQUEST_REPORT_DATA, 0);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Reads the flow-control object, updates the global flag and per-key map, and stores the whole
     * object under "ad_flow_control". A JSONException while parsing the nested per-key text ends
     * the method, and the global flag keeps its new value.
     */
    private void applyFlowControlConfig(JSONObject jsonObject) {
        try {
            JSONObject flowControlConfig = jsonObject.optJSONObject(ParamKeys.FLOWCTRL_CONFIGURATION);

            if (flowControlConfig != null) {
                // A missing global flag counts as 1, so flow control is on unless the server sends
                // another value.
                globalFlowControl = flowControlConfig.optInt(ParamKeys.GLOBAL_ENABLE, 1) == 1;
                String control = flowControlConfig.optString(ParamKeys.AD_ENABLE, null);
                if (control != null) {
                    JSONObject adControlJson = NBSJSONObjectInstrumentation.init(control);
                    Iterator<String> keys = adControlJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // A key whose value is not an integer is stored as 1.
                        int value = adControlJson.optInt(key, 1);
                        if (key != null) {
                            // put overwrites earlier values for the same key and never removes
                            // absent keys.
                            flowControlMap.put(key, value);
                        }
                    }
                }
                Logger.debug(TAG, new StringBuilder().append("setFlowControlConfig global=").append(globalFlowControl).append(";ad_control=").append(control).toString());

                Set<String> keySet = flowControlMap.keySet();
                for (String key : keySet) {
                    Integer value = flowControlMap.get(key);
                    Logger.debug(TAG, "key= " + key + " and value= " + String.valueOf(value));
                }

                if (preferences != null) {
                    SharedPreferences.Editor edit = preferences.edit();
                    // The raw object is stored, not the merged map, so keys kept from older
                    // configs are not in the saved copy.
                    edit.putString("ad_flow_control", !(flowControlConfig instanceof JSONObject) ? flowControlConfig.toString() : NBSJSONObjectInstrumentation.toString(flowControlConfig));
                    edit.commit();
                }
            } else {
                Logger.error(TAG, "remoteFlowConfigJson is null");
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Walks each entry of the data-collection configuration and reads its enable flag (default 0)
     * and frequency (default -1). Entries that are not objects are skipped.
     */
    private void applyKeyConfig(JSONObject jsonObject) {
        JSONObject dcConfig = jsonObject.optJSONObject(ParamKeys.DC_CONFIGURATION);
        if (dcConfig != null) {
            boolean enable = false;
            int frequency = -1;
            Iterator<String> iterator = dcConfig.keys();
            while (iterator.hasNext()) {
                JSONObject report = dcConfig.optJSONObject(iterator.next());
                if (report != null) {
                    enable = report.optInt(ParamKeys.ENABLE, 0) == 1;
                    frequency = report.optInt(ParamKeys.FREQUENCY, -1);
                }
            }
        }
    }

    /**
     * isNull is true both for a missing key and for an explicit JSON null, so either case logs the
     * error.
     */
    private void logRemoteConfig(JSONObject jsonObject) {
        JSONObject config = null;
        config = jsonObject.optJSONObject(ParamKeys.FEATURE_CONFIGURATION);

        if (config != null) {
            if (config.isNull(ParamKeys.LOG_ENABLE))
                Log.e(TAG, "Remote feature for log is not valid");
            int logEnable = config.optInt(ParamKeys.LOG_ENABLE, 0);
            Logger.debug(TAG, "Set remoteConfigData: "
                    + (!(config instanceof JSONObject) ? config.toString() : NBSJSONObjectInstrumentation.toString(config)));

        }
    }

    /**
     * Restores state from the cached token when no token is held in memory. Only the material list
     * and config logging are reapplied here, and flow control is applied only from a fresh server
     * response.
     */
    private void loadRemoteConfig(Context context) {
        JSONObject jsonObject = TokenCache.getInstance().loadCachedToken(context);

        if (jsonObject != null) {
            try {
                // getString throws when the SDK key is missing. That skips every step below, and
                // the exception is swallowed.
                RemoteClient.sdkKey = jsonObject.getString(ParamKeys.SDK_KEY);
                // save the material list
                saveMaterialList(jsonObject);
                // check log module is enable or not
                logRemoteConfig(jsonObject);
                // check key configure
                applyKeyConfig(jsonObject);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Decrypts the pending-URL file the same way readLicenseFile does, and returns "" on absence,
     * emptiness or failure.
     */
    private String readLicenseUrl(){
        File file = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + ParamKeys.LICENSE_FILE_SUFFIX_2);
        if (file.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                String str = "";

                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }

                if (!TextUtils.isEmpty(sb.toString())) {
                    String url = AesCipher.decrypt(sb.toString(), RemoteClient.appKey);
                    return url;
                }
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Authorizes in two ways. A valid token that needs no refresh skips the server, at most
     * resuming or repeating a license download. Otherwise a server request runs and the full
     * configuration is applied from its response.
     */
    public void authorize(Context context, String appId, String appKey, final OnAuthorizedListener authorizedListener) {

        // The credentials are set before the context check, so they change even when the call then
        // fails with "context is NULL".
        RemoteClient.appId = appId;
        RemoteClient.appKey = appKey;

        if (context == null) {
            if (authorizedListener != null) {
                authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "context is NULL");
            }
            return;
        }

        // authorize can be used without initialize, but preferences then stay null and
        // configuration is not persisted.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }

        // init authorized flag
        authorized = false;

        // With no token in memory, the cached token is loaded first. It counts only if it is
        // present and valid.
        if (TokenCache.getInstance().getToken() == null) {
            loadRemoteConfig(context);
            if (TokenCache.getInstance().getToken() != null && TokenCache.getInstance().isValid()) {
                authorized = true;
            }
        } else {
            if (TokenCache.getInstance().isValid()) {
                authorized = true;
            }
        }

        // A valid token that needs a refresh still goes to the server.
        if (authorized && !TokenCache.getInstance().needsRefresh()) {
            Logger.debug(TAG, "Token valid, no authentication required");
            // to download license once fetch the token
            if (hasLicenseFile() && !isLicenseFileEmpty() && !hasLicenseDataFile()) {
                // The stored URL exists and is non-empty but the license data is gone, so the
                // license is downloaded again from the stored URL. The listener is called from
                // this new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadLicense(readLicenseFile())) {
                            if (authorizedListener != null) {
                                authorizedListener.onSuccess();
                            }
                        } else {
                            if (authorizedListener != null) {
                                authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "pull lic failed!");
                            }
                        }
                    }
                }).start();
            } else if(hasLicenseUrlFile()){
                // A pending-URL file means an earlier download stopped partway, so it is retried
                // from that URL.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadLicense(readLicenseUrl())) {
                            if (authorizedListener != null) {
                                authorizedListener.onSuccess();
                            }
                        } else {
                            if (authorizedListener != null) {
                                authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "pull lic failed!");
                            }
                        }
                    }
                }).start();
            } else {
                // The license is current, so success is reported synchronously on the calling
                // thread.
                if (authorizedListener != null) {
                    authorizedListener.onSuccess();
                }
            }
        } else {
            authorized = false;
            // The response runs through the callback. Each step below applies one part of the
            // server's configuration.
            RemoteClient.getInstance().requestAuthorization(new RemoteClient.JsonCallback() {
                @Override
                public void onResult(JSONObject jsonObject, int responseCode) {
                    if (jsonObject != null) {
                        try {
                            String status = jsonObject.getString(ParamKeys.STATUS);
                            // Only the exact status "OK" counts as success. Any other value goes
                            // to the error branch with the status text as the first message.
                            if (status.equals("OK")) {
                                boolean licenseResult = false;
                                String data = jsonObject.optString(ParamKeys.DATA);
                                if (!TextUtils.isEmpty(data)) {
                                    JSONObject dataJson = NBSJSONObjectInstrumentation.init(data);
                                    RemoteClient.sdkKey = dataJson.getString(ParamKeys.SDK_KEY);
                                    // The authorization field sits on the outer response and is
                                    // copied into the data object before saveToken, so the cached
                                    // token includes it.
                                    String auth = jsonObject.optString(ParamKeys.AUTHORIZATION, null);
                                    dataJson.put(ParamKeys.AUTHORIZATION, auth);
                                    // save the material list
                                    saveMaterialList(dataJson);
                                    applyFlowControlConfig(dataJson);
                                    //save the token information
                                    TokenCache.getInstance().saveToken(context, dataJson);
                                    logRemoteConfig(dataJson);
                                    applyKeyConfig(dataJson);
                                    //check and download License
                                    if (checkLicenseChanged(dataJson)) {
                                        // Downloading inside the callback blocks its thread until
                                        // the license transfer ends.
                                        licenseResult = downloadLicense(dataJson.optString(ParamKeys.LICENSE_URL));
                                    } else {
                                        // An unchanged license counts as success without any
                                        // network transfer.
                                        licenseResult = true;
                                    }
                                }
                                // authorized was cleared before the request, so this branch
                                // reports the outcome and then marks the service authorized.
                                if (!authorized) {
                                    if (licenseResult) {
                                        if (authorizedListener != null) {
                                            authorizedListener.onSuccess();
                                        }
                                        authorized = true;
                                    } else {
                                        if (authorizedListener != null) {
                                            // licenseResult stays false when data is empty, which
                                            // sends that case here with its own message.
                                            if (TextUtils.isEmpty(data)) {
                                                authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "server data is empty");
                                            } else {
                                                authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "pull lic failed");
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (authorizedListener != null) {
                                    // The listener first gets the raw status, then an error chosen
                                    // by HTTP code: 401 for key mismatch, 400 for invalid
                                    // argument, anything else unknown.
                                    authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, status == null ? "status is NOT OK" : status);
                                    if (responseCode == 401) {
                                        authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_KEY_NOT_MATCHED, "Key and Id not matched");
                                    } else if (responseCode == 400) {
                                        authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_INVALID_ARGUMENT, "Invalid request argument");
                                    } else {
                                        authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "Unknown error");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (authorizedListener != null) {
                                authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, e.toString());
                            }
                        }
                    } else {
                        if (authorizedListener != null) {
                            // With no JSON body, -302 from RemoteClient is reported as no network,
                            // and 401 and 400 map as in the non-OK branch.
                            if (responseCode == -302) {
                                authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_NETWORK_NOT_AVAILABLE, "Network not available");
                            } else if (responseCode == 401) {
                                authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_KEY_NOT_MATCHED, "Key and Id not matched");
                            } else if (responseCode == 400) {
                                authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_INVALID_ARGUMENT, "Invalid request argument");
                            } else {
                                authorizedListener.onError(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "Unknown error");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * True only when the stored-URL file exists and has no content. A missing file or a read error
     * gives false.
     */
    private boolean isLicenseFileEmpty() {
        File file = new File(appContext.getFilesDir().getAbsolutePath() + File.separator+ ParamKeys.LICENSE_FILE_SUFFIX);
        if (file.exists()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                String str = "";

                while ((str = br.readLine()) != null) {
                    sb.append(str);
                }

                if(TextUtils.isEmpty(sb.toString())) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    /**
     * Journals the download. It first writes the encrypted URL to the pending file, then streams
     * the license into the data file, then moves the URL from the pending file to the stored-URL
     * file. synchronized keeps the authorize threads and the server callback from interleaving on
     * these files. Any exception returns false, and the pending file stays so a later authorize
     * resumes.
     */
    private synchronized boolean downloadLicense(String url) {
        try {
            File licenseFile = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + ParamKeys.LICENSE_FILE_SUFFIX_2);
            // Any old pending URL is replaced, so only the latest attempt can be resumed.
            licenseFile.delete();
            licenseFile.createNewFile();
            FileWriter fileWriter = new FileWriter(licenseFile);
            // Encrypted with the current app key, so readLicenseUrl can decrypt it only while that
            // key is unchanged.
            String encryptUrl = AesCipher.encrypt(url, RemoteClient.appKey);
            fileWriter.write(encryptUrl);
            fileWriter.close();

            URL url2 = new URL(url);
            // The license data file is opened for writing only after the connection yields a
            // stream, so a failed connect leaves the existing data file alone.
            InputStream inputStream = NBSInstrumentation.openConnection(url2.openConnection()).getInputStream();
            FileOutputStream os = new FileOutputStream(appContext.getFilesDir().getAbsolutePath() + File.separator + ParamKeys.LICENSE_FILE_NAME);
            FileUtils2.copyStream(inputStream, os);
            inputStream.close();
            os.close();

            // Removing the pending file marks completion. The stored URL written next is what
            // checkLicenseChanged compares against.
            licenseFile.delete();
            licenseFile = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + ParamKeys.LICENSE_FILE_SUFFIX);
            fileWriter = new FileWriter(licenseFile);
            fileWriter.write(AesCipher.encrypt(url, RemoteClient.appKey));
            fileWriter.close();

            // If writing the stored URL fails, the method returns false even though the data file
            // is already complete.
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns the raw license bytes, or null if none have been downloaded. appContext must already
     * be set by initialize or authorize.
     */
    public byte[] getLicenseBytes() {
        File file = new File(this.appContext.getFilesDir().getAbsolutePath() + File.separator + ParamKeys.LICENSE_FILE_NAME);
        if (file.exists()) {
            return FileUtils2.readFileBytes(file.getPath());
        }
        return null;
    }

    /**
     * Builds a material from one server object. The advertisement id, material id and link are
     * required, so getString throws JSONException when any is missing. Every other field falls
     * back to null, "" or -1.
     */
    private SenseArMaterial parseMaterial(JSONObject jsonObject) throws JSONException {
        String advertisementId = jsonObject.getString(ParamKeys.ADVERTISEMENT_ID);
        String thumbnail = jsonObject.optString(ParamKeys.THUMBNAIL, null);
        String materialId = jsonObject.getString(ParamKeys.MATERIAL_ID);
        String requestId = jsonObject.optString(ParamKeys.REQUEST_ID, null);
        String link = jsonObject.getString(ParamKeys.LINK);
        String adLink = jsonObject.optString(ParamKeys.AD_LINK);

        SenseArMaterial material = new SenseArMaterial();
        material.advertisementId = advertisementId;
        material.materialId = materialId;
        material.requestId = requestId;
        // -1 marks a missing type.
        material.type = jsonObject.optInt(ParamKeys.TYPE, -1);
        material.thumbnail = thumbnail;
        material.link = link;
        material.adLink = adLink;

        // An absent or empty trigger array both leave triggers null, never a zero-length array.
        // Each trigger needs an action id and a tip, otherwise the whole material fails to parse.
        JSONArray triggers = jsonObject.optJSONArray(ParamKeys.TRIGGERS);
        if (triggers != null) {
            int length = triggers.length();
            if (length > 0) {
                material.triggers = new SenseArMaterial.TriggerAction[length];

                for (int i = 0; i < length; ++i) {
                    material.triggers[i] = new SenseArMaterial.TriggerAction();
                    material.triggers[i].actionId = triggers.getJSONObject(i).getInt(ParamKeys.ACTION_ID);
                    material.triggers[i].actionTip = triggers.getJSONObject(i).getString(ParamKeys.ACTION_TIP);
                }
            } else {
                material.triggers = null;
            }

        } else {
            material.triggers = null;
        }
        material.name = jsonObject.optString(ParamKeys.MATERIAL_NAME, null);
        material.adSlogan = jsonObject.optString(ParamKeys.AD_SLOGAN, null);
        material.ideaId = jsonObject.optString(ParamKeys.IDEA_ID, null);
        material.instructions = jsonObject.optString(ParamKeys.INSTRUCTIONS, null);
        material.extendInfo = jsonObject.optString(ParamKeys.EXTEND_INFO, null);

        String base64StringError = null;

        // Skipped when the key is missing or null, since optString would otherwise return "" or
        // the text "null".
        if (!jsonObject.isNull(ParamKeys.EXTEND_INFO2)) {
            base64StringError = jsonObject.optString(ParamKeys.EXTEND_INFO2);
        }

        if (base64StringError != null && base64StringError.length() > 0) {
            try {
                // Flag 0 is Base64.DEFAULT. Bytes come from the platform default charset, and a
                // decode failure leaves extendInfo2 null.
                material.extendInfo2 = new String(Base64.decode(base64StringError.getBytes(), 0));
            } catch (Exception e) {
            }
        }
        return material;
    }

    /**
     * Requests one group's materials and parses each element on its own. A bad element sends
     * ERROR_JSON to onError, the loop goes on, and onSuccess still receives the materials that
     * parsed.
     */
    public void fetchMaterials(final String token, final String groupId, SenseArMaterialType materialType, final FetchMaterialListener listener) {
        // A null token is sent as "".
        RemoteClient.getInstance().requestMaterials(TextUtils.isEmpty(token) ? "" : token, groupId, materialType, new RemoteClient.JsonArrayCallback() {
            @Override
            public void onResult(JSONArray jsonArray, int statusCode) {
                if (jsonArray == null) {
                    Logger.warn(TAG, "No material list");

                    if (listener != null) {
                        listener.onError(statusCode, "No Material List");
                    }
                    return;
                }
                List<SenseArMaterial> materials = new ArrayList<SenseArMaterial>();

                for (int i = 0; i < jsonArray.length(); ++i) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SenseArMaterial material = parseMaterial(jsonObject);
                        // The group id comes from the request, not from the response.
                        material.groupId = groupId;
                        materials.add(material);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError(DownloadErrorCode.ERROR_JSON, "JSON EXCEPTION");
                        }
                    }
                }
                if (listener != null) {
                    listener.onSuccess(materials);
                }
            }
        });
    }

    /**
     * Fetches a single material by id and hands it to onSuccess as a one-element list, or an empty
     * list if parsing fails after onError has been called.
     */
    public void fetchMaterial(String token, String materialId, final FetchMaterialListener listener) {

        // A null or empty id is rejected before any request, with ERROR_JSON.
        if (materialId == null || materialId.length() == 0) {
            listener.onError(DownloadErrorCode.ERROR_JSON, "Empty Id");
            return;
        }

        RemoteClient.getInstance().requestMaterial(TextUtils.isEmpty(token) ? "" : token, materialId, new RemoteClient.JsonCallback() {
            @Override
            public void onResult(JSONObject jsonObject, int statusCode) {
                if (jsonObject == null) {
                    Logger.warn(TAG, "No material");

                    if (listener != null) {
                        listener.onError(statusCode, "No Material");
                    }
                    return;
                }

                List<SenseArMaterial> materials = new ArrayList<SenseArMaterial>();

                try {
                    SenseArMaterial material = parseMaterial(jsonObject);
                    materials.add(material);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onError(DownloadErrorCode.ERROR_JSON, "JSON EXCEPTION");
                    }
                }
                if (listener != null) {
                    listener.onSuccess(materials);
                }
            }
        });
    }

    /**
     * Parses the group list. Entries without an id or name are dropped silently. An element that
     * is not a JSON object aborts the whole list with onError and no onSuccess.
     */
    public void fetchGroups(final FetchGroupsListener listener) {
        RemoteClient.getInstance().requestGroups(new RemoteClient.JsonArrayCallback() {
            @Override
            public void onResult(JSONArray jsonArray, int statusCode) {
                if (jsonArray == null) {
                    Logger.warn(TAG, "No group list");

                    if (listener != null) {
                        listener.onError(statusCode, "GROUP LIST IS NULL");
                    }
                    return;
                }

                List<SenseArMaterialGroupId> materialGroupIds = new ArrayList<SenseArMaterialGroupId>();

                for (int i = 0; i < jsonArray.length(); ++i) {
                    try {
                        SenseArMaterialGroupId materialGroupId = new SenseArMaterialGroupId();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // optString with a null default returns null for a missing key, which is
                        // what lets entries without an id be skipped.
                        String id = jsonObject.optString(ParamKeys.ID, null);
                        if (id != null) {
                            materialGroupId.id = id;
                            String name = jsonObject.optString(ParamKeys.NAME, null);
                            if (name != null) {
                                materialGroupId.name = name;
                                materialGroupId.icon = jsonObject.optString(ParamKeys.ICON, null);
                                materialGroupId.extendInfoList = ListParser.parse(jsonObject.optString(ParamKeys.EXTEND_INFO, null));
                                materialGroupIds.add(materialGroupId);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onError(DownloadErrorCode.ERROR_JSON, "JSON EXCEPTION");
                        }
                        return;
                    }
                }

                if (listener != null) {
                    listener.onSuccess(materialGroupIds);
                }
            }
        });
    }

    /**
     * A null material counts as removed. Otherwise MaterialDownloader decides by material id.
     */
    public boolean isMaterialRemoved(Context context, SenseArMaterial material) {
        if (material == null) {
            return true;
        }
        return MaterialDownloader.getInstance(context).isRemoved(material.materialId);
    }

    /**
     * MaterialDownloader, obtained per context, handles queuing and progress, and reports to the
     * listener.
     */
    public void downloadMaterial(Context context, SenseArMaterial material, DownloadMaterialListener listener) {
        MaterialDownloader.getInstance(context).download(material, listener);
    }

    /**
     * Cancels by the task id that onProgress reports.
     */
    public void cancelDownloadTask(Context context, int taskId) {
        MaterialDownloader.getInstance(context).cancelTask(taskId);
    }

    public void cancelDownload(Context context, SenseArMaterial material, CancelDownloadMaterialListener listener) {
        MaterialDownloader.getInstance(context).cancelDownload(material, listener);
    }

    public void clearCache(Context context) {
        MaterialDownloader.getInstance(context).clearCache();
    }

    public long getCacheSize(Context context) {
        return MaterialDownloader.getInstance(context).getCacheSize();
    }

    /**
     * Returns false without calling MaterialDownloader when the material or its id is null.
     */
    public boolean clearMaterial(Context context, SenseArMaterial material) {
        if (material != null && material.materialId != null) {
            return MaterialDownloader.getInstance(context).removeMaterial(material.materialId);
        } else {
            return false;
        }
    }

    /***
     * 获取本地存储的贴纸路径
     * @param context 应用Context
     * @param material 贴纸
     * @return 贴纸本地下载路径
     */
    public String getMaterialPath(Context context, SenseArMaterial material){
        // A null material or id gives null without calling MaterialDownloader.
        if (material != null && material.materialId != null) {
            return MaterialDownloader.getInstance(context).getMaterialPath(material.materialId);
        } else {
            return null;
        }
    }

    /**
     * Returns false without calling MaterialDownloader when the material or its id is null.
     */
    public boolean deleteMaterial(Context context, SenseArMaterial material) {
        if (material != null && material.materialId != null) {
            return MaterialDownloader.getInstance(context).deleteMaterial(material.materialId);
        } else {
            return false;
        }
    }

    /**
     * Used by both fetchMaterials and fetchMaterial. The error code is either the network status
     * code or a DownloadErrorCode value.
     */
    public interface FetchMaterialListener {
        void onSuccess(List<SenseArMaterial> materialList);

        void onError(int errorCode, String msg);
    }

    /**
     * The error code is the request status code, or ERROR_JSON when an entry is not a JSON object.
     */
    public interface FetchGroupsListener {
        void onSuccess(List<SenseArMaterialGroupId> groupList);

        void onError(int errorCode, String msg);
    }

    /**
     * Failure reasons sent to OnAuthorizedListener. authorize maps HTTP 401 and 400 and
     * RemoteClient's -302 onto the first three values.
     */
    public enum AuthorizeErrorCode {
        AUTHORIZE_ERROR_KEY_NOT_MATCHED(1),
        AUTHORIZE_ERROR_INVALID_ARGUMENT(2),
        AUTHORIZE_ERROR_NETWORK_NOT_AVAILABLE(3),
        AUTHORIZE_ERROR_UNKNOWN(4);

        private AuthorizeErrorCode(int code) {
        }

    }

    /**
     * taskId from onProgress is the value cancelDownloadTask takes.
     */
    public interface DownloadMaterialListener {
        public void onStart(SenseArMaterial material);

        public void onProgress(SenseArMaterial material, float progress, int taskId);

        public void onError(SenseArMaterial material, int errorCode, String msg);
    }

    /**
     * Receives the outcome of cancelDownload for the given material.
     */
    public interface CancelDownloadMaterialListener {
        public void onCancelled(SenseArMaterial material, int taskId, String msg);
    }
}
