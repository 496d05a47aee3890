/*
 * Fallback custom message that sends only its userAction, because packValueJson returns null. It
 * ignores any parsed value and shows nothing in the conversation list.
 */
package com.galmeto.im.msg;

import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息默认解析类
 */
public class DefaultCustomMessage extends BaseCustomMessage {

    public DefaultCustomMessage(TIMMessage msg) {
        super(msg);
    }

    public DefaultCustomMessage(int userAction) {
        super(userAction);
    }

    @Override
    public String getConvShowContent() {
        return "";
    }

    @Override
    protected JSONObject packValueJson(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected void parseData(JSONObject json) {

    }
}
