package com.quararen.permission;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {

    /**
     * Every requested permission is granted.
     */
    void onGranted();

    /**
     * A permission was refused; the request stops there.
     *
     * @param permission the refused permission
     * @param reason     text that explains why it is needed
     */
    void onDenied(String permission, String reason);
}
