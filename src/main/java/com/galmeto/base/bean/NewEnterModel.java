/*
 * Carries a flat set of flags, counters and labels about a user, plus four nested objects, and
 * moves them between Android components as a Parcel or through Java serialization. Every field has
 * a plain getter and setter with no checks, so a caller reads back exactly what was stored,
 * including null strings and null nested objects. writeToParcel and the Parcel constructor walk
 * all 41 fields in one fixed order, and CREATOR calls that constructor to rebuild an instance.
 * FansModel and AnchorBean are nested inside and follow the same write-then-read pattern on their
 * own fields.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The only constructor declared takes a Parcel, so outside this class an instance is normally
 * produced by CREATOR rather than by new.
 */
public class NewEnterModel implements Serializable, Parcelable {
    //判断是否关注过
    private boolean followed;
    /**
     * Like every boolean here, this is parceled as one byte: 1 for true and 0 for false.
     */
    private boolean ismanager;
    //是否经纪人
    private boolean my_agent;
    //副经纪人
    private boolean is_viceAgent;
    /**
     * Parceled as a byte right after is_viceAgent and before vip_level.
     */
    private boolean isLiveManage;

    //vip 等级
    private int vip_level;
    //等级
    private String level;
    /**
     * Parceled as an int between isPotential and agent_level.
     */
    private int star;
    /**
     * A String, unlike the int vip_level, so the Parcel writes it with writeString and it can come
     * back null.
     */
    private String agent_level;
    //是否禁言
    private boolean isNoWords;
    /**
     * Parceled as a byte between agent_level and redPackageNum.
     */
    private boolean isNewReg;
    //红包数
    private int redPackageNum;

    /**
     * FansModel is both Parcelable and Serializable, so this object can travel either way with a
     * non-null fans value.
     */
    private FansModel fans;
    /**
     * Parceled as a byte right after isNewAgent.
     */
    private boolean isNoWords_all;
    /**
     * Parceled as a byte right after isNoWords_all.
     */
    private boolean isNoWords_live;
    //是否是进入房间第一次充值
    private boolean isFirstRecharge;
    /**
     * Parceled as a byte right after isFirstRecharge.
     */
    private boolean isnewviplabel;
    // 邀请状态
    private boolean invitestatus;
    // 邀请个人数
    private int invitecount;
    //是否是潜力主播
    private boolean isPotential;
    /**
     * Parceled as an int between invitecount and goodnum_type.
     */
    private int watchlog;
    //是否是新晋经纪人
    private boolean isNewAgent;
    //标靓号类型
    private String goodnum_type;
    /**
     * Parceled as an int right after the goodnum_type string.
     */
    private int redpointStatus;
    //主播日榜前三名
    private int rmorder;
    //房间的总贝壳数量
    private int room_show_newshell;
    /**
     * Parceled as an int between room_show_newshell and isgoddesslabel.
     */
    private int remind;
    //是否是女神
    private int isgoddesslabel;
    //女神标签特效
    private int goddessEffects;
    /**
     * Read back with readParcelable, so it is null after unparceling whenever it was null when
     * written.
     */
    private GoddessModel goddess;
    /**
     * Like goddess, it goes through writeParcelable and may come back null.
     */
    private RemindDataModel reminddata;
    /**
     * Parceled as an int right after reminddata and before is_pk.
     */
    private int is_live;
    private int is_pk;
    /**
     * Last value in the Parcel, after whichEffect.
     */
    private AnchorBean anchor;

    /**
     * Parceled as a byte between redPackageNum and pk_ptime.
     */
    private boolean isOnPKing;

    public int getPk_ptime() {
        return pk_ptime;
    }

    public void setPk_ptime(int pk_ptime) {
        this.pk_ptime = pk_ptime;
    }

    /**
     * Declared after its accessors; in the Parcel it sits between isOnPKing and blacklist.
     */
    private int pk_ptime;

    public String getAccumulate_points() {
        return accumulate_points;
    }

    public void setAccumulate_points(String accumulate_points) {
        this.accumulate_points = accumulate_points;
    }

    /**
     * First value in the Parcel, written as a string, so null survives the round trip.
     */
    private String accumulate_points;
    /**
     * Parceled as an int between newLabel and anchor.
     */
    private int whichEffect;

    public String getLuckcoin() {
        return luckcoin;
    }

    public void setLuckcoin(String luckcoin) {
        this.luckcoin = luckcoin;
    }

    /**
     * Second value in the Parcel, directly after accumulate_points.
     */
    private String luckcoin;
    /**
     * Last value before the second group of reads, which starts with isFirstRecharge.
     */
    private  boolean blacklist;

    public AnchorBean getAnchor() {
        return anchor;
    }

