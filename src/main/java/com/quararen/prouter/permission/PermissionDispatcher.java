/*
 * Holds one callback for routing permission failures in an eagerly created singleton, so every
 * caller of getInstance shares the same callback.
 */
package com.quararen.prouter.permission;

/**
 * Hands routing permission problems to the app: holds the single callback told when a page
 * cannot be opened for lack of a permission.
 */
public class PermissionDispatcher {

    /**
     * Told which permission was missing.
     */
    public interface PermissionCallback {
        void onDenied(String permission);
    }

    private static final PermissionDispatcher instance = new PermissionDispatcher();

    private PermissionCallback permissionCallback;

    /**
     * Private, so the instance that getInstance returns is the only one.
     */
    private PermissionDispatcher() {
    }

    public static PermissionDispatcher getInstance() {
        return instance;
    }

    /**
     * Replaces the previous callback; until one is set, getPermissionCallback returns null.
     */
    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    public PermissionCallback getPermissionCallback() {
        return permissionCallback;
    }
}
