/*
 * Plain holder pairing a fan group name with two int counts. Getters and setters copy values
 * without checks, so counts may be zero or negative.
 */
package com.galmeto.base.bean;

public class FansChatNameModel {
    private int allNum;// 粉丝总数
    private String fans_name;// 粉丝团名称
    private int num;// 粉丝团员数量

    public int getAllNum() {
        return allNum;
    }

    public void setAllNum(int allNum) {
        this.allNum = allNum;
    }

    public String getFans_name() {
        return fans_name;
    }

    public void setFans_name(String fans_name) {
        this.fans_name = fans_name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
