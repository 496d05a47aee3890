/*
 * One reward tier with the same reward, lv and num fields as FansChatGroupModel.RewardBean but
 * without is_receive. The two are separate types, and nothing converts one into the other.
 */
package com.galmeto.base.bean;

public class FansGroupRewardModel {

    /**
     * reward : 45
     * lv : 1
     * num : 44
     */

    private int reward;
    private int lv;
    private int num;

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
}
