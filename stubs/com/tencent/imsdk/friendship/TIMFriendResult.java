/*
 * Stand-in for imsdk's friendship.TIMFriendResult (old TIM API): the outcome of adding a friend,
 * made by the in-process relay (com.tencent.imsdk.ImRelay) once the friend was added.
 */
package com.tencent.imsdk.friendship;

public class TIMFriendResult {
}
