package com.galmeto.base.bean;

import com.galmeto.base.bean.live.LiveModel;

/**
 * One user in the search results. avroom is the user's live room and is null (or has no rid) when
 * the user is not live; level "0" means no level badge. isFollow is changed locally after a
 * follow or unfollow.
 */
public class SearchModel {
    private String uid;
    private String nickname;
    private String avatar;
    private String level;
    private boolean isFollow;
    private LiveModel avroom;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public LiveModel getAvroom() {
        return avroom;
    }

    public void setAvroom(LiveModel avroom) {
        this.avroom = avroom;
    }
}
