/*
 * Chooses a wrapper for room traffic by the type of the first element only. Group system elements
 * go to DefaultGroupSystemMessage and custom elements go to DefaultCustomMessage, and whatever
 * parseFrom returns is handed back.
 */
package com.galmeto.im.parse;

import com.galmeto.im.msg.DefaultCustomMessage;
import com.galmeto.im.msg.DefaultGroupSystemMessage;
import com.galmeto.im.msg.IMMessage;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;

public class RoomMessageParser implements IMMessageParser {


    @Override
    public IMMessage parse(TIMMessage timMessage) {
        if (timMessage == null || timMessage.getElementCount() <= 0) {
            return null;

        } else {
            TIMElemType timElemType = timMessage.getElement(0).getType();
            if (timElemType == TIMElemType.GroupSystem) {
                return new DefaultGroupSystemMessage(timMessage).parseFrom();
            } else if (timElemType == TIMElemType.Custom) {
                return new DefaultCustomMessage(timMessage).parseFrom();
            }
        }
        // Any other first-element type, such as text, falls through to null, as do null or
        // element-less messages, so callers must check the result.
        return null;
    }
}
