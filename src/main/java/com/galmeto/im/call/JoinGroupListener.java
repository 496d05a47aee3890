package com.galmeto.im.call;

/**
 * 加入群回调： 成功或者失败两种情况
 *
 * 当加入群的时候，回调两个方法中的一个。
 * 1、如果出现失败的情况，则执行下面的方法：onJoinGroupError
 * 2、如果返回成功，则执行：onJoinGroupSuccess
 */
public interface JoinGroupListener {
    /**
     * 描述:加入群成功回调接口
     * @param groupId 加入群的groupID
     */
    void onJoinGroupSuccess(String groupId);

    /**
     * 描述:加入群失败回调接口
     * @param code 错误的码
     * @param desc 错误的详细描述信息
     * @param groupId 加入群失败的id
     */
    void onJoinGroupError(int code, String desc, String groupId);
}
