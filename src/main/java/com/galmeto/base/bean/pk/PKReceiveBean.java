/*
 * Holds one side's state: level, proportion, contribution, score, is_achieve, the id auid,
 * minContribution and a list of PKUsersBean entries. The samples in PKEnterRoomBean,
 * PKProgressBean and PKPunishBean give the send and receive sides these same keys. This class is
 * the type used for the receive side in all three.
 */
package com.galmeto.base.bean.pk;

import java.util.List;

public class PKReceiveBean {
    /**
     * level : 0
     * proportion : 0
     * contribution : 0
     * score : 0
     * is_achieve : 0
     * auid : 0
     * minContribution : 0
     * users : []
     */

    private int level;
    /**
     * Nothing here keeps proportion within any range. Each side's value is stored exactly as
     * given.
     */
    private int proportion;
    /**
     * contribution is a String, unlike the int fields around it. Parse it before doing arithmetic;
     * the samples show values such as "0" and "20".
     */
    private String contribution;
    private int score;
    /**
     * Kept as an int flag. The samples show only 0 and 1.
     */
    private int is_achieve;
    private int auid;
    private int minContribution;
    /**
     * May be null until set, and the samples show it as an empty list, so handle both cases before
     * iterating.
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
