/*
 * Wraps a list payload in the common response model; hasData treats null and empty lists alike.
 */
package com.galmeto.base.bean.common;

import java.util.List;

public class CommonListResult<T> extends CommonModel {

    public List<T> data;

    public boolean hasData(){
        return data != null && data.size() > 0;
    }

}
