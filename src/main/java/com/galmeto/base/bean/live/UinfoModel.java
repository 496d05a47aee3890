/*
 * Holds one user's profile data (ids, names, levels, counters and flags) and lets it cross Android
 * component boundaries either as a Parcel or through Java serialization. The protected Parcel
 * constructor and writeToParcel form a pair. They must walk the same field sequence with the same
 * read and write types, because a Parcel stores values by position with no field names. CREATOR is
 * the entry point that rebuilds an instance from such a stream, and the nested MedalsBean rides
 * inside both formats. The remaining methods are plain getters and setters with no checks, so any
 * field can be null or zero until it is set.
 */
package com.galmeto.base.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The two formats behave differently when a field is added. Java serialization picks up every
 * non-static, non-transient field by name with no code change. The Parcel path carries a field
 * only if both the constructor and writeToParcel handle it at the same position.
 */
public class UinfoModel implements Serializable, Parcelable {
    private String uid;
    private String type;
    private String avatar;
    private String rename;
    private String nickname;
    private String agent_id;
    private int level;
    private int anchor_level;
    private String fans_name;
    private String sex;
    private String sign;
    private boolean myconcern;
    private String gain;
    private String give;
    private String star;
    private String concern;
    private String fans;
    private String xanchor;
    private String vip_level;
    private String showId;
    private boolean ismanager;
    private int goodnum_type;//靓号
    private int isgoddesslabel;//靓号 1是爵位靓号(御) 2 国色靓号(恩) 3 国色靓号(秦)
    /**
     * These false initializers run before the Parcel constructor body, which then overwrites the
     * four flags with the bytes it reads.
     */
    private boolean isNoWords_all = false;//全体禁言
    private boolean isNoWords_live = false;//主播禁言
    private boolean isLiveManage = false;
    private boolean isinvited = false;
    /**
     * isCanSendCoin is an int rather than a boolean, so it travels as a full int in the Parcel.
     * Callers compare it with a number instead of testing it as a flag.
     */
    private int isCanSendCoin;
    private int allTimes;
    private int useTimes;
    /**
     * medals travels at the end of the Parcel layout as a serialized value. MedalsBean implements
     * Serializable, so Java serialization of this class includes it.
     */
    private MedalsBean medals;
    private int newLabel;
    private int isnewviplabel;
    private int isShowTop;//1备注 2网名 0/不显示 默认不显示
    private String guardlistTop;//守护前三值
    private int fans_level;//粉丝团等级
    private String city;//地区
    private String is_realPeople;//是否真人 0否 1是

    /**
     * Because the Parcel layout skips this field, an instance rebuilt through CREATOR always has
     * it false from this initializer. Set it again after unparcelling if the value matters. Java
     * serialization does carry it.
     */
    private boolean isCanWisper = false;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. That order is not the
     * declaration order: isgoddesslabel follows level, and fans_name sits near the end. Reorder
     * only together with writeToParcel, because one misplaced read shifts every later value into
     * the wrong field.
     */
    protected UinfoModel(Parcel in) {
        uid = in.readString();
        type = in.readString();
        avatar = in.readString();
        rename = in.readString();
        nickname = in.readString();
        agent_id = in.readString();
        level = in.readInt();
        isgoddesslabel = in.readInt();
        sex = in.readString();
        sign = in.readString();
        // Each boolean is one byte, and any nonzero byte reads back as true. This matches the 1 or
        // 0 that writeToParcel writes.
        myconcern = in.readByte() != 0;
        gain = in.readString();
        give = in.readString();
        star = in.readString();
        concern = in.readString();
        fans = in.readString();
        xanchor = in.readString();
        vip_level = in.readString();
        showId = in.readString();
        ismanager = in.readByte() != 0;
        anchor_level = in.readInt();
        goodnum_type = in.readInt();
        isNoWords_all = in.readByte() != 0;
        isNoWords_live = in.readByte() != 0;
        isLiveManage = in.readByte() != 0;
        isinvited = in.readByte() != 0;

        isCanSendCoin = in.readInt();
        allTimes = in.readInt();
        useTimes = in.readInt();

        newLabel = in.readInt();
        isnewviplabel = in.readInt();
        isShowTop = in.readInt();
        guardlistTop = in.readString();
        fans_level = in.readInt();
        fans_name = in.readString();
        city = in.readString();
        is_realPeople = in.readString();
        // Read last because it is written last. A null medals comes back as null, since
        // writeSerializable stores only a null marker for it.
        medals = (MedalsBean) in.readSerializable();
    }

