/*
 * Carries one live room's listing data (ids, title, cover, host, location, counters, tags, PK and
 * invite details) and passes it between Android components as a Parcelable, with Serializable also
 * declared. The Parcel constructor and writeToParcel must handle the same fields in the same order
 * with matching types, because Parcel data is read by position. The nested LbsBean and HostBean
 * follow the same rule for their three strings each. Apart from that, the accessors are plain
 * field reads and writes. The exceptions are accumulate_points, which has two getter and setter
 * pairs, and setIsshowCover, which returns this.
 */
package com.galmeto.base.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmeto.base.bean.GoddessModel;

import java.io.Serializable;
import java.util.List;

public class LiveModel implements Parcelable , Serializable {
    /**
     * The Parcelable framework finds this static field by name to rebuild instances.
     * createFromParcel hands off to the protected Parcel constructor, and newArray only allocates
     * an array whose slots are null.
     */
    public static final Creator<LiveModel> CREATOR = new Creator<LiveModel>() {
        @Override
        public LiveModel createFromParcel(Parcel in) {
            return new LiveModel(in);
        }

        @Override
        public LiveModel[] newArray(int size) {
            return new LiveModel[size];
        }
    };
    private String rid;
    private boolean isShow;
    private String createTime;
    private String title;
    private String cover;
    private LbsBean lbs;
    private HostBean host;
    private int admireCount;
    private String chatRoomId;
    private String avRoomId;
    private int timeSpan;
    private long watchCount;
    private String xanchor;
    private int level;
    private String vip_level;
    private String npi;
    private String accumulate_points;//用户贡献值
    /**
     * The list may be null. It goes through the Parcel with writeStringList and
     * createStringArrayList, so a null list comes back null and an empty list comes back empty.
     */
    private List<String> steamurl;
    private String room_password;
    private String family;
    private String pre;
    private String star;
    private String tag;//话题名称
    private int tag_type;//标签类型:0:直播标签,1:心情,2话题
    private String anchor_level;
    private String pk_uid;
    private String pk_uid_avatar;
    private boolean isFollow;
    private int redPackageNum;//是否有红包信息,大于0代表有
    private String distance;
    private int invitecount;
    private boolean invitestatus;

    private String luckcoin;
    private int rmorder;
    /**
     * Because writeToParcel passes this field to writeParcelable, GoddessModel must itself be
     * Parcelable, and a null value comes back as null.
     */
    private GoddessModel goddessModel;
    /**
     * The no-arg constructor leaves this false, while the Parcel constructor overwrites it with
     * the byte that was sent.
     */
    private boolean isshowCover = false;
    private int pk_level;
    /**
     * pk_score is a String while pk_level is an int, and the Parcel code pairs readString and
     * readInt to match. If the type on one side changes without the other, this read and every
     * later one are misaligned.
     */
    private String pk_score;
    private int topPK;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. For example, if tag_type
     * were read before tag, the int read would consume the slot of tag's string, and every value
     * after it would come back wrong.
     */
    protected LiveModel(Parcel in) {
        rid = in.readString();
        // Each boolean arrives as a single byte, and any nonzero byte reads back as true, matching
        // the 1 or 0 that writeToParcel writes.
        isShow = in.readByte() != 0;
        createTime = in.readString();
        title = in.readString();
        cover = in.readString();
        // The class loader lets readParcelable resolve the class name stored by writeParcelable,
        // and a null written there reads back as null.
        lbs = in.readParcelable(LbsBean.class.getClassLoader());
        host = in.readParcelable(HostBean.class.getClassLoader());
        admireCount = in.readInt();
        chatRoomId = in.readString();
        avRoomId = in.readString();
        timeSpan = in.readInt();
        // watchCount is a long, so readLong must pair with writeLong here; readInt would take only
        // four of the eight bytes and shift every later field.
        watchCount = in.readLong();
        xanchor = in.readString();
        level = in.readInt();
        vip_level = in.readString();
        npi = in.readString();
        accumulate_points = in.readString();
        steamurl = in.createStringArrayList();
        room_password = in.readString();
        family = in.readString();
        pre = in.readString();
        star = in.readString();
        tag = in.readString();
        tag_type = in.readInt();
        anchor_level = in.readString();
        pk_uid = in.readString();
        pk_uid_avatar = in.readString();
        isFollow = in.readByte() != 0;
        redPackageNum = in.readInt();
        distance = in.readString();
        invitecount = in.readInt();
        invitestatus = in.readByte() != 0;
        luckcoin = in.readString();
        rmorder = in.readInt();
        // Uses GoddessModel's loader to match the writeParcelable call near the end of
        // writeToParcel.
        goddessModel = in.readParcelable(GoddessModel.class.getClassLoader());
        isshowCover = in.readByte() != 0;
        pk_level = in.readInt();
        pk_score = in.readString();
        topPK = in.readInt();


    }

