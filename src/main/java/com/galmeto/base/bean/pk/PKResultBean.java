/*
 * Carries one result record as a mutable bean: every private field has a same-named getter and
 * setter that read or write it directly, with no checks, conversions or derived values. Int fields
 * start at 0, and ruid, suid and ps_type start as null until a setter runs. toString prints only
 * some of the fields.
 */
package com.galmeto.base.bean.pk;

import java.util.List;

public class PKResultBean {
    /**
     * Held as an int, not a boolean, so any value is accepted; the class puts no range on it.
     */
    private int is_win;
    private int winUid;
    private int winScore;
    private int loseUid;
    private String ruid;
    private String suid;
    private int winLevel;
    private int loseLevel;
    private int loseScore;
    private int winRemain;
    private int loseRemain;
    private int is_ps;
    /**
     * Stored by reference: setPs_type keeps the list it is given and getPs_type returns that same
     * instance, so later edits made through either side show up here.
     */
    private List<Integer> ps_type;
    private int rMatchRank;
    private int sMatchRank;
    private int pk_ps_time;
    private int pkAgain_id;

    public int getIs_ps() {
        return is_ps;
    }

    public int getIs_win() {
        return is_win;
    }

    public int getLoseLevel() {
        return loseLevel;
    }

    public int getLoseRemain() {
        return loseRemain;
    }

    public int getLoseScore() {
        return loseScore;
    }

    public int getLoseUid() {
        return loseUid;
    }

    public int getPkAgain_id() {
        return pkAgain_id;
    }

    public int getPk_ps_time() {
        return pk_ps_time;
    }

    public List<Integer> getPs_type() {
        return ps_type;
    }

    public String getRuid() {
        return ruid;
    }

    public String getSuid() {
        return suid;
    }

    public int getWinLevel() {
        return winLevel;
    }

    public int getWinRemain() {
        return winRemain;
    }

    public int getWinScore() {
        return winScore;
    }

    public int getWinUid() {
        return winUid;
    }

    /**
     * The accessor keeps the field's lowercase second letter as written, so callers must use this
     * exact spelling, and renaming it changes the method they compile against.
     */
    public int getrMatchRank() {
        return rMatchRank;
    }

    public int getsMatchRank() {
        return sMatchRank;
    }

    public void setIs_ps(int is_ps) {
        this.is_ps = is_ps;
    }

    public void setIs_win(int is_win) {
        this.is_win = is_win;
    }

    public void setLoseLevel(int loseLevel) {
        this.loseLevel = loseLevel;
    }

    public void setLoseRemain(int loseRemain) {
        this.loseRemain = loseRemain;
    }

    public void setLoseScore(int loseScore) {
        this.loseScore = loseScore;
    }

    public void setLoseUid(int loseUid) {
        this.loseUid = loseUid;
    }

    public void setPkAgain_id(int pkAgain_id) {
        this.pkAgain_id = pkAgain_id;
    }

    public void setPk_ps_time(int pk_ps_time) {
        this.pk_ps_time = pk_ps_time;
    }

    public void setPs_type(List<Integer> ps_type) {
        this.ps_type = ps_type;
    }

    public void setRuid(String ruid) {
        this.ruid = ruid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setWinLevel(int winLevel) {
        this.winLevel = winLevel;
    }

    public void setWinRemain(int winRemain) {
        this.winRemain = winRemain;
    }

    public void setWinScore(int winScore) {
        this.winScore = winScore;
    }

    public void setWinUid(int winUid) {
        this.winUid = winUid;
    }

    public void setrMatchRank(int rMatchRank) {
        this.rMatchRank = rMatchRank;
    }

    public void setsMatchRank(int sMatchRank) {
        this.sMatchRank = sMatchRank;
    }

    @Override
    public String toString() {
        // Prints is_win, the win and lose uid, score and remain values, is_ps and ps_type only.
        // ruid, suid, both levels, both match ranks, pk_ps_time and pkAgain_id are left out.
        // ps_type goes through List.toString, so a list of 1 and 2 prints as ps_type=[1, 2] and an
        // unset list prints as ps_type=null.
        return "PKResultBean{" +
                "is_win=" + is_win +
                ", winUid=" + winUid +
                ", winScore=" + winScore +
                ", loseUid=" + loseUid +
                ", loseScore=" + loseScore +
                ", winRemain=" + winRemain +
                ", loseRemain=" + loseRemain +
                ", is_ps=" + is_ps +
                ", ps_type=" + ps_type +
                '}';
    }
}
