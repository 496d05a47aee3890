/*
 * Describes a fan group: groupID, the aNickname and aAvatar strings, counts such as fans_group,
 * onlineFans and allAssistance, the caller's own progress in FansInfoBean, and a list of
 * RewardBean tiers. It is a plain holder with getters and setters and no logic, and none of its
 * classes is Parcelable or Serializable. Field names match the keys in the sample comments,
 * underscores included.
 */
package com.galmeto.base.bean;

import java.util.List;

public class FansChatGroupModel {


    /**
     * groupID : 12
     * fans_group : 14
     * new_fans : 无
     * allAssistance : 49470
     * reward : [{"reward":45,"lv":1,"num":44},{"reward":50,"lv":2,"num":54},{"reward":55,"lv":3,"num":65},{"reward":60,"lv":4,"num":76},{"reward":65,"lv":5,"num":88},{"reward":70,"lv":6,"num":100},{"reward":75,"lv":7,"num":115},{"reward":80,"lv":8,"num":131},{"reward":85,"lv":9,"num":151},{"reward":90,"lv":10,"num":175}]
     * onlineFans : 3
     * is_fans : 1
     */

    private FansInfoBean fansInfo;
    /**
     * groupID is text although the sample shows a number, while fans_group is an int.
     */
    private String groupID;
    /**
     * Its getter and setter are getANickname and setANickname, with the a capitalised.
     */
    private String aNickname;
    private String aAvatar;
    private int fans_group;
    /**
     * Text rather than a count; the sample holds a word here, not a number.
     */
    private String new_fans;
    private String fans_name;
    /**
     * A String even though the sample value is a whole number, so parse it before comparing it
     * with the int fields.
     */
    private String allAssistance;
    private int onlineFans;
    /**
     * Int flag; the sample shows 1, and the code gives no meaning to other values.
     */
    private int is_fans;
    /**
     * Reward tiers. In the sample, each entry raises lv by 1 and both reward and num grow with it:
     * lv 1 has reward 45 and num 44, and lv 10 has reward 90 and num 175. Nothing here sorts the
     * list or checks that order.
     */
    private List<RewardBean> reward;

    public FansInfoBean getFansInfo() {
        return fansInfo;
    }

    public void setFansInfo(FansInfoBean fansInfo) {
        this.fansInfo = fansInfo;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getANickname() {
        return aNickname;
    }

    public void setANickname(String aNickname) {
        this.aNickname = aNickname;
    }

    public String getAAvatar() {
        return aAvatar;
    }

    public void setAAvatar(String aAvatar) {
        this.aAvatar = aAvatar;
    }

    public int getFans_group() {
        return fans_group;
    }

    public void setFans_group(int fans_group) {
        this.fans_group = fans_group;
    }

    public String getNew_fans() {
        return new_fans;
    }

    public void setNew_fans(String new_fans) {
        this.new_fans = new_fans;
    }

    public String getFans_name() {
        return fans_name;
    }

    public void setFans_name(String fans_name) {
        this.fans_name = fans_name;
    }

    public String getAllAssistance() {
        return allAssistance;
    }

    public void setAllAssistance(String allAssistance) {
        this.allAssistance = allAssistance;
    }

    public int getOnlineFans() {
        return onlineFans;
    }

    public void setOnlineFans(int onlineFans) {
        this.onlineFans = onlineFans;
    }

    public int getIs_fans() {
        return is_fans;
    }

    public void setIs_fans(int is_fans) {
        this.is_fans = is_fans;
    }

    public List<RewardBean> getReward() {
        return reward;
    }

    public void setReward(List<RewardBean> reward) {
        this.reward = reward;
    }

    /**
     * The caller's own progress in the group, mostly as ints. thisDistance has a field but no
     * getter or setter in this class.
     */
    public static class FansInfoBean {
        /**
         * allDistance : 55
         * thisDistance : 0
         * fans_level : 11
         * distance : 44
         * sign_rank : 0
         * expire_time : 2020-01-07
         * assistance : 0
         */

        private String nickname;
        private String avatar;
        private int allDistance;
        private int thisDistance;
        private int fans_level;
        private int distance;
        private int sign_rank;
        /**
         * Kept as text in the sample's date format; nothing here parses it.
         */
        private String expire_time;
        private int assistance;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getAllDistance() {
            return allDistance;
        }

        public void setAllDistance(int allDistance) {
            this.allDistance = allDistance;
        }



        public int getFans_level() {
            return fans_level;
        }

        public void setFans_level(int fans_level) {
            this.fans_level = fans_level;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getSign_rank() {
            return sign_rank;
        }

        public void setSign_rank(int sign_rank) {
            this.sign_rank = sign_rank;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public int getAssistance() {
            return assistance;
        }

        public void setAssistance(int assistance) {
            this.assistance = assistance;
        }
    }

    /**
     * One reward tier. is_receive, shown as 0 in this class's sample, is absent from the
     * group-level reward sample.
     */
    public static class RewardBean {
        /**
         * reward : 45
         * lv : 1
         * num : 44
         * is_receive : 0
         */

        private int reward;
        private int lv;
        private int num;
        private int is_receive;

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public int getLv() {
            return lv;
        }

        public void setLv(int lv) {
            this.lv = lv;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getIs_receive() {
            return is_receive;
        }

        public void setIs_receive(int is_receive) {
            this.is_receive = is_receive;
        }
    }
}
