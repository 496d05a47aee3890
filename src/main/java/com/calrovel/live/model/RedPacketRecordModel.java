/*
 * Read-only list of a red packet's receivers, one ListBean each. getList returns the stored list
 * itself, which is null when the data had no list, so callers must check it before iterating.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * Who received how much from one red packet.
 */
public class RedPacketRecordModel implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One receiver; is_big marks the largest share.
     */
    public static class ListBean implements Serializable {
        private String uid;
        private String nickname;
        private String avatar;
        /**
         * Text, not a number, so it is shown as received.
         */
        private String amount;
        private boolean is_big;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAmount() {
            return amount;
        }

        public boolean isIs_big() {
            return is_big;
        }
    }
}
