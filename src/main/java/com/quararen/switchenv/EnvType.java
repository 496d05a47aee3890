/*
 * Lists the three environments with the integers stored in preferences: 2 for Dev, 1 for Beta and
 * 0 for Release.
 */
package com.quararen.switchenv;

/**
 * 环境类型
 */
public enum EnvType {
    /**
     * Dev
     */
    Dev(2),
    /**
     * Beta
     */
    Beta(1),
    /**
     * Release
     */
    Release(0);
    private int value;

    EnvType(int value) {
        this.value = value;
    }

    /**
     * Any unknown stored value, for example 5, maps to Release.
     */
    public static EnvType fromValue(int envType) {
        switch (envType) {
            case 2:
                return Dev;
            case 1:
                return Beta;
            default:
                return Release;
        }
    }

    public int getValue() {
        return value;
    }
}
