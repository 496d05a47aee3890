package com.galmeto.im.call;

/**
 * IM登出回调： 成功或者失败两种情况
 *
 * 当请求登出的时候，回调两个方法中的一个。
 * 1、如果出现失败的情况，则执行下面的方法：onImLogoutError
 * 2、如果返回成功，则执行：onImLogoutSuccess
 */
public interface ImLogoutListener {
    /**
     * 描述:登出成功的回调接口
     */
    void onImLogoutSuccess();

    /**
     * 描述:登出失败的回调结构
     * @param promptCode 错误码
     * @param desc 错误描述信息
     */
    void onImLogoutError(int promptCode, String desc);
}
