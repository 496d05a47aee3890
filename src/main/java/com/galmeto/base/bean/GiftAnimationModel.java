/*
 * Carries what is needed to show one gift being sent: the gift's own entry, the sender's profile
 * and the extra values held in the nested DataBean, in one Serializable object.
 * makeGiftAnimationModel builds it. That method reads a GiftModel, a UserInfoModel and a DataBean,
 * converts their string fields to int or boolean, and returns a new instance. Many fields are
 * public as well as having accessors, so they can also be read or written directly.
 */
package com.galmeto.base.bean;

import com.galmeto.base.bean.user.UserInfoModel;

import java.io.Serializable;

public class GiftAnimationModel implements Serializable{
    private String animation;
    private int animatorType;
    private String charge_assign;
    public int cid;
    private String dailyShell;
    public DataBean data;
    public int giftAmount;
    public int giftCount;
    public int id;
    public boolean is_luck;
    private int is_prop;
    public String img;
    public int isUp;
    public String level;
    private String luckcoin;
    /**
     * makeGiftAnimationModel never sets mAddTime, so it stays 0 until setmAddTime is called;
     * animatorType likewise stays 0 until setAnimatorType is called.
     */
    private long mAddTime;
    public boolean multi_click;
    public String name;
    /**
     * otherName is exposed under two names: getOtherName, getOthersName, setOtherName and
     * setOthersName all read or write this one field.
     */
    public String otherName;
    private String otherUserId;
    public int price;
    private String svga;
    private int svgatype;
    public int uid;
    public String userIconUrl;
    public String userName;
    public String vipLevel;

    public String getAnimation() {
        return this.animation;
    }

    public int getAnimatorType() {
        return this.animatorType;
    }

    public String getCharge_assign() {
        return this.charge_assign;
    }

    public int getCid() {
        return this.cid;
    }

    public String getDailyShell() {
        return this.dailyShell;
    }

    public DataBean getData() {
        return this.data;
    }

    public int getGiftAmount() {
        return this.giftAmount;
    }

    public int getGiftCount() {
        return this.giftCount;
    }

    public int getId() {
        return this.id;
    }

    public String getImg() {
        return this.img;
    }

    public int getIsUp() {
        return this.isUp;
    }

    public int getIs_prop() {
        return this.is_prop;
    }

    public String getLevel() {
        return this.level;
    }

    public String getLuckcoin() {
        return this.luckcoin;
    }

    public String getName() {
        return this.name;
    }

    public String getOtherName() {
        return this.otherName;
    }

    public String getOtherUserId() {
        return this.otherUserId;
    }

    public String getOthersName() {
        return this.otherName;
    }

    public int getPrice() {
        return this.price;
    }

    public String getSvga() {
        return this.svga;
    }

    public int getSvgatype() {
        return this.svgatype;
    }

    public int getUid() {
        return this.uid;
    }

