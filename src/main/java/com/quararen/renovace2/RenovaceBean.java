/*
 * Holds the server's response envelope as Gson fills it from the body; the request builders pass
 * the code and message to the interceptors and hand only the data onward.
 */
package com.quararen.renovace2;

import com.google.gson.annotations.SerializedName;

/**
 * The response envelope: a code, the server's message about it, and the payload.
 */
public class RenovaceBean<T> {

    private int code = -1;

    /**
     * Either key in the body fills this field.
     */
    @SerializedName(value = "message", alternate = {"msg"})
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

    /**
     * A body without a code keeps -1 and so counts as a failure.
     */
    public boolean isSuccess() {
        return code == RenovaceCode.SUCCESS;
    }
}
