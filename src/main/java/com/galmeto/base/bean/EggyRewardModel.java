/*
 * Holds a boolean flag, three scalar values and a list of AwardBean entries, each behind plain
 * accessors. setAward stores the caller's list reference and getAward hands back that same list,
 * so edits made through either side are shared.
 */
package com.galmeto.base.bean;

import java.util.List;

public class EggyRewardModel {

    /**
     * sendMsg is a primitive boolean, so it reads false until set and can never be null, unlike
     * the Boolean wrapper fields in AftrtHtmlModel and CpncernModel.
     */
    private boolean sendMsg;
    private String allamount;
    private int luck_value;
    private String hammer_remain;
    /**
     * award stays null until setAward is called, so code that iterates getAward needs a null check
     * as well as handling an empty list.
     */
    private List<AwardBean> award;

    public boolean isSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(boolean sendMsg) {
        this.sendMsg = sendMsg;
    }

    public String getAllamount() {
        return allamount;
    }

    public void setAllamount(String allamount) {
        this.allamount = allamount;
    }

    public int getLuck_value() {
        return luck_value;
    }

    public void setLuck_value(int luck_value) {
        this.luck_value = luck_value;
    }

    public String getHammer_remain() {
        return hammer_remain;
    }

    public void setHammer_remain(String hammer_remain) {
        this.hammer_remain = hammer_remain;
    }

    public List<AwardBean> getAward() {
        return award;
    }

    public void setAward(List<AwardBean> award) {
        this.award = award;
    }

    /**
     * One entry of the award list, with five Strings and two ints, num and amount. Nothing links
     * num to amount or checks either for a sign or range.
     */
    public static class AwardBean {

        private String cid;
        private String img;
        private String prop;
        private int num;
        private String grab_coin;
        private String grab_id;
        private int amount;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getProp() {
            return prop;
        }

        public void setProp(String prop) {
            this.prop = prop;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getGrab_coin() {
            return grab_coin;
        }

        public void setGrab_coin(String grab_coin) {
            this.grab_coin = grab_coin;
        }

        public String getGrab_id() {
            return grab_id;
        }

        public void setGrab_id(String grab_id) {
            this.grab_id = grab_id;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
