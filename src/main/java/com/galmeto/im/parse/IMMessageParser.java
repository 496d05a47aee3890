/*
 * Contract for turning a raw Tencent IM message into an app IMMessage.
 */
package com.galmeto.im.parse;

import com.galmeto.im.msg.IMMessage;
import com.tencent.imsdk.TIMMessage;

public interface IMMessageParser {
    IMMessage parse(TIMMessage timMessage);
}
