/*
 * Stand-in for imsdk's TIMMessageListener (old TIM API): told of the messages the relay routes to
 * a logged-in client. Returning true keeps the messages from the listeners added after this one.
 */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
