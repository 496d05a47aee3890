/*
 * Wraps one ranking result: the anchor's own entry as an AnchorSelfBean and a list of ranked
 * RankingListBean rows, each of which may carry a LiveModel. The outer class implements both
 * Serializable and Parcelable. On the Parcelable side, writeToParcel and the Parcel constructor
 * handle no fields, so CREATOR builds an instance whose two fields are null. The only declared
 * constructor takes a Parcel, so the fields are normally filled through the setters.
 */
package com.calrovel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galmeto.base.bean.live.LiveModel;

import java.io.Serializable;
import java.util.List;

/*全站八排排行榜中的八排单元*/
public class EightRankModel implements Serializable, Parcelable {

    /**
     * The anchor's own row, kept apart from ranking_list; it is null until setAnchor_self is
     * called.
     */
    private AnchorSelfBean anchor_self;
    /**
     * The getter returns this list itself, not a copy, so a caller that changes the list also
     * changes this model.
     */
    private List<RankingListBean> ranking_list;

    /**
     * CREATOR calls this to build an instance from a parcel; it reads no values from in.
     */
    protected EightRankModel(Parcel in) {
    }

    public AnchorSelfBean getAnchor_self() {
        return anchor_self;
    }

    public List<RankingListBean> getRanking_list() {
        return ranking_list;
    }

    public void setAnchor_self(AnchorSelfBean anchor_self) {
        this.anchor_self = anchor_self;
    }

    public void setRanking_list(List<RankingListBean> ranking_list) {
        this.ranking_list = ranking_list;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android finds this static CREATOR field by name when it rebuilds objects from a Parcel;
     * newArray supplies typed arrays for parcel array reads.
     */
    public static final Creator<EightRankModel> CREATOR = new Creator<EightRankModel>() {
        @Override
        public EightRankModel createFromParcel(Parcel in) {
            return new EightRankModel(in);
        }

        @Override
        public EightRankModel[] newArray(int size) {
            return new EightRankModel[size];
        }
    };

    /**
     * The nested beans implement Serializable but not Parcelable. Java serialization of a
     * populated EightRankModel therefore keeps their fields.
     */
    public static class AnchorSelfBean implements Serializable {

        private String uid;
        private String nickname;
        private String avatar;
        private String points;
        private String rank;
        /**
         * points and rank are strings, so any numeric sort or comparison must parse them first;
         * time_span reads 0 when it was never set.
         */
        private int time_span;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPoints() {
            return points;
        }

        public String getRank() {
            return rank;
        }

        public int getTime_span() {
            return time_span;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setTime_span(int time_span) {
            this.time_span = time_span;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    public static class RankingListBean implements Serializable {

        private String uid;
        private String nickname;
        private String avatar;
        private String points;
        private int status;
        private int time_span;
        /**
         * This row's LiveModel reference. It survives Java serialization only if LiveModel is
         * itself Serializable; otherwise, writing a populated row throws NotSerializableException.
         */
        private LiveModel livedata;

        public String getAvatar() {
            return avatar;
        }

        public LiveModel getLivedata() {
            return livedata;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPoints() {
            return points;
        }

        public int getStatus() {
            return status;
        }

        public int getTime_span() {
            return time_span;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setLivedata(LiveModel livedata) {
            this.livedata = livedata;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTime_span(int time_span) {
            this.time_span = time_span;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
