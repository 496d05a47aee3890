/*
 * Group system message that takes uid, auid and command from the decoded JSON. It shows a
 * conversation line only to the user whose id matches uid.
 */
package com.galmeto.im.msg;

import com.galmeto.base.helper.UserInfoManager;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONObject;

/**
 * 禁言/解禁系统消息
 */
public class BannedMessage extends BaseGroupSystemMessage {
        public String uid;

        public String auid;

        public String command;

    /**
     * 获取禁言提示语，只对当前用户本人显示
     */
    public String getBannedStr(BannedMessage message) {
        // Stays empty when uid is another user. Otherwise a command of "add" gives the muted
        // notice and any other command gives the unmuted notice.
        String msg = "";
        if (message.uid.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
            msg = command.equals("add")? "您已被禁言":"您已被解禁";
        }
        return msg;
    }

    @Override
    public String getConvShowContent() {
        return getBannedStr(this);
    }

    @Override
        protected void parseData(JSONObject json) {
            uid = json.optString("uid");
            auid = json.optString("auid");
            command = json.optString("command");
        }

        public BannedMessage(TIMMessage msg) {
            super(msg);
        }

        public BannedMessage(int userAction) {
            super(userAction);
        }


}
