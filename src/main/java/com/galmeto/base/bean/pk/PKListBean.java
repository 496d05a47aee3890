package com.galmeto.base.bean.pk;

/**
 * One anchor in the list of PK opponents. level is the PK grade that picks the badge, and score is
 * shown as text.
 */
public class PKListBean {
    private String uid;
    private String nickname;
    private String avatar;
    private int level;
    private String score;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
