package com.galmeto.base.bean.common;

/**
 * The server's response envelope: code and message from {@link CommonModel}, plus the payload in
 * data, which may be absent.
 */
public class CommonParseModel<T> extends CommonModel {

    public T data;

    /**
     * Not sent by the server: the caller tags the reply with the action it answers (e.g. "follow"
     * or "cancel"), so one observer can tell the replies apart.
     */
    public String type;
}
