package com.quararen.renovace2;

/**
 * 响应码处理拦截器: sees the code and message of every response envelope parsed by the request
 * builders before the result is delivered, e.g. to react to an expired login wherever it happens.
 */
public interface RespCodeInteceptor {

    /**
     * @return true when the code was handled here; the interceptors registered after this one are
     * then skipped. The result is delivered to the caller either way.
     */
    boolean intercept(int code, String message);
}
