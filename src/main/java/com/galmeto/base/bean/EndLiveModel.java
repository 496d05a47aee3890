/*
 * Holds the result of ending a live session: an error code and text, a ban flag, and a nested
 * payload. The payload carries the day's gain and time, the current session's gain and a room
 * record. Between Android components the outer object goes through a Parcel. Its four fields are
 * written in one fixed order and read back in that same order. The nested payload rides inside
 * that Parcel as one Serializable object graph, so every nested class has to stay Serializable.
 * Apart from that Parcel pair, every member is a getter or setter with no checks, so null payloads
 * and any numbers pass through unchanged.
 */
package com.galmeto.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Carries its result both as a Parcelable and as a Serializable. Both paths keep all fields,
 * as the constructor and writeToParcel below show.
 */
public class EndLiveModel implements Parcelable, Serializable {
    /**
     * Crosses the Parcel as a single byte: 1 for true, 0 for false.
     */
    private boolean isBan;
    /**
     * Not checked for null anywhere here, before parcelling or before handing it to callers.
     */
    private DataBean data;
    /**
     * Plain int with no range check; the code gives no meaning to particular values. It is the
     * first value in the Parcel.
     */
    private int errorCode;
    private String errorInfo;

    /**
     * Reads back errorCode, errorInfo, isBan and then data, the same order writeToParcel writes them.
     */
    protected EndLiveModel(Parcel in) {
        errorCode = in.readInt();
        errorInfo = in.readString();
        // Example: a written 1 reads as 1 != 0, which is true, and a written 0 reads as false. Any
        // other non-zero byte would also read as true.
        isBan = in.readByte() != 0;
        // The cast is needed because readSerializable returns Serializable. It holds only while
        // writeToParcel keeps a DataBean in this slot. The payload comes back as a new object
        // graph, not the sender's instance.
        data = (DataBean) in.readSerializable();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, so anything passed through a
     * Parcel comes back with its data and ban flag.
     */
    public static final Creator<EndLiveModel> CREATOR = new Creator<EndLiveModel>() {
        @Override
        public EndLiveModel createFromParcel(Parcel in) {
            return new EndLiveModel(in);
        }

        @Override
        public EndLiveModel[] newArray(int size) {
            // The framework calls this when unparcelling arrays; the returned array's elements
            // start as null.
            return new EndLiveModel[size];
        }
    };

    public boolean isBan() {
        return isBan;
    }

    /**
     * Only changes the field. Another component sees the new value only after the object is
     * parcelled or serialized again.
     */
    public void setBan(boolean ban) {
        isBan = ban;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }


    /**
     * Returns 0 because no field is a file descriptor, the one content flag Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes errorCode, errorInfo, isBan and data in that order. Adding a field here means reading
     * it at the same position in the Parcel constructor, or every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(errorInfo);
        dest.writeByte((byte) (isBan ? 1 : 0));
        // Writes the whole DataBean graph through Java serialization, including record, its host
        // and lbs objects, and the steamurl list as it was set.
        dest.writeSerializable(data);
    }

    /**
     * Holds the payload. It is Serializable, so a parent sent through Java serialization or a
     * Parcel keeps it.
     */
    public static class DataBean implements Serializable {
        /**
         * todayGain : 0.05
         * todayTimeSpan : 9
         */

        private RecordBean record;
        /**
         * Kept as text, not a number. A sample value such as 0.05 stays exactly as sent, so
         * callers parse it before any arithmetic.
         */
        private String todayGain;
        /**
         * Also text, even when it holds a whole number such as the sample's 9.
         */
        private String todayTimeSpan;
        /**
         * Not listed in the sample comment; like the other String fields it is null until set.
         */
        private String currentLiveGain;
        public String getCurrentLiveGain() {
            return currentLiveGain;
        }

        public void setCurrentLiveGain(String currentLiveGain) {
            this.currentLiveGain = currentLiveGain;
        }

        public RecordBean getRecord() {
            return record;
        }

        public void setRecord(RecordBean record) {
            this.record = record;
        }

        public String getTodayGain() {
            return todayGain;
        }

        public void setTodayGain(String todayGain) {
            this.todayGain = todayGain;
        }

        public String getTodayTimeSpan() {
            return todayTimeSpan;
        }

        public void setTodayTimeSpan(String todayTimeSpan) {
            this.todayTimeSpan = todayTimeSpan;
        }

        /**
         * Room record inside the payload. Numeric-looking values are split across types: star,
         * redPackageNum, accumulatePoints, timeSpan, admireCount and watchCount are ints.
         * anchor_level, level and chatRoomId are Strings even though the sample shows numbers for
         * them. Every field type must stay Serializable, since the record is written as part of
         * DataBean.
         */
        public static class RecordBean implements Serializable {
            /**
             * anchor_level : 6
             * pk_uid :
             * type : normal
             * family :
             * createTime : 2019-04-08 11:41:19
             * title :
             * level : 25
             * star : 0
             * pk_uid_avatar :
             * redPackageNum : 0
             * lbs : {"address":"","latitude":"","longitude":""}
             * distance :
             * tag : 通用
             * accumulatePoints : 0
             * chatRoomId : 47
             * timeSpan : 6
             * admireCount : 0
             * watchCount : 0
             * room_password :
             */

            private String anchor_level;
            private String pk_uid;
            private String type;
            private String family;
            private String createTime;
            private String title;
            private String level;
            private int star;
            /**
             * Not listed in the sample comment; null until setAvRoomId is called.
             */
            private String avRoomId;
            private String pk_uid_avatar;
            /**
             * Nested Serializable object; when it is null, getHost returns null and the record has
             * no host details.
             */
            private HostBean host;
            private int redPackageNum;
            private String pre;
            /**
             * Location object; the sample carries it with empty address, latitude and longitude
             * text.
             */
            private LbsBean lbs;
            private String distance;
            private String ad_href;
            private String tag;
            private int accumulatePoints;
            /**
             * A String although the sample shows a number, so compare it as text or parse it
             * first.
             */
            private String chatRoomId;
            /**
             * An int, unlike DataBean's todayTimeSpan, which holds a similar-looking value as
             * text.
             */
            private int timeSpan;
            private int admireCount;
            private int watchCount;
            private String cover;
            private String room_password;
            /**
             * Stored exactly as passed to setSteamurl. getSteamurl returns that same list
             * instance, so changes made through it alter this record.
             */
            private List<String> steamurl;

            public String getAnchor_level() {
                return anchor_level;
            }

            public void setAnchor_level(String anchor_level) {
                this.anchor_level = anchor_level;
            }

            public String getPk_uid() {
                return pk_uid;
            }

            public void setPk_uid(String pk_uid) {
                this.pk_uid = pk_uid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getFamily() {
                return family;
            }

            public void setFamily(String family) {
                this.family = family;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public String getAvRoomId() {
                return avRoomId;
            }

            public void setAvRoomId(String avRoomId) {
                this.avRoomId = avRoomId;
            }

            public String getPk_uid_avatar() {
                return pk_uid_avatar;
            }

            public void setPk_uid_avatar(String pk_uid_avatar) {
                this.pk_uid_avatar = pk_uid_avatar;
            }

            public HostBean getHost() {
                return host;
            }

            public void setHost(HostBean host) {
                this.host = host;
            }

            public int getRedPackageNum() {
                return redPackageNum;
            }

            public void setRedPackageNum(int redPackageNum) {
                this.redPackageNum = redPackageNum;
            }

            public String getPre() {
                return pre;
            }

            public void setPre(String pre) {
                this.pre = pre;
            }

            public LbsBean getLbs() {
                return lbs;
            }

            public void setLbs(LbsBean lbs) {
                this.lbs = lbs;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getAd_href() {
                return ad_href;
            }

            public void setAd_href(String ad_href) {
                this.ad_href = ad_href;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public int getAccumulatePoints() {
                return accumulatePoints;
            }

            public void setAccumulatePoints(int accumulatePoints) {
                this.accumulatePoints = accumulatePoints;
            }

            public String getChatRoomId() {
                return chatRoomId;
            }

            public void setChatRoomId(String chatRoomId) {
                this.chatRoomId = chatRoomId;
            }

            public int getTimeSpan() {
                return timeSpan;
            }

            public void setTimeSpan(int timeSpan) {
                this.timeSpan = timeSpan;
            }

            public int getAdmireCount() {
                return admireCount;
            }

            public void setAdmireCount(int admireCount) {
                this.admireCount = admireCount;
            }

            public int getWatchCount() {
                return watchCount;
            }

            public void setWatchCount(int watchCount) {
                this.watchCount = watchCount;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getRoom_password() {
                return room_password;
            }

            public void setRoom_password(String room_password) {
                this.room_password = room_password;
            }

            public List<String> getSteamurl() {
                return steamurl;
            }

            public void setSteamurl(List<String> steamurl) {
                this.steamurl = steamurl;
            }

            /**
             * Host details: username, avatar and uid, all kept as text.
             */
            public static class HostBean implements Serializable {
                private String username;
                private String avatar;
                private String uid;

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public String getUid() {
                    return uid;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }
            }

            /**
             * Coordinates are Strings, not doubles; parse latitude and longitude before using them
             * as numbers.
             */
            public static class LbsBean implements Serializable {
                /**
                 * address :
                 * latitude :
                 * longitude :
                 */

                private String address;
                private String latitude;
                private String longitude;

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getLatitude() {
                    return latitude;
                }

                public void setLatitude(String latitude) {
                    this.latitude = latitude;
                }

                public String getLongitude() {
                    return longitude;
                }

                public void setLongitude(String longitude) {
                    this.longitude = longitude;
                }
            }
        }
    }
}
