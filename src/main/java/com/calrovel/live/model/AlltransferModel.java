/*
 * Read-only model of the teleport danmaku: the sender's fields are at the top level, and the shown
 * text and target room are in ContentsBean.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Site-wide "teleport" danmaku: a user's message with a jump into a live room.
 */
public class AlltransferModel implements Serializable {
    private String nickname;
    private String avatar;
    private String level;
    private ContentsBean contents;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }

    public ContentsBean getContents() {
        return contents;
    }

    /**
     * show_msg is the text shown; living is the target room as LiveModel JSON.
     */
    public static class ContentsBean implements Serializable {
        private String show_msg;
        /**
         * Kept as a JSON string, not a parsed object, so the reader must parse it a second time
         * into a LiveModel to get the room.
         */
        private String living;

        public String getShow_msg() {
            return show_msg;
        }

        public String getLiving() {
            return living;
        }
    }
}
