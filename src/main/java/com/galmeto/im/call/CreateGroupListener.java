/*
 * Reports group creation: the new group id on success, or a prompt code and description on
 * failure.
 */
package com.galmeto.im.call;

/**
 * 创建群回调： 成功或者失败两种情况
 *
 * 当创建用户可以执行创建群的时候，回调两个方法中的一个。
 * 1、如果出现失败的情况，则执行下面的方法：onCreateGroupError
 * 2、如果返回成功，则执行：onCreateGroupSuccess
 */
public interface CreateGroupListener {
    void onCreateGroupSuccess(String groupId);
    void onCreateGroupError(int promptCode, String desc);
}
