/*
 * Stand-in for the Sobot customer-service SDK's entry point (the SDK and its chat service are not
 * served): a chat started here is kept as the visitor it was asked for, and nothing is shown.
 */
package com.sobot.chat;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;

public class SobotApi {

    private static volatile Information lastChat;

    public static void startSobotChat(Context context, Information info) {
        lastChat = info;
        Log.i("SobotApi", "chat for " + info.getUid() + " in group " + info.getSkillSetId());
    }

    /** The visitor of the chat started last, or null. */
    public static Information lastChat() {
        return lastChat;
    }
}