    public void setAnchor(AnchorBean anchor) {
        this.anchor = anchor;
    }

    public int getIs_pk() {
        return is_pk;
    }

    public void setIs_pk(int is_pk) {
        this.is_pk = is_pk;
    }

    public FansModel getFans() {
        return fans;
    }

    public void setFans(FansModel fans) {
        this.fans = fans;
    }


    public int getIs_live() {
        return is_live;
    }

    public boolean isIsOnPKing() {
        return isOnPKing;
    }

    public void setIsOnPKing(boolean isOnPKing) {
        this.isOnPKing = isOnPKing;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    public int getNewLabel() {
        return newLabel;
    }

    public void setNewLabel(int newLabel) {
        this.newLabel = newLabel;
    }

    /**
     * The Parcel keeps this value just before whichEffect.
     */
    private int newLabel;

    public RemindDataModel getReminddata() {
        return reminddata;
    }

    public void setReminddata(RemindDataModel reminddata) {
        this.reminddata = reminddata;
    }

    /**
     * The accessor pair is named after the GoddessModel type, not after the field goddess.
     */
    public GoddessModel getGoddessModel() {
        return goddess;
    }

    public void setGoddessModel(GoddessModel goddess) {
        this.goddess = goddess;
    }

    public int getIsgoddesslabel() {
        return isgoddesslabel;
    }

    public void setIsgoddesslabel(int isgoddesslabel) {
        this.isgoddesslabel = isgoddesslabel;
    }

    public int getGoddessEffects() {
        return goddessEffects;
    }

    public void setGoddessEffects(int goddessEffects) {
        this.goddessEffects = goddessEffects;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public int getRoom_show_newshell() {
        return room_show_newshell;
    }

    public void setRoom_show_newshell(int room_show_newshell) {
        this.room_show_newshell = room_show_newshell;
    }

    public int getRmorder() {
        return rmorder;
    }

    public void setRmorder(int rmorder) {
        this.rmorder = rmorder;
    }

    public int getRedpointStatus() {
        return redpointStatus;
    }

    public void setRedpointStatus(int redpointStatus) {
        this.redpointStatus = redpointStatus;
    }

    public String getGoodnum_type() {
        return goodnum_type;
    }

    public void setGoodnum_type(String goodnum_type) {
        this.goodnum_type = goodnum_type;
    }

    public boolean isIsNewAgent() {
        return isNewAgent;
    }

    public void setIsNewAgent(boolean isNewAgent) {
        this.isNewAgent = isNewAgent;
    }

    public int getWatchlog() {
        return watchlog;
    }

    public void setWatchlog(int watchlog) {
        this.watchlog = watchlog;
    }

    public boolean isIsPotential() {
        return isPotential;
    }

    public void setIsPotential(boolean isPotential) {
        this.isPotential = isPotential;
    }

    public int getInvitecount() {
        return invitecount;
    }

    public void setInvitecount(int invitecount) {
        this.invitecount = invitecount;
    }

    public boolean isInvitestatus() {
        return invitestatus;
    }

    public void setInvitestatus(boolean invitestatus) {
        this.invitestatus = invitestatus;
    }

    public void setIsnewviplabel(boolean isnewviplabel) {
        this.isnewviplabel = isnewviplabel;
    }

    public boolean isIsFirstRecharge() {
        return isFirstRecharge;
    }

    public void setIsFirstRecharge(boolean isFirstRecharge) {
        this.isFirstRecharge = isFirstRecharge;
    }

    public boolean isIsNoWords_all() {
        return isNoWords_all;
    }

    public void setIsNoWords_all(boolean isNoWords_all) {
        this.isNoWords_all = isNoWords_all;
    }

    public boolean isIsNoWords_live() {
        return isNoWords_live;
    }

    public void setIsNoWords_live(boolean isNoWords_live) {
        this.isNoWords_live = isNoWords_live;
    }

    public boolean isIsnewviplabel() {
        return isnewviplabel;
    }

    public boolean isIsNewReg() {
        return isNewReg;
    }

    public void setIsNewReg(boolean isNewReg) {
        this.isNewReg = isNewReg;
    }

    public int getRedPackageNum() {
        return redPackageNum;
    }

    public void setRedPackageNum(int redPackageNum) {
        this.redPackageNum = redPackageNum;
    }

    public boolean isIsNoWords() {
        return isNoWords;
    }

    public void setIsNoWords(boolean isNoWords) {
        this.isNoWords = isNoWords;
    }


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getAgent_level() {
        return agent_level;
    }

    public void setAgent_level(String agent_level) {
        this.agent_level = agent_level;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public boolean isMy_agent() {
        return my_agent;
    }

    public void setMy_agent(boolean my_agent) {
        this.my_agent = my_agent;
    }

    public boolean isIs_viceAgent() {
        return is_viceAgent;
    }

    public void setIs_viceAgent(boolean is_viceAgent) {
        this.is_viceAgent = is_viceAgent;
    }

    public boolean isIsLiveManage() {
        return isLiveManage;
    }

    public void setIsLiveManage(boolean isLiveManage) {
        this.isLiveManage = isLiveManage;
    }

    public int getWhichEffect() {
        return whichEffect;
    }

    public void setWhichEffect(int whichEffect) {
        this.whichEffect = whichEffect;
    }

    public boolean isBlacklist() {
        return blacklist;
    }

    public void setBlacklist(boolean blacklist) {
        this.blacklist = blacklist;
    }


    /**
     * writeToParcel and the Parcel constructor both go int, string, string, int, int; changing one
     * without the other shifts every later read onto the wrong bytes.
     */
    public static class FansModel implements Parcelable, Serializable {
        private int fans_level;
        private String fans_name;
        private String assistance;
        private int freebarrage;
        private int speak_type;

        /**
         * Only constructor declared, so instances outside this class come from CREATOR.
         */
        protected FansModel(Parcel in) {
            fans_level = in.readInt();
            fans_name = in.readString();
            assistance = in.readString();
            freebarrage = in.readInt();
            speak_type = in.readInt();
        }

        /**
         * Parcel readers find this field by name, so it has to stay public, static and named
         * CREATOR.
         */
        public static final Creator<FansModel> CREATOR = new Creator<FansModel>() {
            @Override
            public FansModel createFromParcel(Parcel in) {
                return new FansModel(in);
            }

            @Override
            public FansModel[] newArray(int size) {
                return new FansModel[size];
            }
        };

        public int getFans_level() {
            return fans_level;
        }

        public void setFans_level(int fans_level) {
            this.fans_level = fans_level;
        }

        /**
         * The accessor uses Name with a capital N while the field is fans_name.
         */
        public String getFans_Name() {
            return fans_name;
        }

        public void setFans_Name(String fans_name) {
            this.fans_name = fans_name;
        }

        public String getAssistance() {
            return assistance;
        }

        public void setAssistance(String assistance) {
            this.assistance = assistance;
        }

        public int getFreebarrage() {
            return freebarrage;
        }

        public void setFreebarrage(int freebarrage) {
            this.freebarrage = freebarrage;
        }

        public int getSpeak_type() {
            return speak_type;
        }

        public void setSpeak_type(int speak_type) {
            this.speak_type = speak_type;
        }

        @Override
        public int describeContents() {
            // Zero marks the flattened form as holding no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(fans_level);
            dest.writeString(fans_name);
            dest.writeString(assistance);
            dest.writeInt(freebarrage);
            dest.writeInt(speak_type);
        }
    }

    /**
     * Four strings parceled in the order rename, avatar, id, nickname; writeString and readString
     * keep null, so each can round-trip as null.
     */
    public static class AnchorBean implements Parcelable, Serializable {
        private String rename;
        private String avatar;
        private String id;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRename() {
            return rename;
        }

        public void setRename(String rename) {
            this.rename = rename;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rename);
            dest.writeString(this.avatar);
            dest.writeString(this.id);
            dest.writeString(this.nickname);
        }

        /**
         * Reads the four strings in the same order writeToParcel writes them; swapping two lines
         * would swap those values after unparceling.
         */
        protected AnchorBean(Parcel in) {
            this.rename = in.readString();
            this.avatar = in.readString();
            this.id = in.readString();
            this.nickname = in.readString();
        }

        public static final Parcelable.Creator<AnchorBean> CREATOR = new Parcelable.Creator<AnchorBean>() {
            @Override
            public AnchorBean createFromParcel(Parcel source) {
                return new AnchorBean(source);
            }

            @Override
            public AnchorBean[] newArray(int size) {
                return new AnchorBean[size];
            }
        };
    }


    /**
     * Reads the exact sequence writeToParcel emits. Each read consumes the bytes at the current
     * position, so adding, removing or reordering one line here without the same change in
     * writeToParcel makes every later field take another field's bytes.
     */
    protected NewEnterModel(Parcel in) {
        accumulate_points= in.readString();
        luckcoin= in.readString();
        // A boolean comes back from one byte, and any nonzero byte counts as true; for example
        // followed = true is written as 1, and 1 != 0 gives true again.
        followed = in.readByte() != 0;
        ismanager = in.readByte() != 0;
        my_agent = in.readByte() != 0;
        is_viceAgent = in.readByte() != 0;
        isLiveManage = in.readByte() != 0;
        // vip_level is an int while level just below is a string; the read type must match the
        // write type at the same position.
        vip_level = in.readInt();
        level = in.readString();
        isNoWords = in.readByte() != 0;
        isNewAgent = in.readByte() != 0;
        isNoWords_all = in.readByte() != 0;
        isNoWords_live = in.readByte() != 0;
        isPotential = in.readByte() != 0;
        star = in.readInt();
        agent_level = in.readString();
        isNewReg = in.readByte() != 0;
        redPackageNum = in.readInt();
        isOnPKing = in.readByte() != 0;
        pk_ptime= in.readInt();
        blacklist= in.readByte() != 0;


        // The blank lines mark nothing in the Parcel: this read follows directly after blacklist.
        isFirstRecharge = in.readByte() != 0;
        isnewviplabel = in.readByte() != 0;
        invitestatus = in.readByte() != 0;
        invitecount = in.readInt();
        watchlog = in.readInt();
        // goodnum_type is the only string in this second group, read between two ints.
        goodnum_type = in.readString();
        redpointStatus = in.readInt();
        rmorder = in.readInt();
        room_show_newshell = in.readInt();
        remind = in.readInt();
        isgoddesslabel = in.readInt();
        goddessEffects = in.readInt();
        // readParcelable returns null where a null was written, and the class loader argument lets
        // the Parcel load the nested type; goddess, reminddata, fans and anchor all come back this
        // way.
        goddess = in.readParcelable(GoddessModel.class.getClassLoader());
        reminddata = in.readParcelable(RemindDataModel.class.getClassLoader());
        is_live= in.readInt();
        is_pk = in.readInt();
        // fans is read after is_pk and before newLabel, matching writeToParcel.
        fans = in.readParcelable(FansModel.class.getClassLoader());
        newLabel= in.readInt();
        // anchor is the last value read, after whichEffect. A new field can be added after it,
        // provided the same field is also written last.
        whichEffect = in.readInt();
        anchor = in.readParcelable(AnchorBean.class.getClassLoader());
    }

    /**
     * Parcel readers find this field by name; newArray returns an array of the requested size
     * whose slots are all null.
     */
    public static final Creator<NewEnterModel> CREATOR = new Creator<NewEnterModel>() {
        @Override
        public NewEnterModel createFromParcel(Parcel in) {
            return new NewEnterModel(in);
        }

        @Override
        public NewEnterModel[] newArray(int size) {
            return new NewEnterModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero marks the flattened form as holding no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accumulate_points);
        dest.writeString(luckcoin);
        // true becomes the byte 1 and false becomes 0; the constructor turns any nonzero byte back
        // into true.
        dest.writeByte((byte) (followed ? 1 : 0));
        dest.writeByte((byte) (ismanager ? 1 : 0));
        dest.writeByte((byte) (my_agent ? 1 : 0));
        dest.writeByte((byte) (is_viceAgent ? 1 : 0));
        dest.writeByte((byte) (isLiveManage ? 1 : 0));
        dest.writeInt(vip_level);
        dest.writeString(level);
        dest.writeByte((byte) (isNoWords ? 1 : 0));
        dest.writeByte((byte) (isNewAgent ? 1 : 0));
        dest.writeByte((byte) (isNoWords_all ? 1 : 0));
        dest.writeByte((byte) (isNoWords_live ? 1 : 0));
        dest.writeByte((byte) (isPotential ? 1 : 0));
        dest.writeInt(star);
        dest.writeString(agent_level);
        dest.writeByte((byte) (isNewReg ? 1 : 0));
        dest.writeInt(redPackageNum);
        dest.writeByte((byte) (isOnPKing ? 1 : 0));
        dest.writeInt(pk_ptime);
        dest.writeByte((byte) (blacklist ? 1 : 0));


        dest.writeByte((byte) (isFirstRecharge ? 1 : 0));
        dest.writeByte((byte) (isnewviplabel ? 1 : 0));
        dest.writeByte((byte) (invitestatus ? 1 : 0));
        dest.writeInt(invitecount);
        dest.writeInt(watchlog);
        dest.writeString(goodnum_type);
        dest.writeInt(redpointStatus);
        dest.writeInt(rmorder);
        dest.writeInt(room_show_newshell);
        dest.writeInt(remind);
        dest.writeInt(isgoddesslabel);
        dest.writeInt(goddessEffects);
        // The incoming flags are passed through to each nested writeParcelable.
        dest.writeParcelable(goddess, flags);
        dest.writeParcelable(reminddata, flags);
        dest.writeInt(is_live);
        dest.writeInt(is_pk);
        dest.writeParcelable(fans,flags);
        dest.writeInt(newLabel);
        dest.writeInt(whichEffect);
        // Written last, matching the final read in the constructor.
        dest.writeParcelable(anchor, flags);
    }

}
