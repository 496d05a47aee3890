/*
 * Adds typed lists to the shared response fields; hasData is false when data is null or empty and
 * ignores the other lists.
 */
package com.calrovel.live.model.base;

import java.util.List;

/**
 * 基本返回的数据类型
 */
public class CommonListResult<T>  extends   CommonModel {

    public List<T> data;
    public  List<T> coinGrabs;
    public List<String> luckyGrabsPrivileges;
    public List<String> multiLick;

    public boolean hasData() {
        return data != null && data.size() > 0;
    }
}
