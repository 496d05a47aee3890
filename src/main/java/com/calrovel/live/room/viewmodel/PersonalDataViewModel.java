/*
 * Sends room moderation and profile requests through RoomReposity and publishes each result on its
 * own MutableLiveData field, which the screen observes. Each public method builds the request
 * arguments, subscribes, and on success posts either the server response or a fixed value. On
 * error, most methods show a toast with the throwable message, while getUinfo and setFollow only
 * print the stack trace. kickPeopleOut and setNospeaking both go through the private
 * getGroupManage and differ only in which LiveData gets the response.
 */
package com.calrovel.live.room.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.galmeto.base.bean.LiaoTaModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.RoomReposity;

public class PersonalDataViewModel extends BaseViewModel {

    /**
     * Filled by getUinfo with the room user info for the requested user.
     */
    public MutableLiveData<UinfoModel> uinfoModelLiveData;
    /**
     * Receives the raw follow response from setFollow; nothing is posted on failure.
     */
    public MutableLiveData<CommonParseModel<Object>> followLiveData;
    //聊Ta 数字
    public MutableLiveData<CommonParseModel<LiaoTaModel>> liaoTaLiveData;

    //踢人
    public MutableLiveData<Object> kickPeopleOutData;

    //禁言 单人 ，时间
    public MutableLiveData<String> noSpeakTypeLiveData;
    //禁言 X时间
    public MutableLiveData<String> noSpeakAllData;

    //解除禁言 单人，X时间
    public MutableLiveData<String> removeNoSpeakTypeLiveData;
    /**
     * Gets the status from setNospeak when time is empty and state is "0".
     */
    public MutableLiveData<String> removeNoSpeakAllData;
    /**
     * Receives the group-manage response when setNospeaking is called with postType 1.
     */
    public MutableLiveData<Object> nospeakingData;
    /**
     * Receives the group-manage response for every other setNospeaking postType, including 2 and
     * 3.
     */
    public MutableLiveData<Object> removeNospeakingData;
    /**
     * Posts a fixed success text after setnologin, not the server response.
     */
    public MutableLiveData<String> noLoginLiveData;

    /**
     * Posts a fixed success text after setControlLiveSteam, whatever status was sent.
     */
    public MutableLiveData<String> controlLiveSteamData;

    /**
     * Holds the optype of the last groupadmin call that succeeded, as a string.
     */
    public MutableLiveData<String> groupadminData;

    /**
     * Every LiveData is created here, so observers can attach before any request; none starts with
     * a value.
     */
    public PersonalDataViewModel(@NonNull Application application) {
        super(application);

        uinfoModelLiveData = new MutableLiveData<>();
        followLiveData = new MutableLiveData<>();
        liaoTaLiveData = new MutableLiveData<>();
        kickPeopleOutData = new MutableLiveData<>();
        noSpeakTypeLiveData = new MutableLiveData<>();
        noSpeakAllData = new MutableLiveData<>();
        removeNoSpeakAllData = new MutableLiveData<>();
        removeNoSpeakTypeLiveData = new MutableLiveData<>();
        nospeakingData = new MutableLiveData<>();
        removeNospeakingData = new MutableLiveData<>();
        noLoginLiveData = new MutableLiveData<>();
        controlLiveSteamData = new MutableLiveData<>();
        groupadminData = new MutableLiveData<>();

    }

    /**
     *
     * @param optype 1 黑名单模式， 2  禁言模式
     * @param postType  增加add, 删除del  查询search
     */
    private void getGroupManage(String roomId,int uid, int optype, int postType, String innerId,MutableLiveData<Object> data) {
        // Any optype other than 1 maps to "nowords", so both 2 and 0 give the mute list.
        String type = "nowords";
        if (optype == 1) {
            type = "blacklist";
        }
        // postType 1 maps to add, 2 to del and 3 to get; any other value, such as 0, falls back to
        // search.
        String posttype = "search";
        if (postType == 1) {
            posttype = "add";
        } else if (postType == 2) {
            posttype = "del";
        } else if (postType == 3) {
            posttype = "get";
        }
        // The current user's uid from UserInfoManager is sent along with the target uid, and both
        // are turned into strings.
        String uidInfo = String.valueOf(UserInfoManager.INSTANCE.getUserInfo().getUid());
        // The response goes unchanged to whichever LiveData the caller passed in; postValue
        // delivers it on the main thread.
        this.getRepo(RoomReposity.class).getGroupManage(roomId, uidInfo, type, posttype, innerId,String.valueOf(uid))
                .subscribe(s -> {
                    data.postValue(s);
                }, throwable -> {
                    // A failure only raises a toast, so the passed LiveData gets no value and its
                    // observers see nothing.
                    ToastUtil.show(getApplication(), throwable.getMessage());
                });
    }

