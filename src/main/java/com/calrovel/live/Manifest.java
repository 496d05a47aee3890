/*
 * Exposes the push-message permission name as a constant, scoped under the application id.
 */
package com.calrovel.live;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE_PERMISSION = "com.kuaimao.video.permission.JPUSH_MESSAGE";
  }
}
