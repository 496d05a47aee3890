/*
 * Holds one record of contribution, level, score and proportion values plus a list of PKUsersBean
 * entries. Each field has a plain getter and setter with no logic, and there is no toString
 * override.
 */
package com.galmeto.base.bean.pk;

import java.util.List;

public class PKSendBean {

    /**
     * Kept as a String while minContribution is an int, so comparing the two needs a conversion
     * first.
     */
    private String contribution;
    private int minContribution;
    private int auid;
    private int level;
    private int score;
    private int proportion;
    private int is_achieve;
    /**
     * Stored and returned by reference with no copy, and null until setUsers runs.
     */
    private List<PKUsersBean> users;

    public int getAuid() {
        return auid;
    }

    public String getContribution() {
        return contribution;
    }

    public int getIs_achieve() {
        return is_achieve;
    }

    public int getLevel() {
        return level;
    }

    public int getMinContribution() {
        return minContribution;
    }

    public int getProportion() {
        return proportion;
    }

    public int getScore() {
        return score;
    }

    public List<PKUsersBean> getUsers() {
        return users;
    }

    public void setAuid(int auid) {
        this.auid = auid;
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public void setIs_achieve(int is_achieve) {
        this.is_achieve = is_achieve;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMinContribution(int minContribution) {
        this.minContribution = minContribution;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUsers(List<PKUsersBean> users) {
        this.users = users;
    }

}
