package com.galmeto.base.bean.common;

/**
 * The server's response envelope: code and message from {@link CommonModel}, plus the payload in
 * data, which may be absent.
 */
public class CommonParseModel<T> extends CommonModel {

    public T data;
}
