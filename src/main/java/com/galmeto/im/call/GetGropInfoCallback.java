/*
 * A callback that is handed a group's head icon as a string.
 */
package com.galmeto.im.call;

public interface GetGropInfoCallback {
    public void getGrioInfo(String headIcon);
}
