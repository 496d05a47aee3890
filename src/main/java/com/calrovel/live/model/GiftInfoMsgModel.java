/*
 * Holds the details of one gift event: sender and receiver names, gift name, count, multiplier,
 * price, and the ints type, auid and fromType, all private with plain accessors and no logic.
 * Count, multiplier and price are kept as strings, so any arithmetic on them needs parsing first.
 * Serializable supports Java serialization of every field.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * 礼物信息
 */
public class GiftInfoMsgModel implements Serializable {
    private String cid;//id
    private String senderName;//发送者
    private String receiveName;//接收者
    private String giftName;//礼物名
    private String giftCount;//个数
    private String multiple;//倍率
    private String price;
    /**
     * Unlike the string fields, which read as null, these ints read as 0 until they are set.
     */
    private int type;
    private int auid;
    private int fromType;


    public int getAuid() {
        return auid;
    }

    public String getCid() {
        return cid;
    }

    public int getFromType() {
        return fromType;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getMultiple() {
        return multiple;
    }

    public String getPrice() {
        return price;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getType() {
        return type;
    }

    public void setAuid(int auid) {
        this.auid = auid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints only the two names, the gift name, the count and the multiplier; cid, price, type,
     * auid and fromType are left out, so two gifts that differ only in those produce identical log
     * text.
     */
    @Override
    public String toString() {
        return "GiftInfoMsgModel{" +
                "senderName='" + senderName + '\'' +
                ", giftName='" + giftName + '\'' +
                ", receiveName='" + receiveName + '\'' +
                ", giftCount='" + giftCount + '\'' +
                ", multiple='" + multiple + '\'' +
                '}';
    }
}
