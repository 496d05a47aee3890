/*
 * Carries a server or HTTP code alongside the message, so the result callback can pass that code
 * to onError instead of the generic error code.
 */
package com.quararen.renovace2;

/**
 * A request that reached the server but failed: either the HTTP status was not 2xx, or the
 * response envelope carried a code other than {@link RenovaceCode#SUCCESS}. The message is the one the
 * server sent with the code.
 */
public class RenovaceException extends RuntimeException {

    private final int code;

    public RenovaceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
