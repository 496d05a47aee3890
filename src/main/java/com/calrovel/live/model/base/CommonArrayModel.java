/*
 * Serializable response holder with a status code that starts as "-1", a message and a list of
 * strings; toString prints data as null when it is unset.
 */
package com.calrovel.live.model.base;

import java.io.Serializable;
import java.util.List;

/**
 * 基础返回的数据类型
 *
 */

public class CommonArrayModel implements Serializable{
    /** 状态 **/
    public String code = "-1";
    /** 提示消息message **/
    public String message;
    public List<String> data;

    @Override
    public String toString() {
        return "CommonModel{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
