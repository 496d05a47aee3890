/*
 * Holds four String values with plain getters and setters; all four start as null.
 */
package com.galmeto.base.bean;

public class CollectionModel {
    private String collection_num;
    private String avatar;
    private String nickname;
    private String uid;

    /**
     * This explicit no-argument constructor does nothing beyond the default. With no other
     * constructor, instances are always created empty and then filled through the setters.
     */
    public CollectionModel() {
    }

    public String getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
