/* Stand-in for WheelPicker 1.5.x (not served): a county, as read from the address JSON. */
package cn.qqtheme.framework.entity;

public class County extends Area {
}
