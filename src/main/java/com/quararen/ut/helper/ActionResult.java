/*
 * Wraps an operation's outcome as an integer status code plus a message; a code of zero means
 * success, as isSuccess checks.
 */
package com.quararen.ut.helper;

/**
 * 顶层接口返回结果类
 * 用一个类封装了错误处理记录和错误消息
 */
public class ActionResult {
    public static ActionResult SUCCESS = new ActionResult(0, "");
    //状态
    private int code;
    //错误消息
    private String message;

    public ActionResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess(){
        return code == 0;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Failures built here carry code -1, so isSuccess returns false for them.
     */
    public static ActionResult failure(String message){
        return new ActionResult(-1, message);
    }

    public static ActionResult of(int code, String message){
        return new ActionResult(code,message);
    }
}
