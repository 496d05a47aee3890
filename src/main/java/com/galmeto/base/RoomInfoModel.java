/*
 * Holds a room's values in twenty-seven private fields and two nested holder types, all read and
 * written through plain getters and setters. No method computes, validates or checks one field
 * against another, so every rule about which values go together lives with the callers. Fields
 * left unset keep Java's defaults: 0 for each int and null for each String and object reference. A
 * caller therefore cannot tell an int that was never set from a stored 0, and must null-check the
 * object fields before reading through them.
 */
package com.galmeto.base;

import com.galmeto.base.bean.PickGoddessModel;
import com.galmeto.base.bean.PickGoddessRewardModel;

public class RoomInfoModel {

    /**
     * is_topPK is reached through two accessor pairs, getIs_topPk/setIs_topPk and
     * getIs_topPK/setIs_topPK, which differ only in the case of the final letter. Both pairs touch
     * this one field, so a write through either is seen by both getters.
     */
    private int is_topPK;
    private int rmorder;
    private String talent_icon;
    private int topPK;
    private int is_talent;
    private String goddessCardsUrl;
    private int lm_time;
    private int is_pick;
    private int is_sendHammer;
    /**
     * The setters for pickList and pickRemindDdata store the given reference as is and accept
     * null. Later changes made to that object through another reference therefore show up here
     * too.
     */
    private PickGoddessModel pickList;
    private PickGoddessRewardModel pickRemindDdata;
    /**
     * pickRemind is a separate int from pickRemindDdata; setting one never changes the other.
     */
    private int pickRemind;
    private int fans_count;
    private int show_sign;
    /**
     * pollen_num is kept as a String here, while CollectPollenModel keeps a field of the same name
     * as an int, so moving a value between them needs a conversion.
     */
    private String pollen_num;
    private int charm_rank;
    /**
     * is_buyCards, cards_point and can_first_recharge_time also appear, with the same int types,
     * in AftrtHtmlModel, so values copy across without conversion.
     */
    private int is_buyCards;
    private String fans_name;
    private int pollen_time;
    private int topPK_user;
    private int topPK_rank;
    private String lm_avatar;
    private int is_whisper;
    private int cards_point;
    /**
     * kiss and topPkInfo are null until their setters run, so reading a nested value such as
     * getKiss().getKiss_award_price_1() needs a null check first.
     */
    private KissBean kiss;
    private TopPkInfoBean topPkInfo;
    private int can_first_recharge_time;

    public int getCards_point() {
        return cards_point;
    }

    public void setCards_point(int cards_point) {
        this.cards_point = cards_point;
    }

    public PickGoddessModel getPickList() {
        return pickList;
    }

    public void setPickList(PickGoddessModel pickList) {
        this.pickList = pickList;
    }

    public PickGoddessRewardModel getPickRemindDdata() {
        return pickRemindDdata;
    }

    public void setPickRemindDdata(PickGoddessRewardModel pickRemindDdata) {
        this.pickRemindDdata = pickRemindDdata;
    }

    public int getRmorder() {
        return rmorder;
    }

    public void setRmorder(int rmorder) {
        this.rmorder = rmorder;
    }

    public String getTalent_icon() {
        return talent_icon;
    }

    public void setTalent_icon(String talent_icon) {
        this.talent_icon = talent_icon;
    }

    public int getTopPK() {
        return topPK;
    }

    public void setTopPK(int topPK) {
        this.topPK = topPK;
    }

    public int getIs_talent() {
        return is_talent;
    }

    public void setIs_talent(int is_talent) {
        this.is_talent = is_talent;
    }

    public String getGoddessCardsUrl() {
        return goddessCardsUrl;
    }

    public void setGoddessCardsUrl(String goddessCardsUrl) {
        this.goddessCardsUrl = goddessCardsUrl;
    }

    public int getIs_sendHammer() {
        return is_sendHammer;
    }

    public void setIs_sendHammer(int is_sendHammer) {
        this.is_sendHammer = is_sendHammer;
    }

