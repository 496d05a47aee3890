/* Stand-in for the SenseAR material SDK's server client (the SDK and its service are not served): there is no
 * service to reach, so every request answers at once with no data and the status "network not available"
 * (-302), which the callers treat as a failed authorization or an empty result. */
package com.sensetime.sensearsourcemanager.network;

import com.sensetime.sensearsourcemanager.SenseArMaterialType;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteClient {

    public static final int STATUS_NO_SERVICE = -302;

    public static String appId;
    public static String appKey;
    public static String sdkKey;

    private static RemoteClient instance;

    public interface JsonCallback {
        void onResult(JSONObject jsonObject, int statusCode);
    }

    public interface JsonArrayCallback {
        void onResult(JSONArray jsonArray, int statusCode);
    }

    public static synchronized RemoteClient getInstance() {
        if (instance == null) {
            instance = new RemoteClient();
        }
        return instance;
    }

    public void requestAuthorization(JsonCallback callback) {
        callback.onResult(null, STATUS_NO_SERVICE);
    }

    public void requestGroups(JsonArrayCallback callback) {
        callback.onResult(null, STATUS_NO_SERVICE);
    }

    public void requestMaterials(String token, String groupId, SenseArMaterialType type, JsonArrayCallback callback) {
        callback.onResult(null, STATUS_NO_SERVICE);
    }

    public void requestMaterial(String token, String materialId, JsonCallback callback) {
        callback.onResult(null, STATUS_NO_SERVICE);
    }
}
