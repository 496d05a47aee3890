/*
 * Holds the two codes the request layer compares against and reports: the success value for
 * envelopes and a fallback for failures that carry no server code.
 */
package com.quararen.renovace2;

/**
 * Codes shared by the request layer.
 */
public final class RenovaceCode {

    /**
     * The code a server envelope carries when the call succeeded.
     */
    public static final int SUCCESS = 200;

    /**
     * Reported to {@link ResultCallback#onError(int, Throwable)} for failures that carry no code
     * of their own, such as a broken connection or a body that cannot be parsed.
     */
    public static final int ERROR = -1;

    private RenovaceCode() {
    }
}
