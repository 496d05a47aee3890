/*
 * Base of the callbacks the request builders deliver to: getType tells the builder what to parse,
 * then onSuccess or onError runs on the main thread. The default onError only logs, and only in
 * debug mode.
 */
package com.quararen.renovace2;

import android.util.Log;

import com.quararen.renovace2.Util.Utils;

import java.lang.reflect.Type;

/**
 * Receives the result of a request builder's request on the main thread. R is read from the
 * subclass, so it must be created with a concrete type argument, e.g.
 * {@code new ResultCallback<User>() {...}}.
 */
public abstract class ResultCallback<R> {

    public ResultCallback() {
    }

    /**
     * The type the response body is parsed into for the given layout: R itself for
     * {@link StructType#Raw}, and a {@link RenovaceBean} of R for {@link StructType#Result}.
     */
    public Type getType(StructType type) {
        // Throws IllegalArgumentException when no superclass carries a type argument, such as a
        // subclass created from the raw type.
        Type resultType = Utils.getGenericType(getClass());
        switch (type) {
            case Result:
                return Utils.createParameterizedType(RenovaceBean.class, resultType);
            default:
                return resultType;
        }
    }

    /**
     * @param code the server's code for a {@link RenovaceException}, otherwise
     *             {@link RenovaceCode#ERROR}
     */
    public void onError(int code, Throwable err) {
        // Subclasses that override this without calling super skip the log.
        if (Renovace.debug) {
            Log.w("Renovace", "request failed, code " + code, err);
        }
    }

    /**
     * result is null when a {@link StructType#Result} envelope carries no data.
     */
    public abstract void onSuccess(R result);
}
