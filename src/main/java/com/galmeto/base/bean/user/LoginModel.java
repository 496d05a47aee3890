/*
 * Holds a user's uid, nickname and other profile fields, a nested MedalsBeans record and a list of
 * RecommendBean entries, with plain accessors and no validation. Most getters return the stored
 * value as is, and getSig alone turns null into an empty string. Several fields have two accessor
 * spellings that read or write the same field. Two fields are public, so they can also be set
 * directly.
 */
package com.galmeto.base.bean.user;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, and so do MedalsBeans and RecommendBean, so default Java serialization
 * also covers the medals and recommend fields.
 */
public class LoginModel implements Serializable {

    private String uid;
    private String nickname;
    private String cellphone;
    private boolean auth;
    private String level;
    private String avatar;
    private String sex;
    private String age;
    private String sig;
    private String token;
    private boolean is_wx;
    private MedalsBeans medals;
    private boolean xAnchor;
    private List<RecommendBean> recommend;
    private String utype;
    private boolean ismanager;
    /**
     * Public as well as reachable through isIsagent and setIsagent, so code can change it without
     * going through the setter.
     */
    public boolean isagent;
    private int goodnum_type;
    /**
     * Public like isagent; its getter is named isHavesendgrab but returns this String unchanged,
     * not a boolean.
     */
    public String havesendgrab;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCellphone() {
        return cellphone;
    }

    public int getGoodnum_type() {
        return goodnum_type;
    }

    /**
     * getIsmanager and ismanager both return this same field, so either name sees what
     * setIsmanager wrote.
     */
    public boolean getIsmanager() {
        return ismanager;
    }

    public String getLevel() {
        return level;
    }

    public MedalsBeans getMedals() {
        return medals;
    }

    public String getNickname() {
        return nickname;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public String getSex() {
        return sex;
    }

    /**
     * Returns an empty string in place of null, so callers always get a non-null value. toString
     * reads the field directly, though, and prints sig='null' when it is unset.
     */
    public String getSig() {
        return sig == null ? "" : sig;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUtype() {
        return utype;
    }

    public boolean isAuth() {
        return auth;
    }

    public String isHavesendgrab() {
        return havesendgrab;
    }

    public boolean isIs_wx() {
        return is_wx;
    }

    public boolean isIsagent() {
        return isagent;
    }

    /**
     * isXAnchor and isxAnchor return the same field, and setXAnchor and setxAnchor both write it,
     * so a value set through either spelling reads back through both.
     */
    public boolean isXAnchor() {
        return xAnchor;
    }

    public boolean ismanager() {
        return ismanager;
    }

    public boolean isxAnchor() {
        return xAnchor;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setGoodnum_type(int goodnum_type) {
        this.goodnum_type = goodnum_type;
    }

    public void setHavesendgrab(String havesendgrab) {
        this.havesendgrab = havesendgrab;
    }

    public void setIs_wx(boolean is_wx) {
        this.is_wx = is_wx;
    }

    public void setIsagent(boolean isagent) {
        this.isagent = isagent;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMedals(MedalsBeans medals) {
        this.medals = medals;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public void setXAnchor(boolean xAnchor) {
        this.xAnchor = xAnchor;
    }

    public void setxAnchor(boolean xAnchor) {
        this.xAnchor = xAnchor;
    }

    @Override
    public String toString() {
        // Leaves out is_wx, utype, ismanager, isagent, goodnum_type and havesendgrab. level is
        // printed without quotes, unlike the other Strings. medals and recommend print through
        // their own toString, so one recommendation with uid 5 shows as
        // recommend=[RecommendBean{uid=5, avatar='a', nickname='n'}], and an unset one prints as
        // null.
        return "LoginModel{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", cellphone='" + cellphone + '\'' +
                ", auth=" + auth +
                ", level=" + level +
                ", avatar='" + avatar + '\'' +
                ", sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", sig='" + sig + '\'' +
                ", token='" + token + '\'' +
                ", xAnchor=" + xAnchor +
                ", medals=" + medals +
                ", recommend=" + recommend +
                '}';
    }

    /**
     * Static nested and Serializable, so it can be created without a LoginModel. Its uid is an
     * int, while LoginModel keeps uid as a String.
     */
    public static class RecommendBean implements Serializable {

        private int uid;
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return "RecommendBean{" +
                    "uid=" + uid +
                    ", avatar='" + avatar + '\'' +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }
    }

    /**
     * Not static, so each instance is tied to an enclosing LoginModel and must be created through
     * one, as in model.new MedalsBeans(). Java serialization of a MedalsBeans also writes that
     * enclosing LoginModel.
     */
    public class MedalsBeans implements Serializable {

        private String onuse;
        private String img;
        private String onimg;
        private boolean cjMedals;
        private long watch;

        public String getImg() {
            return img;
        }

        public String getOnimg() {
            return onimg;
        }

        public String getOnuse() {
            return onuse;
        }

        public long getWatch() {
            return watch;
        }

        public boolean isCjMedals() {
            return cjMedals;
        }

        public void setCjMedals(boolean cjMedals) {
            this.cjMedals = cjMedals;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }

        public void setOnuse(String onuse) {
            this.onuse = onuse;
        }

        public void setWatch(long watch) {
            this.watch = watch;
        }

        @Override
        public String toString() {
            // Prints all five fields with the Strings quoted, so a null img shows as img='null'.
            return "MedalsBeans{" +
                    "onuse='" + onuse + '\'' +
                    ", img='" + img + '\'' +
                    ", onimg='" + onimg + '\'' +
                    ", cjMedals=" + cjMedals +
                    ", watch=" + watch +
                    '}';
        }
    }

    /**
     * Static nested, and unlike RecommendBean and MedalsBeans it is not Serializable. No field of
     * LoginModel holds a LevelBean, and nothing here checks that exp stays below nextexp.
     */
    public static class LevelBean {

        private int lev;
        private int nextexp;
        private int exp;

        public int getExp() {
            return exp;
        }

        public int getLev() {
            return lev;
        }

        public int getNextexp() {
            return nextexp;
        }

        public void setExp(int exp) {
            this.exp = exp;
        }

        public void setLev(int lev) {
            this.lev = lev;
        }

        public void setNextexp(int nextexp) {
            this.nextexp = nextexp;
        }

        @Override
        public String toString() {
            // Prints all three ints in field order, e.g. lev 3, nextexp 100 and exp 40 give
            // LevelBean{lev=3, nextexp=100, exp=40}.
            return "LevelBean{" +
                    "lev=" + lev +
                    ", nextexp=" + nextexp +
                    ", exp=" + exp +
                    '}';
        }
    }
}
