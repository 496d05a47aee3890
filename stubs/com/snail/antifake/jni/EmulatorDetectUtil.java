/*
 * Stand-in for the antifake emulator check (JNI library, not served). It always answers that the
 * app runs on a real device.
 */
package com.snail.antifake.jni;

import android.content.Context;

public class EmulatorDetectUtil {
    public static boolean isEmulator(Context context) {
        return false;
    }
}
