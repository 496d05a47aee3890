/*
 * Login outcome: success carries no data, and failure passes a prompt code and description.
 */
package com.galmeto.im.call;

/**
 * IM登录回调： 成功或者失败两种情况
 *
 * 当请求登录的时候，回调两个方法中的一个。
 * 1、如果出现失败的情况，则执行下面的方法：onImLoginError
 * 2、如果返回成功，则执行：onImLoginSuccess
 */
public interface ImLoginListener {

    void onImLoginSuccess();
    void onImLoginError(int promptCode, String desc);
}
