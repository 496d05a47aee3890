/*
 * Holds a fans chat list result: an int flag is_anchor and a list of ListBean entries, each
 * describing one fan by id, nickname, avatar, level, fan name, distance, a day count and a group
 * id and name. The class has no logic, and every getter returns its field as last set, or 0 or
 * null before any setter runs.
 */
package com.galmeto.base;

import java.util.List;

public class FansChatListModel {


    /**
     * An int flag rather than a boolean, so callers compare it against numbers.
     */
    private int is_anchor;
    /**
     * Null until setList runs; setList stores the given list reference, so later changes to that
     * list show through getList.
     */
    private List<ListBean> list;

    public int getIs_anchor() {
        return is_anchor;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A static nested class, so entries can be created without an outer FansChatListModel
     * instance.
     */
    public static class ListBean {

        private int auid;
        private String nickname;
        private int assistance;
        private String avatar;
        private int fans_level;
        private String fans_name;
        private int distance;
        private int continuity_day;
        /**
         * groupID is camelCase while the other fields use underscores, and each accessor name
         * follows its field as written.
         */
        private String groupID;
        private String group_name;

        public int getAuid() {
            return auid;
        }

        public String getNickname() {
            return nickname;
        }

        public int getAssistance() {
            return assistance;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getFans_level() {
            return fans_level;
        }

        public String getFans_name() {
            return fans_name;
        }

        public int getDistance() {
            return distance;
        }

        public int getContinuity_day() {
            return continuity_day;
        }

        public String getGroupID() {
            return groupID;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setAuid(int auid) {
            this.auid = auid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAssistance(int assistance) {
            this.assistance = assistance;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setFans_level(int fans_level) {
            this.fans_level = fans_level;
        }

        public void setFans_name(String fans_name) {
            this.fans_name = fans_name;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setContinuity_day(int continuity_day) {
            this.continuity_day = continuity_day;
        }

        public void setGroupID(String groupID) {
            this.groupID = groupID;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }
    }
}
