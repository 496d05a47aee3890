/*
 * Declares an empty bean type with no fields or methods.
 */
package com.calrovel.live.room.dialog.neweggy.bean;

public class EggyRewardBean {
}
