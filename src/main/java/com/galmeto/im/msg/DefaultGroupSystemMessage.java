/*
 * Fallback group system message: the base class still records userAction and group id, but the
 * value is discarded and the conversation list shows nothing.
 */
package com.galmeto.im.msg;

import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;

/**
 * 默认系统消息
 */
public class DefaultGroupSystemMessage extends BaseGroupSystemMessage {

    public DefaultGroupSystemMessage(TIMMessage msg) {
        super(msg);
    }

    public DefaultGroupSystemMessage(int userAction) {
        super(userAction);
    }

    @Override
    public String getConvShowContent() {
        return "";
    }

    @Override
    protected void parseData(JSONObject json) {
        
    }
}
