/*
 * Lazily built singleton: the first getInstance call creates the only instance, and the volatile
 * field with a second null check under the class lock keeps concurrent first calls from building
 * two.
 */
package com.calrovel.live.funaction;

/**
 * Process-wide entry point that activities keep for their HTTP work.
 */
public class HttpAction {

    private static volatile HttpAction instance;

    private HttpAction() {
    }

    public static HttpAction getInstance() {
        if (instance == null) {
            synchronized (HttpAction.class) {
                if (instance == null) {
                    instance = new HttpAction();
                }
            }
        }
        return instance;
    }
}
