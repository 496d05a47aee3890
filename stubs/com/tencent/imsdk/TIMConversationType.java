/*
 * Stand-in for imsdk's TIMConversationType (old TIM API): a one-to-one chat, a group, or the
 * system conversation that carries group system messages.
 */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C,
    Group,
    System
}
