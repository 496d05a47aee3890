package com.galmeto.im.call;

/**
 * Quit-group callback: exactly one of the two methods runs per request, and both receive the group
 * id.
 */
public interface QuitGroupListener {
    /**
     * 描述:退出群成功回调接口
     * @param groupId 群的唯一标识
     */
    void onQuitGroupSuccess(String groupId);

    /**
     * 描述:退出群失败回调接口
     * @param code 错误的码
     * @param desc 错误的详细描述信息
     */
    void onQuitGroupError(String groupId, int code, String desc);
}
