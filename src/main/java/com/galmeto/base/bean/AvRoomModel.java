package com.galmeto.base.bean;

/**
 * Response envelope of the anchor's own room lookup. It is not a CommonParseModel, so code and
 * message are plain fields here and nothing checks code before data is read.
 */
public class AvRoomModel {
    private String code;
    private DataBean data;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The room the anchor goes live in; avRoomId is handed on as text to start the live screen.
     */
    public static class DataBean {
        private String avRoomId;

        public String getAvRoomId() {
            return avRoomId;
        }

        public void setAvRoomId(String avRoomId) {
            this.avRoomId = avRoomId;
        }
    }
}