    /**
     * The platform locates this field by name when rebuilding instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<UinfoModel> CREATOR = new Creator<UinfoModel>() {
        @Override
        public UinfoModel createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the stream in writeToParcel
            // order.
            return new UinfoModel(in);
        }

        @Override
        public UinfoModel[] newArray(int size) {
            // Returns an array whose slots are all null until they are filled.
            return new UinfoModel[size];
        }
    };

    public String getAgent_id() {
        return agent_id;
    }

    public int getAllTimes() {
        return allTimes;
    }

    public int getAnchor_level() {
        return anchor_level;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public String getConcern() {
        return concern;
    }

    public String getFans() {
        return fans;
    }

    public int getFans_level() {
        return fans_level;
    }

    public String getFans_name() {
        return fans_name;
    }

    public String getGain() {
        return gain;
    }

    public String getGive() {
        return give;
    }

    public int getGoodnum_type() {
        return goodnum_type;
    }

    public String getGuardlistTop() {
        return guardlistTop;
    }

    public int getIsCanSendCoin() {
        return isCanSendCoin;
    }

    public int getIsShowTop() {
        return isShowTop;
    }

    public String getIs_realPeople() {
        return is_realPeople;
    }

    public int getIsgoddesslabel() {
        return isgoddesslabel;
    }

    public int getIsnewviplabel() {
        return isnewviplabel;
    }

    public int getLevel() {
        return level;
    }

    /**
     * May return null, since medals has no default and a null written to a Parcel is read back as
     * null.
     */
    public MedalsBean getMedals() {
        return medals;
    }