    /**
     * Reads the same field as getAccumulate_points, so the two names always return the same value.
     */
    public String getAccumulatePoints() {
        return accumulate_points;
    }

    public String getAccumulate_points() {
        return accumulate_points;
    }

    public int getAdmireCount() {
        return admireCount;
    }

    public String getAnchor_level() {
        return anchor_level;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDistance() {
        return distance;
    }

    public String getFamily() {
        return family;
    }

    public GoddessModel getGoddessModel() {
        return goddessModel;
    }

    public HostBean getHost() {
        return host;
    }

    public int getInvitecount() {
        return invitecount;
    }

    public LbsBean getLbs() {
        return lbs;
    }

    public int getLevel() {
        return level;
    }

    public String getLuckcoin() {
        return luckcoin;
    }

    public String getNpi() {
        return npi;
    }

    public int getPk_level() {
        return pk_level;
    }

    public String getPk_score() {
        return pk_score;
    }

    public String getPk_uid() {
        return pk_uid;
    }

    public String getPk_uid_avatar() {
        return pk_uid_avatar;
    }

    public String getPre() {
        return pre;
    }

    public int getRedPackageNum() {
        return redPackageNum;
    }

    public String getRid() {
        return rid;
    }

    public int getRmorder() {
        return rmorder;
    }

    public String getRoom_password() {
        return room_password;
    }

    public String getStar() {
        return star;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public String getTag() {
        return tag;
    }

    public int getTag_type() {
        return tag_type;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public String getTitle() {
        return title;
    }

    public int getTopPK() {
        return topPK;
    }

    public String getVip_level() {
        return vip_level;
    }

    public long getWatchCount() {
        return watchCount;
    }

    public String getXanchor() {
        return xanchor;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isInvitestatus() {
        return invitestatus;
    }

    public boolean isIsshowCover() {
        return isshowCover;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * Writes the same field as setAccumulate_points, so whichever setter is called last decides
     * the value that both getters see.
     */
    public void setAccumulatePoints(String accumulate_points) {
        this.accumulate_points = accumulate_points;
    }

    public void setAccumulate_points(String accumulate_points) {
        this.accumulate_points = accumulate_points;
    }

    public void setAdmireCount(int admireCount) {
        this.admireCount = admireCount;
    }

    public void setAnchor_level(String anchor_level) {
        this.anchor_level = anchor_level;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setGoddessModel(GoddessModel goddessModel) {
        this.goddessModel = goddessModel;
    }

    public void setHost(HostBean host) {
        this.host = host;
    }

    public void setInvitecount(int invitecount) {
        this.invitecount = invitecount;
    }

    public void setInvitestatus(boolean invitestatus) {
        this.invitestatus = invitestatus;
    }

    /**
     * Unlike the other setters, this one returns this, so one expression can set the flag and pass
     * the model on, as in list.add(model.setIsshowCover(true)).
     */
    public LiveModel setIsshowCover(boolean isshowCover) {
        this.isshowCover = isshowCover;
        return this;
    }

    public void setLbs(LbsBean lbs) {
        this.lbs = lbs;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLuckcoin(String luckcoin) {
        this.luckcoin = luckcoin;
    }

    public void setNpi(String npi) {
        this.npi = npi;
    }

    public void setPk_level(int pk_level) {
        this.pk_level = pk_level;
    }

    public void setPk_score(String pk_score) {
        this.pk_score = pk_score;
    }

    public void setPk_uid(String pk_uid) {
        this.pk_uid = pk_uid;
    }

    public void setPk_uid_avatar(String pk_uid_avatar) {
        this.pk_uid_avatar = pk_uid_avatar;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    public void setRedPackageNum(int redPackageNum) {
        this.redPackageNum = redPackageNum;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setRmorder(int rmorder) {
        this.rmorder = rmorder;
    }

    public void setRoom_password(String room_password) {
        this.room_password = room_password;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag_type(int tag_type) {
        this.tag_type = tag_type;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopPK(int topPK) {
        this.topPK = topPK;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setWatchCount(long watchCount) {
        this.watchCount = watchCount;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    /**
     * Leaves every field at its Java default (null for strings, lists and beans, zero for numbers,
     * false for booleans), so the model is filled through the setters.
     */
    public LiveModel() {
    }

    @Override
    public String toString() {
        // The output covers isShow through pre only, so rid, star, tag and every field after pre
        // do not appear in it.
        return "LiveModel{" +
                "isShow=" + isShow +
                ", createTime='" + createTime + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", lbs=" + lbs +
                ", host=" + host +
                ", admireCount=" + admireCount +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", avRoomId='" + avRoomId + '\'' +
                ", timeSpan=" + timeSpan +
                ", watchCount=" + watchCount +
                ", xanchor='" + xanchor + '\'' +
                ", level=" + level +
                ", vip_level='" + vip_level + '\'' +
                ", npi='" + npi + '\'' +
                ", accumulatePoints='" + accumulate_points + '\'' +
                ", steamurl=" + steamurl +
                ", room_password='" + room_password + '\'' +
                ", family='" + family + '\'' +
                ", pre='" + pre + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    /**
     * Writes in the same order as the Parcel constructor reads, so a new field has to go in at the
     * same position on both sides, preferably after topPK.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeString(createTime);
        dest.writeString(title);
        dest.writeString(cover);
        // The flags are passed on to the nested beans, and writeParcelable stores each one's class
        // name before its data, which is why the reading side needs a class loader.
        dest.writeParcelable(lbs, flags);
        dest.writeParcelable(host, flags);
        dest.writeInt(admireCount);
        dest.writeString(chatRoomId);
        dest.writeString(avRoomId);
        dest.writeInt(timeSpan);
        dest.writeLong(watchCount);
        dest.writeString(xanchor);
        dest.writeInt(level);
        dest.writeString(vip_level);
        dest.writeString(npi);
        dest.writeString(accumulate_points);
        // writeStringList writes a length before the strings and uses -1 for a null list, so
        // createStringArrayList can tell null from empty.
        dest.writeStringList(steamurl);
        dest.writeString(room_password);
        dest.writeString(family);
        dest.writeString(pre);
        dest.writeString(star);
        dest.writeString(tag);
        dest.writeInt(tag_type);
        dest.writeString(anchor_level);
        dest.writeString(pk_uid);
        dest.writeString(pk_uid_avatar);
        dest.writeByte((byte) (isFollow ? 1 : 0));
        dest.writeInt(redPackageNum);
        dest.writeString(distance);
        dest.writeInt(invitecount);
        dest.writeByte((byte) (invitestatus ? 1 : 0));
        dest.writeString(luckcoin);
        dest.writeInt(rmorder);
        dest.writeParcelable(goddessModel, flags);
        dest.writeByte((byte) (isshowCover ? 1 : 0));
        dest.writeInt(pk_level);
        dest.writeString(pk_score);
        // topPK is the last value in the stream, and the constructor reads it last as well.
        dest.writeInt(topPK);
    }

    /**
     * Holds a location as three strings, keeping the coordinates as text rather than numbers. It
     * implements both Serializable and Parcelable so it can travel inside LiveModel by either
     * path, and its only constructor is the protected one that takes a Parcel.
     */
    public static class LbsBean implements Serializable, Parcelable {
        private String longitude;
        private String latitude;
        private String address;

        /**
         * Reads longitude, latitude and address in the same order writeToParcel writes them.
         */
        protected LbsBean(Parcel in) {
            longitude = in.readString();
            latitude = in.readString();
            address = in.readString();
        }

        /**
         * LiveModel's readParcelable reaches this field through the class loader it passes, so the
         * field must stay public and static under this name.
         */
        public static final Creator<LbsBean> CREATOR = new Creator<LbsBean>() {
            @Override
            public LbsBean createFromParcel(Parcel in) {
                return new LbsBean(in);
            }

            @Override
            public LbsBean[] newArray(int size) {
                return new LbsBean[size];
            }
        };

        public String getAddress() {
            return address;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        @Override
        public String toString() {
            return "LbsBean{" +
                    "longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", address='" + address + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These three strings are written in the same order the Parcel constructor reads them.
            dest.writeString(longitude);
            dest.writeString(latitude);
            dest.writeString(address);
        }
    }

    /**
     * Holds the host's uid, avatar and username. Unlike LbsBean, it has a public no-arg
     * constructor, so callers can build one through the setters as well as from a Parcel.
     */
    public static class HostBean implements Serializable, Parcelable {
        private String uid;
        private String avatar;
        private String username;

        public HostBean() {
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            return "HostBean{" +
                    "uid='" + uid + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order uid, avatar, username has to match the protected Parcel constructor at the
            // end of this class.
            dest.writeString(uid);
            dest.writeString(avatar);
            dest.writeString(username);
        }

        /**
         * This field is declared after writeToParcel, but it is a static field, so it is already
         * set before any HostBean is read from a Parcel.
         */
        public static final Creator<HostBean> CREATOR = new Creator<HostBean>() {
            @Override
            public HostBean createFromParcel(Parcel in) {
                return new HostBean(in);
            }

            @Override
            public HostBean[] newArray(int size) {
                return new HostBean[size];
            }
        };

        /**
         * Reads the three strings in the same order writeToParcel writes them; a null written for
         * any field reads back as null.
         */
        protected HostBean(Parcel in) {
            uid = in.readString();
            avatar = in.readString();
            username = in.readString();
        }
    }
}
