/*
 * Read-only body of the big-gift and lucky-win group messages; type is its only writable field.
 * The receiver parses the message and then calls setType, so later code can tell the two kinds
 * apart with one model. The gift itself sits in the nested ContentsBean.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Body of the big gift (normal_bigGrab) and lucky win (normal_luckGrab) group messages. type is
 * not sent by the server: the receiver sets 1 for a big gift and 2 for a lucky win.
 */
public class AllWorldModel implements Serializable {
    private String nickname;
    private String avatar;
    private String level;
    /**
     * Stays 0 until setType is called, because the message never carries it, so 0 means the kind
     * was not set.
     */
    private int type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ContentsBean getContents() {
        return contents;
    }

    /**
     * The gift: grab is its name, gid its id, grab_img its picture and svga its animation; anchor
     * and auid name the receiving anchor, mutil the lucky multiple, and is_overall is 1 for a gift
     * shown in every room.
     */
    public static class ContentsBean implements Serializable {
        private int gid;
        private String grab;
        private String grab_img;
        private String svga;
        private String anchor;
        private int auid;
        /**
         * Left at 0 when the message lacks the key.
         */
        private int mutil;
        /**
         * An int flag, not a boolean: only the value 1 means every room.
         */
        private int is_overall;

        public int getGid() {
            return gid;
        }

        public String getGrab() {
            return grab;
        }

        public String getGrab_img() {
            return grab_img;
        }

        public String getSvga() {
            return svga;
        }

        public String getAnchor() {
            return anchor;
        }

        public int getAuid() {
            return auid;
        }

        public int getMutil() {
            return mutil;
        }

        public int getIs_overall() {
            return is_overall;
        }
    }
}
