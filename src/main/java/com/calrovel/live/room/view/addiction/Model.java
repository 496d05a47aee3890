/*
 * Generic response envelope that exposes getters only, so code, message and data can only be
 * filled by writing the fields directly, as a field-based deserializer does.
 */
package com.calrovel.live.room.view.addiction;

import java.io.Serializable;

/**
 * Response of the anti-addiction requests: code (200 on success), the server's message and the
 * payload, which may be absent.
 */
public class Model<T> implements Serializable {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
