/*
 * Callback base that works out response types from its own generic argument, wrapping the result
 * type in BaseBean.
 */
package com.quararen.http;

import com.quararen.http.bean.BaseBean;
import com.quararen.renovace2.ResultCallback;
import com.quararen.renovace2.StructType;
import com.quararen.renovace2.Util.Utils;

import java.lang.reflect.Type;

public abstract class HttpCallback<R> extends ResultCallback<R> {

    public HttpCallback() {
        super();
    }


    @Override
    public Type getType(StructType type) {
        // Gets the concrete R from the subclass's generic superclass. For example, new
        // HttpCallback<User>(){} gives BaseBean<User> for Result and User for other kinds.
        Type requestType = Utils.getSuperclassTypeParameter(getClass());
        switch (type) {
            case Result:
                //返回值作修改
                return Utils.createParameterizedType(BaseBean.class, requestType);
            default:
                return requestType;
        }
    }


}
