/*
 * Lists the ways data may be fetched (cache only, remote only, cache first, app first or both),
 * and each constant carries its own name as value.
 */
package com.galmeto.annotation;

public enum  NetworkFetchStrategy {

    //只加载 缓存数据
    OnlyCache("OnlyCache"),
    OnlyRemote("OnlyRemote"),
    /** 如果无缓存则去请求网络 */
    CacheFirst("CacheFirst"),
    /** App 优先 */
    AppFirst("AppFirst"),
    Both("Both") ;




    public String value="OnlyRemote";

    NetworkFetchStrategy(String value){
        this.value = value;
    }
}
