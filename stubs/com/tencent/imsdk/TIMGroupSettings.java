/*
 * Stand-in for imsdk's TIMGroupSettings (old TIM API): which group data the SDK caches. The relay
 * answers group questions itself, so there is nothing to choose.
 */
package com.tencent.imsdk;

public class TIMGroupSettings {
}
