/*
 * Base for group system messages whose user data is JSON, read either directly or after Base64
 * decoding. parseIMMessage stores the group id and raw text, then goes one of two ways. fromJson
 * takes userAction and parses the "msg" field, while fromJsonBase passes the decoded object
 * straight to parseData. Building a message for sending returns timMessage unchanged.
 */
package com.galmeto.im.msg;

import android.text.TextUtils;

import com.galmeto.im.utils.Base64Utils;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMMessage;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGroupSystemMessage extends IMMessage<TIMGroupSystemElem> {

    private int userAction = 0;
    private String groupId;
    private String data;

    public BaseGroupSystemMessage(TIMMessage msg) {
        super(msg);
    }

    public BaseGroupSystemMessage(int userAction) {
        this.userAction = userAction;
    }


    @Override
    public void save() {

    }

    @Override
    public TIMMessage buildTimMsg() {
        // 系统消息不构建，直接返回
        return timMessage;
    }

    @Override
    protected final void parseIMMessage(TIMGroupSystemElem elem) {
        try {
            groupId = elem.getGroupId();
            data = new String(elem.getUserData());
            JSONObject json = new JSONObject(data);
            fromJson(json);
        } catch (JSONException e) {
            // 非 JSON 时按 Base64 编码的 JSON 解析
            if (!TextUtils.isEmpty(data)) {
                // Reached only when the raw text is not JSON, since fromJson handles its own
                // errors. Decoding uses UTF-8, and on this path userAction is not read, so it
                // stays 0.
                byte[] decode = new byte[0];
                try {
                    decode = Base64Utils.decode(data);

                    JSONObject json1 = new JSONObject(new String(decode, "UTF-8"));
                    fromJsonBase(json1);

                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    public void fromJson(JSONObject json) {
        userAction = json.optInt("userAction");
        // Same layout as CustomMessageParser.packData: the "msg" value comes back as text and is
        // parsed again, and when it is missing or empty parseData is not called.
        String valueJson = json.optString("msg");
        if (!TextUtils.isEmpty(valueJson)) {
            try {
                parseData(new JSONObject(valueJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void fromJsonBase(JSONObject json) {
        parseData(json);
    }


    protected abstract void parseData(JSONObject json);

    public TIMGroupSystemElemType getSubType() {
        return timElem.getSubtype();
    }

    public int getUserAction() {
        return userAction;
    }

}
