/*
 * Plain holder with no logic. Gson, as in JsonUtil, fills the three fields by reflection, and T is
 * known only when a full generic Type is passed.
 */
package com.quararen.http.bean;

/**
 * 接口返回的统一结构: a status code, a message and the payload in data.
 */
public class BaseBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
