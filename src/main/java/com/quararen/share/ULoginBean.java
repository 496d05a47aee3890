/*
 * Holds user and token fields copied from a string map, with the whole map kept in rawData for
 * anything not copied out.
 */
package com.quararen.share;

import android.text.TextUtils;

import java.util.Map;

/**
 * 用于承载用户信息
 */

public class ULoginBean {
    
    public String openId;

    public String uid;

    public String unionId;

    public String accessToken;

    public String expiration;
    /**
     * 头像url
     */
    public String iconUrl;

    public Map<String,String> rawData;

    public String name;
    /**
     * 性别
     */
    public String gender;

    public void populate(Map<String,String> map){
        // The map is kept by reference, so later changes to it show through rawData.
        rawData = map;
        // accessToken is read first and access_token is used when it is missing or empty; every
        // other field uses one lowercase key and is null when that key is absent.
        accessToken = map.get("accessToken");
        if(TextUtils.isEmpty(accessToken)){
            accessToken = map.get("access_token");
        }
        name = map.get("name");
        expiration = map.get("expiration");
        openId = map.get("openid");
        uid = map.get("uid");
        unionId = map.get("unionid");
        gender = map.get("gender");
        iconUrl = map.get("iconurl");
    }

    @Override
    public String toString() {
        return "ULoginBean{" +
                "openid='" + openId + '\'' +
                ", uid='" + uid + '\'' +
                ", unionid='" + unionId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", expiration='" + expiration + '\'' +
                ", rawData=" + rawData +
                ", name='" + name + '\'' +
                ", headimgurl='" + iconUrl + '\'' +
                ", sex='" + gender + '\'' +
                '}';
    }
}
