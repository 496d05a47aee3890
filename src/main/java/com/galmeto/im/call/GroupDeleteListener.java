package com.galmeto.im.call;

/**
 * 群删除回调： 成功或者失败两种情况
 *
 * 当删除群的时候，回调两个方法中的一个。
 * 1、如果出现失败的情况，则执行下面的方法：onGroupDeleteError
 * 2、如果返回成功，则执行：onGroupDeleteSuccess
 */
public interface GroupDeleteListener {
    /**
     * 描述:删除群成功回调接口
     * @param groupId 群的唯一标识
     */
    void onGroupDeleteSuccess(String groupId);

    /**
     * 描述:删除群失败回调接口
     * @param code 错误的码
     * @param desc 错误的详细描述信息
     */
    void onGroupDeleteError(String groupId, int code, String desc);
}
