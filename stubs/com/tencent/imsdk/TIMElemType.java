/*
 * Stand-in for imsdk's TIMElemType (old TIM API): the kinds of message element the relay carries.
 */
package com.tencent.imsdk;

public enum TIMElemType {
    Text,
    Custom,
    Image,
    Sound,
    Face,
    File,
    GroupSystem
}