    public String getUserIconUrl() {
        return this.userIconUrl;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getVipLevel() {
        return this.vipLevel;
    }

    public long getmAddTime() {
        return this.mAddTime;
    }

    public boolean isIs_luck() {
        return this.is_luck;
    }

    public boolean isMulti_click() {
        return this.multi_click;
    }

    /**
     * Another accessor for is_luck, returning the same value as isIs_luck.
     */
    public boolean is_luck() {
        return this.is_luck;
    }

    /**
     * Builds and returns a new instance and leaves the object it is called on untouched, so any
     * instance, even an empty one, can serve as the receiver. String values from giftModel and the
     * giftAmount argument go through Integer.valueOf, which throws NumberFormatException on null
     * or non-numeric text such as "" or "1.5". dataBean, giftModel and userInfoModel must be
     * non-null, or the first call on them throws NullPointerException.
     */
    public GiftAnimationModel makeGiftAnimationModel(DataBean dataBean, GiftModel giftModel, String othersName, String otherUserId, UserInfoModel userInfoModel, String giftAmount, int giftCount, int isUp) {
        GiftAnimationModel giftAnimationModel = new GiftAnimationModel();
        giftAnimationModel.setData(dataBean);
        // getId returns a String, so Integer.valueOf parses it and intValue unboxes the result;
        // for example "105" becomes 105. Cid and price are converted the same way below.
        giftAnimationModel.setId(Integer.valueOf(giftModel.getId()).intValue());
        // Only the exact string "0" maps to false; "1", "2" and even "" all map to true. A null
        // multi_click throws NullPointerException, because equals is called on it.
        if (giftModel.getMulti_click().equals("0")) {
            giftAnimationModel.setMulti_click(false);
        } else {
            giftAnimationModel.setMulti_click(true);
        }
        // The same rule as multi_click applies: "0" gives false, and any other non-null string
        // gives true.
        if (giftModel.getIs_luck().equals("0")) {
            giftAnimationModel.setIs_luck(false);
        } else {
            giftAnimationModel.setIs_luck(true);
        }
        // These three values come from the DataBean, not from the gift. They are copied to
        // top-level fields, while the same DataBean is also kept in data.
        giftAnimationModel.setSvgatype(dataBean.getSvgatype());
        giftAnimationModel.setDailyShell(dataBean.getDailyShell());
        giftAnimationModel.setLuckcoin(dataBean.getLuckcoin());
        giftAnimationModel.setIs_prop(giftModel.getIs_prop());
        giftAnimationModel.setCharge_assign(giftModel.getCharge_assign());
        giftAnimationModel.setIsUp(isUp);
        // The sender's avatar, level, VIP level, nickname and uid are all taken from
        // userInfoModel.
        giftAnimationModel.setUserIconUrl(userInfoModel.getAvatar());
        giftAnimationModel.setCid(Integer.valueOf(giftModel.getCid()).intValue());
        giftAnimationModel.setImg(giftModel.getImg());
        giftAnimationModel.setPrice(Integer.valueOf(giftModel.getPrice()).intValue());
        // level is stored as a String, so String.valueOf turns whatever getLevel returns into
        // text; for example 12 becomes "12".
        giftAnimationModel.setLevel(String.valueOf(userInfoModel.getLevel()));
        giftAnimationModel.setVipLevel(userInfoModel.getVip_level());
        giftAnimationModel.setUserName(userInfoModel.getNickname());
        giftAnimationModel.setName(giftModel.getName());
        // giftAmount arrives as text and is parsed here, so "10" becomes 10, while giftCount is
        // already an int and is copied as is.
        giftAnimationModel.setGiftAmount(Integer.valueOf(giftAmount).intValue());
        giftAnimationModel.setGiftCount(giftCount);
        giftAnimationModel.setUid(userInfoModel.getUid());
        giftAnimationModel.setOthersName(othersName);
        giftAnimationModel.setOtherUserId(otherUserId);
        giftAnimationModel.setSvga(giftModel.getSvga());
        giftAnimationModel.setAnimation(giftModel.getAnimation());
        return giftAnimationModel;
    }
    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setAnimatorType(int animatorType) {
        this.animatorType = animatorType;
    }

    public void setCharge_assign(String charge_assign) {
        this.charge_assign = charge_assign;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setDailyShell(String dailyShell) {
        this.dailyShell = dailyShell;
    }

    public void setData(DataBean dataBean) {
        this.data = dataBean;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsUp(int isUp) {
        this.isUp = isUp;
    }

    public void setIs_luck(boolean is_luck) {
        this.is_luck = is_luck;
    }

    public void setIs_prop(int is_prop) {
        this.is_prop = is_prop;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLuckcoin(String luckcoin) {
        this.luckcoin = luckcoin;
    }

    public void setMulti_click(boolean multi_click) {
        this.multi_click = multi_click;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public void setOthersName(String otherName) {
        this.otherName = otherName;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public void setSvgatype(int svgatype) {
        this.svgatype = svgatype;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setmAddTime(long mAddTime) {
        this.mAddTime = mAddTime;
    }

    /**
     * Prints only some of the fields: svgatype, luckcoin, otherName, otherUserId and mAddTime are
     * left out, and data is printed through DataBean.toString.
     */
    @Override
    public String toString() {
        return "GiftAnimationModel{id=" + this.id + ", multi_click=" + this.multi_click + ", is_luck=" + this.is_luck + ", data=" + this.data + ", isUp=" + this.isUp + ", userIconUrl='" + this.userIconUrl + "', cid=" + this.cid + ", img='" + this.img + "', level='" + this.level + "', price=" + this.price + ", vipLevel='" + this.vipLevel + "', userName='" + this.userName + "', name='" + this.name + "', giftCount=" + this.giftCount + ", giftAmount=" + this.giftAmount + ", svga=" + this.svga + '}';
    }

    /**
     * Extra payload attached to a gift send. It implements Serializable, so a parent whose data
     * field is non-null can be serialized.
     */
    public static class DataBean implements Serializable {
        /**
         * These fields are private; makeGiftAnimationModel reads dailyShell, luckcoin and svgatype
         * from here.
         */
        private String dailyShell;
        private int goddess_adore;
        private int goddess_type;
        private String luckcoin;
        /**
         * medals backs two property names: getAnnounce, setAnnounce, getMedals and setMedals all
         * read or write this same field.
         */
        private String medals;
        private String mutil;
        private String remainCoins;
        private String showMsg;
        private int svgatype;

        public String getAnnounce() {
            return this.medals;
        }

        public String getDailyShell() {
            return this.dailyShell;
        }

        public int getGoddess_adore() {
            return this.goddess_adore;
        }

        public int getGoddess_type() {
            return this.goddess_type;
        }

        public String getLuckcoin() {
            return this.luckcoin;
        }

        public String getMedals() {
            return this.medals;
        }

        public String getMutil() {
            return this.mutil;
        }

        public String getRemainCoins() {
            return this.remainCoins;
        }

        public String getShowMsg() {
            return this.showMsg;
        }

        public int getSvgatype() {
            return this.svgatype;
        }

        public void setAnnounce(String medals) {
            this.medals = medals;
        }

        public void setDailyShell(String dailyShell) {
            this.dailyShell = dailyShell;
        }

        public void setGoddess_adore(int goddess_adore) {
            this.goddess_adore = goddess_adore;
        }

        public void setGoddess_type(int goddess_type) {
            this.goddess_type = goddess_type;
        }

        public void setLuckcoin(String luckcoin) {
            this.luckcoin = luckcoin;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }

        public void setRemainCoins(String remainCoins) {
            this.remainCoins = remainCoins;
        }

        public void setShowMsg(String showMsg) {
            this.showMsg = showMsg;
        }

        public void setSvgatype(int svgatype) {
            this.svgatype = svgatype;
        }

        /**
         * Includes only the mutil and showMsg values; the remaining fields are not printed.
         */
        @Override
        public String toString() {
            return "DataBean{mutil='" + this.mutil + "', announce='" + this.mutil + "', showMsg='" + this.showMsg + "'}";
        }
    }
}
