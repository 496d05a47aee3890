/*
 * Opens a customer-service chat for the app's user through one shared instance. init stores an app
 * key and a reception group id, and startChat turns raw user data into an Information record
 * before handing it to openChat. openChat fills in any blank key or group from the stored values
 * and then opens the SDK's chat screen. init must run first: until it does, both stored values are
 * null, so a chat without its own key only logs, shows a short toast and opens nothing.
 */
package com.galmeto.customerservicemodule;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the customer-service chat for the current user. init() keeps the service's app key and
 * reception group, which fill in any Information that leaves them out.
 */
public class CustomerserviceManager {

    private static final String TAG = "CustomerService";

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile CustomerserviceManager instance;

    private String appKey;
    private String groupId;

    private CustomerserviceManager() {
    }

    public static CustomerserviceManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from each building one.
        if (instance == null) {
            synchronized (CustomerserviceManager.class) {
                if (instance == null) {
                    instance = new CustomerserviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the app key and the reception group id (skill set) used by later chats.
     */
    public void init(Context context, String appKey, String groupId) {
        // The context is not kept. A second init replaces both values for every chat opened after
        // it.
        this.appKey = appKey;
        this.groupId = groupId;
    }

    /**
     * Builds the visitor from the given user data and opens the chat. The phone number is not
     * carried, since Information has no field for it.
     *
     * @param groupName name of the reception group, shown to the agent as the visit source
     * @param deviceId  device description passed to the agent
     * @param remark    free text for the agent, such as platform and channel
     */
    public void startChat(Context context, String uid, String uname, String face, String tel,
                          String groupName, String deviceId, String remark) {
        Information info = new Information();
        info.setAppkey(appKey);
        info.setUid(uid);
        info.setUname(uname);
        // The real name is filled with the uid, not a display name.
        info.setRealname(uid);
        info.setFace(face);
        info.setRemark(remark);
        // The group name travels in the visit-url field.
        info.setVisitUrl(groupName);
        // Null until init has run, and openChat then falls back to the same field, so the group
        // stays unset.
        info.setSkillSetId(groupId);
        // Custom fields 5 to 8 repeat the uid, device, remark and group name for the agent's side.
        Map<String, String> customFields = new HashMap<>();
        customFields.put("customField5", uid);
        customFields.put("customField6", deviceId);
        customFields.put("customField7", remark);
        customFields.put("customField8", groupName);
        info.setCustomerFields(customFields);
        openChat(context, info);
    }

    /**
     * Opens the chat for the visitor described by info; nothing happens without a context or info.
     */
    public void openChat(Context context, Information info) {
        if (context == null || info == null) {
            return;
        }
        // Only a null or empty key is replaced, so a key set by the caller wins over the one from
        // init.
        if (TextUtils.isEmpty(info.getAppkey())) {
            info.setAppkey(appKey);
        }
        if (TextUtils.isEmpty(info.getSkillSetId())) {
            info.setSkillSetId(groupId);
        }
        // Checked after the fallback, so it is reached only when both the caller and init left the
        // key blank.
        if (TextUtils.isEmpty(info.getAppkey())) {
            Log.w(TAG, "no customer service app key; was init called with the configuration?");
            Toast.makeText(context, "客服暂未配置", Toast.LENGTH_SHORT).show();
            return;
        }
        SobotApi.startSobotChat(context, info);
    }
}