    /**
     * Sends the current user's id together with the target userId; a failure is only printed, so
     * nothing signals it to the screen.
     */
    @SuppressLint("CheckResult")
    public void getUinfo(String roomId, String userId) {
        this.getRepo(RoomReposity.class).getRoomUserInfo(roomId, UserInfoManager.INSTANCE.getUserId(), userId)
                .subscribe(s -> {
                    LogUtil.debug("MAY------getUinfo");
                    uinfoModelLiveData.postValue(s);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * optype follows the same mapping as getGroupManage's postType: 1 add, 2 del, 3 get, and
     * anything else search.
     */
    @SuppressLint("CheckResult")
    public void groupadmin(String roomId, String userId,int optype,int TargetId) {
        String posttype = "search";
        if (optype == 1) {
            posttype = "add";
        } else if (optype == 2) {
            posttype = "del";
        } else if (optype == 3) {
            posttype = "get";
        }
        this.getRepo(RoomReposity.class).groupadmin(roomId, posttype, userId,String.valueOf(TargetId))
                .subscribe(s -> {
                    // Posts the optype and not the response, so observers learn which action
                    // worked; for example, optype 2 posts "2".
                    groupadminData.postValue(optype+"");
                }, throwable -> {
                    ToastUtil.show(getApplication(), throwable.getMessage());
                });
    }


    /**
     * The repository takes roomId first, the reverse of this method's parameter order.
     */
    @SuppressLint("CheckResult")
    public void isCanSendCoin(String userId, String roomId) {
        this.getRepo(RoomReposity.class).isCanSendCoin(roomId, userId)
                .subscribe(s -> {
                    liaoTaLiveData.postValue(s);
                }, throwable -> {
                    ToastUtil.show(getApplication(), throwable.getMessage());
                });
    }


    // 踢人
    public void kickPeopleOut(String roomId,int userId,int optype, int postType, String innerId){
        // Moderation result arrives in kickPeopleOutData, with optype and postType mapped as in
        // getGroupManage.
        getGroupManage(roomId,userId, optype, postType, innerId,kickPeopleOutData);
    }

    // 控麦
    @SuppressLint("CheckResult")
    public void setControlLiveSteam(String roomId, String userId, String status) {
        // The response is dropped; success always posts the same text, whatever status was sent.
        this.getRepo(RoomReposity.class).setControlLiveSteam(roomId, userId, status)
                .subscribe(s -> {
                    controlLiveSteamData.postValue("禁播成功");
                }, throwable -> {
                    ToastUtil.show(getApplication(), throwable.getMessage());
                });
    }




    /**
     *  禁言 (从房间内，全部去禁言)
     * @param time  时间id，为空时作用于全部
     * @param state   禁言跟解禁1，禁言，0 解禁
     */
    @SuppressLint("CheckResult")
    public void setNospeak(String userId, String targetId, String time, String status,String state) {
        // time and state must be non-null, because equals is called on both inside the success
        // callback.
        this.getRepo(RoomReposity.class).setnospeaking(userId, targetId, time, status,state)
                .subscribe(s -> {
                    // An empty time selects the "All" fields and any other time the "Type" fields;
                    // state "0" picks the remove variant. For example, time "" with state "0"
                    // posts status to removeNoSpeakAllData.
                    if (time.equals("")) {
                        if (state.equals("0"))
                            removeNoSpeakAllData.postValue(status);
                        else
                            noSpeakAllData.postValue(status);
                    } else {
                        if (state.equals("0")) {
                            removeNoSpeakTypeLiveData.postValue(status);
                        } else {
                            noSpeakTypeLiveData.postValue(status);
                        }
                    }
                }, throwable -> {
                    ToastUtil.show(getApplication(), throwable.getMessage());
                });

    }


    // 禁言 ， 解禁言
    @SuppressLint("CheckResult")
    public void setNospeaking(String roomId,int uid,int optype, int postType, String innerId) {

        // Only postType 1 (add) goes to nospeakingData; del, get and search all land in
        // removeNospeakingData.
        if(postType==1){
            getGroupManage(roomId,uid, optype, postType, innerId,nospeakingData);
        }else{
            getGroupManage(roomId,uid, optype, postType, innerId,removeNospeakingData);
        }

    }

    /**
     *  封号
     * @param roomId 房间号
     * @param userId 用户 UserId
     */
    @SuppressLint("CheckResult")
    public void setnologin(String roomId, String userId) {
        // On success a fixed text is posted, and the response is not used.
        this.getRepo(RoomReposity.class).setnologin(roomId, userId)
                .subscribe(s -> {
                    noLoginLiveData.postValue("封号成功");
                }, throwable -> {
                    ToastUtil.show(getApplication(), throwable.getMessage());
                });
    }


    // 关注
    @SuppressLint("CheckResult")
    public void setFollow(String mUid,String userId){
        // The current user id is made a string by concatenation, and the last argument is sent as
        // an empty string; failures are only printed.
        this.getRepo(RoomReposity.class).followUser(UserInfoManager.INSTANCE.getUserId()+"", mUid, userId,"")
                .subscribe( s-> {
                    followLiveData.postValue(s);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
}
