package com.galmeto.im.call;

/**
 * Update-group-info callback: exactly one of the two methods runs per request.
 */
public interface UpdateGroupInfoListener {
    /**
     * 描述:更新群资料成功回调接口
     */
    void onUpdateGroupInfoSuccess();

    /**
     * 描述:更新群资料失败回调接口
     * @param code 错误的码
     * @param desc 错误的详细描述信息
     */
    void onUpdateGroupInfoError(int code, String desc);
}
