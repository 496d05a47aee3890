/*
 * Callback contract that delivers an aid together with an event code.
 */
package com.ut.device;

/**
 * Receives the result of {@link UTDevice#requestAidAsync}: an event code and the aid.
 */
public interface AidCallback {
    void onAidEventChanged(int eventCode, String aid);
}