    public int getNewLabel() {
        return newLabel;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRename() {
        return rename;
    }

    public String getSex() {
        return sex;
    }

    public String getShowId() {
        return showId;
    }

    public String getSign() {
        return sign;
    }

    public String getStar() {
        return star;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public int getUseTimes() {
        return useTimes;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getXanchor() {
        return xanchor;
    }

    public boolean isCanWisper() {
        return isCanWisper;
    }

    public boolean isIsinvited() {
        return isinvited;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public boolean isLiveManage() {
        return isLiveManage;
    }

    public boolean isMyconcern() {
        return myconcern;
    }

    public boolean isNoWords_all() {
        return isNoWords_all;
    }

    public boolean isNoWords_live() {
        return isNoWords_live;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setAllTimes(int allTimes) {
        this.allTimes = allTimes;
    }

    public void setAnchor_level(int anchor_level) {
        this.anchor_level = anchor_level;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCanWisper(boolean canWisper) {
        isCanWisper = canWisper;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public void setFans_level(int fans_level) {
        this.fans_level = fans_level;
    }

    public void setFans_name(String fans_name) {
        this.fans_name = fans_name;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public void setGive(String give) {
        this.give = give;
    }

    public void setGoodnum_type(int goodnum_type) {
        this.goodnum_type = goodnum_type;
    }

    public void setGuardlistTop(String guardlistTop) {
        this.guardlistTop = guardlistTop;
    }

    public void setIsCanSendCoin(int isCanSendCoin) {
        this.isCanSendCoin = isCanSendCoin;
    }

    /**
     * Stores any int. Nothing here limits the value to the 0, 1 or 2 listed at the field.
     */
    public void setIsShowTop(int isShowTop) {
        this.isShowTop = isShowTop;
    }

    public void setIs_realPeople(String is_realPeople) {
        this.is_realPeople = is_realPeople;
    }

    /**
     * The parameter is named isGoodLabel but the value goes into isgoddesslabel. Any int is
     * accepted, not only the values listed at the field.
     */
    public void setIsgoddesslabel(int isGoodLabel) {
        this.isgoddesslabel = isGoodLabel;
    }

    public void setIsinvited(boolean isinvited) {
        this.isinvited = isinvited;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public void setIsnewviplabel(int isnewviplabel) {
        this.isnewviplabel = isnewviplabel;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLiveManage(boolean liveManage) {
        isLiveManage = liveManage;
    }

    /**
     * Accepts null or any MedalsBean. When the model is parcelled, a non-null value is written
     * with Java serialization, so every field of MedalsBean has to remain Serializable.
     */
    public void setMedals(MedalsBean medals) {
        this.medals = medals;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public void setNewLabel(int newLabel) {
        this.newLabel = newLabel;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNoWords_all(boolean noWords_all) {
        isNoWords_all = noWords_all;
    }

    public void setNoWords_live(boolean noWords_live) {
        isNoWords_live = noWords_live;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUseTimes(int useTimes) {
        this.useTimes = useTimes;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    /**
     * The mirror of the Parcel constructor. Each write here must keep the same position and type
     * as the matching read there. isCanWisper is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is never consulted, so the same layout is written in every case. The layout starts
        // with the six strings uid through agent_id.
        dest.writeString(uid);
        dest.writeString(type);
        dest.writeString(avatar);
        dest.writeString(rename);
        dest.writeString(nickname);
        dest.writeString(agent_id);
        // isgoddesslabel is written right after level to match the read order, not the order the
        // fields are declared in.
        dest.writeInt(level);
        dest.writeInt(isgoddesslabel);
        dest.writeString(sex);
        dest.writeString(sign);
        // true becomes byte 1 and false becomes byte 0. The constructor treats any nonzero byte as
        // true.
        dest.writeByte((byte) (myconcern ? 1 : 0));
        dest.writeString(gain);
        dest.writeString(give);
        dest.writeString(star);
        dest.writeString(concern);
        dest.writeString(fans);
        dest.writeString(xanchor);
        dest.writeString(vip_level);
        dest.writeString(showId);
        dest.writeByte((byte) (ismanager ? 1 : 0));
        dest.writeInt(anchor_level);
        dest.writeInt(goodnum_type);
        dest.writeByte((byte) (isNoWords_all ? 1 : 0));
        dest.writeByte((byte) (isNoWords_live ? 1 : 0));
        dest.writeByte((byte) (isLiveManage ? 1 : 0));
        dest.writeByte((byte) (isinvited ? 1 : 0));

        dest.writeInt(isCanSendCoin);
        dest.writeInt(allTimes);
        dest.writeInt(useTimes);

        // From here the layout runs newLabel through is_realPeople and ends with medals. A field
        // appended after medals must also be read after medals in the constructor.
        dest.writeInt(newLabel);
        dest.writeInt(isnewviplabel);
        dest.writeInt(isShowTop);
        dest.writeString(guardlistTop);
        dest.writeInt(fans_level);
        dest.writeString(fans_name);
        dest.writeString(city);
        dest.writeString(is_realPeople);
        // This must remain the final write, because the constructor reads medals last. A null
        // value writes only a null marker.
        dest.writeSerializable(medals);
    }

    @Override
    public int describeContents() {
        // 0 declares that the written layout holds no file descriptors.
        return 0;
    }

    /**
     * Implements Serializable so that both the outer writeSerializable call and Java serialization
     * of UinfoModel can store it. It holds three strings with no checks, each null until set.
     */
    public static class MedalsBean implements Serializable {
        /**
         * medals : 1113_10_2_22251.png
         */
        private String medals;
        private String img;
        private String onimg;

        public String getImg() {
            return img;
        }

        public String getMedals() {
            return medals;
        }

        public String getOnimg() {
            return onimg;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setMedals(String medals) {
            this.medals = medals;
        }

        public void setOnimg(String onimg) {
            this.onimg = onimg;
        }
    }
}
