/*
 * Turns SDK messages into app message objects and builds the matching JSON payload. parse looks
 * only at the first element. It returns a BannedMessage for two userAction values in system
 * messages of groups whose id contains "fans", and null in every other case.
 */
package com.galmeto.im.msg;

import com.galmeto.im.parse.IMMessageParser;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessageParser implements IMMessageParser {

    public static final String KEY_TYPE = "userAction";
    public static final String KEY_DATA = "msg";

    /**
     * Builds {"userAction": type, "msg": data} as text and leaves out msg when data is null. On
     * failure it returns an empty string.
     */
    public static String packData(int messageType, JSONObject data) {
        try {
            //message entity
            JSONObject json = new JSONObject();
            json.put(KEY_TYPE, messageType);
            if (data != null) {
                json.put(KEY_DATA, data);
            }
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public IMMessage parse(TIMMessage timMessage) {
        if (timMessage == null || timMessage.getElementCount() <= 0) {
            return null;
        }
        TIMElem elem = timMessage.getElement(0);
        if (elem.getType() == TIMElemType.GroupSystem) {
            // 只处理粉丝群的系统消息，按 userAction 分发
            try {
                if (!((TIMGroupSystemElem) elem).getGroupId().contains("fans")) {
                    return null;
                }
                byte[] bytes = ((TIMGroupSystemElem) elem).getUserData();
                // Decoded with the default charset and read only as plain JSON, unlike
                // BaseGroupSystemMessage, which also accepts Base64. A Base64 payload ends here as
                // a caught JSONException and a null result.
                String data = new String(bytes);
                JSONObject json = new JSONObject(data);
                switch (json.optInt(KEY_TYPE)) {
                    case 90013:
                    case 90014:
                        return new BannedMessage(timMessage).parseFrom();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