    public int getFans_count() {
        return fans_count;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    /**
     * The Sign_rank accessor pair is the only way to read or write show_sign; there is no field or
     * accessor named after show_sign itself.
     */
    public int getSign_rank() {
        return show_sign;
    }

    public void setSign_rank(int show_sign) {
        this.show_sign = show_sign;
    }

    public String getPollen_num() {
        return pollen_num;
    }

    public void setPollen_num(String pollen_num) {
        this.pollen_num = pollen_num;
    }

    public int getCharm_rank() {
        return charm_rank;
    }

    public void setCharm_rank(int charm_rank) {
        this.charm_rank = charm_rank;
    }

    public int getIs_buyCards() {
        return is_buyCards;
    }

    public void setIs_buyCards(int is_buyCards) {
        this.is_buyCards = is_buyCards;
    }

    public String getFans_name() {
        return fans_name;
    }

    public void setFans_name(String fans_name) {
        this.fans_name = fans_name;
    }

    public int getPollen_time() {
        return pollen_time;
    }

    public void setPollen_time(int pollen_time) {
        this.pollen_time = pollen_time;
    }

    public int getTopPK_user() {
        return topPK_user;
    }

    public void setTopPK_user(int topPK_user) {
        this.topPK_user = topPK_user;
    }

    public int getTopPK_rank() {
        return topPK_rank;
    }

    public void setTopPK_rank(int topPK_rank) {
        this.topPK_rank = topPK_rank;
    }

    public String getLm_avatar() {
        return lm_avatar;
    }

    public void setLm_avatar(String lm_avatar) {
        this.lm_avatar = lm_avatar;
    }

    public int getLm_time() {
        return lm_time;
    }

    public void setLm_time(int lm_time) {
        this.lm_time = lm_time;
    }

    public int getIs_topPk() {
        return is_topPK;
    }

    public void setIs_topPk(int is_topPK) {
        this.is_topPK = is_topPK;
    }

    public int getIs_whisper() {
        return is_whisper;
    }

    public void setIs_whisper(int is_whisper) {
        this.is_whisper = is_whisper;
    }

    public int getIs_pick() {
        return is_pick;
    }

    public void setIs_pick(int is_pick) {
        this.is_pick = is_pick;
    }

    public int getPickRemind() {
        return pickRemind;
    }

    public void setPickRemind(int pickRemind) {
        this.pickRemind = pickRemind;
    }

    public KissBean getKiss() {
        return kiss;
    }

    public void setKiss(KissBean kiss) {
        this.kiss = kiss;
    }

    /**
     * Second accessor pair for is_topPK, matching the field's spelling; it stays in step with
     * getIs_topPk because both use the same field.
     */
    public int getIs_topPK() {
        return is_topPK;
    }

    public void setIs_topPK(int is_topPK) {
        this.is_topPK = is_topPK;
    }

    public TopPkInfoBean getTopPkInfo() {
        return topPkInfo;
    }

    public void setTopPkInfo(TopPkInfoBean topPkInfo) {
        this.topPkInfo = topPkInfo;
    }

    public int getCan_first_recharge_time() {
        return can_first_recharge_time;
    }

    public void setCan_first_recharge_time(int can_first_recharge_time) {
        this.can_first_recharge_time = can_first_recharge_time;
    }

    /**
     * Groups a msg String and an int time under topPkInfo with no checks; time reads 0 and msg
     * reads null until set.
     */
    public static class TopPkInfoBean {
        private String msg;
        private int time;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * Holds four award price values as Strings in separately numbered fields rather than an array
     * or list, so adding another price needs a new field and a new accessor pair. Reading any of
     * them as a number requires parsing first.
     */
    public static class KissBean {

        private String kiss_award_price_1;
        private String kiss_award_price_2;
        private String kiss_award_price_3;
        private String kiss_award_price_4;

        public String getKiss_award_price_1() {
            return kiss_award_price_1;
        }

        public void setKiss_award_price_1(String kiss_award_price_1) {
            this.kiss_award_price_1 = kiss_award_price_1;
        }

        public String getKiss_award_price_2() {
            return kiss_award_price_2;
        }

        public void setKiss_award_price_2(String kiss_award_price_2) {
            this.kiss_award_price_2 = kiss_award_price_2;
        }

        public String getKiss_award_price_3() {
            return kiss_award_price_3;
        }

        public void setKiss_award_price_3(String kiss_award_price_3) {
            this.kiss_award_price_3 = kiss_award_price_3;
        }

        public String getKiss_award_price_4() {
            return kiss_award_price_4;
        }

        public void setKiss_award_price_4(String kiss_award_price_4) {
            this.kiss_award_price_4 = kiss_award_price_4;
        }
    }
}
