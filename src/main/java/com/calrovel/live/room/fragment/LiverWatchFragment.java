/*
 * Runs the streamer's pre-broadcast panel. It gathers a title, a cover image, a location, an
 * optional six-digit room password and a push quality, and it triggers share requests. initView
 * binds the views, reads the current user, restores the saved quality, asks for the announcement
 * and starts the location lookup. Results come back either as messages on fragmentHandler, handled
 * in doHandler, or as view-model LiveData, handled in observeLiveData. startLivePrepare must
 * supply the room id before a Start click sends anything. A successful start builds a LiveModel
 * for the listener, hides the panel and then requests the push address, which is also passed to
 * the listener.
 */
package com.calrovel.live.room.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.google.gson.reflect.TypeToken;
import com.quararen.share.Platform;
import com.quararen.share.UShare;
import com.quararen.share.UShareEntity;
import com.quararen.share.UShareListener;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.DialogCallback;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.http.HttpBusinessCallback;
import com.calrovel.live.http.OkHttpManager;
import com.galmeto.base.bean.PushUrlModel;
import com.galmeto.base.bean.common.CommonModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.calrovel.live.room.dialog.AnnouncementDialog;
import com.calrovel.live.room.listener.LiverActivityInterface;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.utils.GpsTracker;
import com.calrovel.live.utils.Handler.CommonDoHandler;
import com.calrovel.live.utils.Handler.CommonHandler;
import com.calrovel.live.utils.PictureObtain;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.DialogchangHeadImage;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.StartLiveModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.LoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * A fragment that is also the image-source dialog callback (album or camera), the click handler
 * for every button it binds, and the target of its own handler messages. Setup calls listener
 * without a null check while restoring the video quality, so setListener must run before the view
 * is created.
 */
public class LiverWatchFragment extends BaseFragment<LiveRoomViewModel> implements DialogCallback, View.OnClickListener, CommonDoHandler {

    ImageView btnBack;
    TextView title;
    LinearLayout layoutBar;
    LinearLayout llShare;
    ImageButton btnShareWechatFriend;
    ImageButton btnShareWechat;
    ImageButton btnShareQQ;
    ImageButton btnShareQQFriend;
    ImageView addPic;
    EditText liveTitle;
    Button startLive;
    RelativeLayout startPanel;
    TextView btnSwitchCamera;
    TextView btnUseBeauty;
    TextView tvPrivateRoom;
    TextView tvLocation;
    Button btnPushSD;
    Button btnPushHD;
    Button btnPushFHD;

    /**
     * Work that arrives from network callbacks or observers is posted here by message code, and
     * doHandler then handles it: 1 is the location result, 262 the cover-upload reply, 288 a
     * push-address reply and ANNOUNCECODE the announcement.
     */
    protected CommonHandler fragmentHandler = new CommonHandler<>(this);

    @Override
    public void doHandler(Message msg) {

        // Message codes share a number space only with each other. Code 262 here is separate from
        // request code 262, which onActivityResult uses for the camera.
        switch (msg.what) {
            case 1://获取位置结果
                if (gpsTracker != null) {
                    // Without a fix the tracker has no address (null); it is sent as an empty one.
                    String address = gpsTracker.getAddress();
                    mLocation = address == null ? "" : address;
                    // When gpsTracker is null, latitude and longitude keep their field defaults.
                    // Those defaults are what the start request then sends.
                    latitude = gpsTracker.getLatitude();
                    longitude = gpsTracker.getLongitude();
                }
                // An empty address shows the fallback text.
                if (!mLocation.equals("")) {
                    tvLocation.setText(mLocation);
                } else {
                    tvLocation.setText("未知");
                }
                break;

            case 262:
                // The upload reply is parsed as a CommonParseModel of String. On a success code
                // its message field holds the stored image address.
                CommonModel model = (CommonParseModel<String>) JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<String>>() {
                }.getType());
                if (model != null && HttpFunction.isSuccessCode(model.code)) {
                    // The uploaded address replaces the user's avatar as the cover. The Start
                    // click sends this value and the start observer uses it for the LiveModel
                    // cover.
                    avatar = model.message;
                }
                break;


            case 288:
                // Takes a raw JSON push-address reply. On a success code it does the same as the
                // push-URL observer: it stores the address and forwards it to the listener if one
                // is set.
                CommonParseModel<PushUrlModel> pushUrlModel = (CommonParseModel<PushUrlModel>) JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonParseModel<PushUrlModel>>() {
                }.getType());
                if (HttpFunction.isSuccessCode(pushUrlModel.code)) {
                    pushUrl = pushUrlModel.data.pushUrl;
                    DebugLogs.log("MAY_LOG------->推流地址-->pushUrl==");
                    if (listener != null) {
                        listener.getPushUrl(pushUrl);
                    }
                }
                break;

            case ANNOUNCECODE:
                // Without an activity there is no context for the preferences, so the announcement
                // is skipped.
                if (getActivity() == null)
                    return;
                // The time of the last shown announcement is stored per user id under
                // announceTime, in milliseconds. The value -1 means no time was stored.
                Long time = SharedPreferencesTool.getLong2(getActivity(), "announceTime", UserInfoManager.INSTANCE.getUserIdtoString());
                if (time != -1) {
                    // Utility.isToday is given seconds, so the stored milliseconds are divided by
                    // 1000; for example, 5,000,000 ms becomes 5,000 s. If the dialog was already
                    // shown today, nothing happens.
                    boolean istoday = Utility.isToday(time / 1000);
                    if (istoday) {
                        return;
                    }
                }
                if (!TextUtils.isEmpty(anchorannounceStr)) {
                    showAnnounceDialog(anchorannounceStr);
                    // The time is saved only after a non-empty announcement is actually shown. An
                    // empty text therefore does not use up the day's showing.
                    SharedPreferencesTool.saveValue(getActivity(), "announceTime", UserInfoManager.INSTANCE.getUserIdtoString(), System.currentTimeMillis());
                }
                break;
        }
    }

    private String strUid;
    private String avatar;
    private String strTitle;
    private String token;

    private CommDialog startLiveDialog;
    private boolean isClickCamera = false;
    private String userName;

    private PictureObtain obtain;
    private Uri distUri;

    /**
     * These are fallback coordinates. Message 1 overwrites them, and the start request sends them
     * as strings.
     */
    double latitude = 39.90; // 纬度
    double longitude = 116.39; // 经度

    private GpsTracker gpsTracker;
    /**
     * Stays empty until a location result arrives. An empty value shows the fallback label and is
     * sent as an empty location.
     */
    private String mLocation = "";

    private String uid;
    /**
     * Set only by startLivePrepare. The Start click sends no request while it is empty.
     */
    private String avRoomId;
    private String pushUrl;

    private AnnouncementDialog announcementDialog;
    private String anchorannounceStr;
    /**
     * Uses 11 so it does not clash with the other handler codes, 1, 262 and 288.
     */
    private final int ANNOUNCECODE = 11;

    private EditText editCode;
    private TextView tvConfirm;
    private TextView tvCode1;
    private TextView tvCode2;
    private TextView tvCode3;
    private TextView tvCode4;
    private TextView tvCode5;
    private TextView tvCode6;
    private RelativeLayout rlInputCode;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int requestLayoutId() {

        return R.layout.fragment_watch;
    }

    /**
     * Builds the share used for types 1 and 2. The summary is the app name, the title and media
     * are the chosen share text, the text is the avatar address and the link is the room URL.
     */
    public void share(Platform platform) {
        UShareEntity entity = new UShareEntity(platform);
        entity.setSummary(shareSite);
        entity.setTitle(shareContent);
        entity.setLinkUrl(shareUrl);
        entity.setMedia(shareContent);
        entity.setText(shareAvatar);
        UShare.share(getActivity(), entity, shareListener);
    }

    /**
     * Only a successful share gives feedback, a toast. Start, error and cancel are ignored.
     */
    public UShareListener shareListener = new UShareListener() {
        @Override
        public void onStart(Platform platform) {

        }

        @Override
        public void onResult(Platform platform) {
            ToastUtils.show(getActivity(), "分享成功");
        }

        @Override
        public void onError(Platform platform, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform) {

        }
    };

    /**
     * Returns false only when password mode is on and the code panel is still visible, meaning the
     * code has not been confirmed yet. Pressing confirm hides the panel. With no context the check
     * passes.
     */
    private boolean isCheckCodeInput(){
        if ((App.cryptCode == 1) && getContext() != null && rlInputCode.getVisibility() == View.VISIBLE) {
            ToastUtil.show(getContext(),"请设置6位房间密码");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The share buttons do not share directly. Each sends the user id and a type code (3, 4,
        // 1, 2) to the view model, and the share runs in the share observer once the server
        // answers 200.
        switch (v.getId()) {

            case R.id.btnShareWechat://微信好友
                this.viewModel.sharecallback(strUid, 3);
                break;
            case R.id.btnShareWechatFriend://微信朋友圈
                this.viewModel.sharecallback(strUid, 4);
                break;
            case R.id.btnShareQQ://QQ好友
                this.viewModel.sharecallback(strUid, 1);
                break;
            case R.id.btnShareQQFriend://QQ空间
                this.viewModel.sharecallback(strUid, 2);
                break;
            case R.id.btn_back:
                if (listener != null) {
                    listener.onBtnBack();
                }
                break;

            case R.id.startLive:
                // The start request goes ahead only when Utility.isFastDoubleClick(false) returns
                // true.
                if (Utility.isFastDoubleClick(false)) {
                    if (!isCheckCodeInput())
                        return;
                    // The loading dialog is closed again by the error observer or by
                    // startLivePrepare.
                    LoadingDialog.getInstance().showLoadingDialog(getActivity());
                    strTitle = liveTitle.getText().toString().trim();
                    if (viewModel != null && !TextUtils.isEmpty(avRoomId)) {
                        // The avatar value is sent twice, as avatar and as cover, and so is the
                        // room id. It is the uploaded cover address if message 262 arrived,
                        // otherwise the user's avatar.
                        viewModel.getStartLive(userName, avatar
                                , strTitle, avatar, avRoomId
                                , avRoomId, String.valueOf(longitude)
                                , String.valueOf(latitude), mLocation, App.secretPsd);
                    }
                }
                break;
            case R.id.addPic:
                // The dialog reports the user's choice through onAlbum or onCamera.
                DialogchangHeadImage dialog = new DialogchangHeadImage();

                dialog.show(getActivity(), this);

                break;

            case R.id.btn_use_beauty:
                isHideToBeauty(false);
                break;

            case R.id.tv_switch_camera:
                // Only the parity of clicks is tracked here; the listener does the actual switch.
                this.isClickCamera = !isClickCamera;
                if (listener != null)
                    listener.onSwitchCamera();
                break;

            case R.id.tvConfirm:
                rlInputCode.setVisibility(View.GONE);
                // The code and the private-room flag are kept in App statics and sent with the
                // start request. Confirm is enabled only at six characters, so the code stored
                // here has that length.
                App.secretPsd = editCode.getText().toString()+"";
                App.cryptCode = 1;
                if (getContext() !=null)
                    com.calrovel.live.utils.Utility.hideKeyboard(editCode,getContext());
                break;

            // The three quality buttons work the same way. Level 1, 2 or 3 goes to the listener,
            // reSetBtnPush keeps a single button selected, and the level is saved per user under
            // pushVideoQuality. With no listener nothing changes.
            case R.id.btnPushSD:
                if (listener != null) {
                    listener.onSelectVideoQuality(1);
                    reSetBtnPush();
                    btnPushSD.setSelected(true);
                    SharedPreferencesTool.saveValue(getContext(), UserInfoManager.INSTANCE.getUserIdtoString(), "pushVideoQuality", 1);
                }
                break;

            case R.id.btnPushHD:
                if (listener != null) {
                    listener.onSelectVideoQuality(2);
                    reSetBtnPush();
                    btnPushHD.setSelected(true);
                    SharedPreferencesTool.saveValue(getContext(), UserInfoManager.INSTANCE.getUserIdtoString(), "pushVideoQuality", 2);
                }
                break;

            case R.id.btnPushFHD:
                if (listener != null) {
                    listener.onSelectVideoQuality(3);
                    reSetBtnPush();
                    btnPushFHD.setSelected(true);
                    SharedPreferencesTool.saveValue(getContext(), UserInfoManager.INSTANCE.getUserIdtoString(), "pushVideoQuality", 3);

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    @Override
    public void onAlbum() {
        // Request code 263 makes onActivityResult crop the picked image.
        obtain.pickAlbum(this, 263);
    }

    @Override
    public void onCamera() {
        // Request code 262 makes onActivityResult crop the photo taken.
        obtain.takeCamera(this, getActivity(), 262);
    }

    @Override
    public void onFamale() {

    }

    @Override
    public void onMalF() {

    }

    private String shareTitle;
    private String shareContent;
    private String shareAvatar;
    private String shareUrl;
    private String shareSite;
    private String shareSiteUrl;

    /**
     * Prepares every share field once, so later share clicks only need the server's go-ahead.
     */
    void initShareContent() {
        /*
         * 当前房间要分享的内容，提前在这里做好话术处理
         * */

        // 分享文案
        Random rand = new Random();
        List<String> arrayList = App.listShare;
        // An empty App.listShare makes Random.nextInt throw IllegalArgumentException.
        int nextInt = rand.nextInt(arrayList.size());
        shareContent = arrayList.get(nextInt);
        // 将若干个%s替换成用户名
        shareContent = shareContent.replace("%s", UserInfoManager.INSTANCE.getUserName());

        // The user name followed by the id in brackets, for example host1(42).
        shareTitle = UserInfoManager.INSTANCE.getUserName() + "(" + UserInfoManager.INSTANCE.getUserId() + ")";

        // 分享头像
        shareAvatar = UserInfoManager.INSTANCE.getUserInfo().getAvatar();

        // 分享站点
        shareSite = Objects.requireNonNull(getContext()).getString(R.string.app_name);
        shareSiteUrl = AppConfig.webRoot;

        // 分享来源
        strUid = UserInfoManager.INSTANCE.getUserIdtoString();
        // The room link is the configured share base with the user id appended.
        shareUrl = AppConfig.shareRoomUrl + strUid;
    }

    @Override
    protected void initView(View view) {
        // Runs first so that strUid, which the share buttons send, is set before any click.
        initShareContent();
        // 初始头像设置用户头像
        avatar = UserInfoManager.INSTANCE.getUserInfo().getAvatar();

        this.uid = UserInfoManager.INSTANCE.getUserIdtoString();
        this.token = UserInfoManager.INSTANCE.getToken();
        this.userName = UserInfoManager.INSTANCE.getUserName();

        btnBack = getView().findViewById(R.id.btn_back);
        title = (TextView) getView().findViewById(R.id.title);
        layoutBar = (LinearLayout) getView().findViewById(R.id.layout_bar);
        llShare = (LinearLayout) getView().findViewById(R.id.llShare);
        btnShareWechatFriend = (ImageButton) getView().findViewById(R.id.btnShareWechatFriend);
        btnShareWechat = (ImageButton) getView().findViewById(R.id.btnShareWechat);
        btnShareQQ = (ImageButton) getView().findViewById(R.id.btnShareQQ);
        btnShareQQFriend = (ImageButton) getView().findViewById(R.id.btnShareQQFriend);
        addPic = (ImageView) getView().findViewById(R.id.addPic);
        liveTitle = (EditText) getView().findViewById(R.id.liveTitle);
        startLive = (Button) getView().findViewById(R.id.startLive);
        startPanel = (RelativeLayout) getView().findViewById(R.id.startPanel);
        btnSwitchCamera = (TextView) getView().findViewById(R.id.tv_switch_camera);
        btnUseBeauty = (TextView) getView().findViewById(R.id.btn_use_beauty);
        tvPrivateRoom = (TextView) getView().findViewById(R.id.tv_private_room);
        tvLocation = (TextView) getView().findViewById(R.id.tv_location);
        tvCode1 = getView().findViewById(R.id.tvCode1);
        tvCode2 = getView().findViewById(R.id.tvCode2);
        tvCode3 = getView().findViewById(R.id.tvCode3);
        tvCode4 = getView().findViewById(R.id.tvCode4);
        tvCode5 = getView().findViewById(R.id.tvCode5);
        tvCode6 = getView().findViewById(R.id.tvCode6);
        editCode = (EditText) getView().findViewById(R.id.editCode);
        tvConfirm = (TextView) getView().findViewById(R.id.tvConfirm);
        rlInputCode = getView().findViewById(R.id.rlInputCode);
        btnPushSD = getView().findViewById(R.id.btnPushSD);
        btnPushHD = getView().findViewById(R.id.btnPushHD);
        btnPushFHD = getView().findViewById(R.id.btnPushFHD);
        // Password mode shows the code panel and hides the share buttons. Otherwise the reverse
        // applies.
        if (App.cryptCode == 1){
            rlInputCode.setVisibility(View.VISIBLE);
            llShare.setVisibility(View.GONE);
        }else{
            rlInputCode.setVisibility(View.GONE);
            llShare.setVisibility(View.VISIBLE);
        }

        btnBack.setOnClickListener(this);
        addPic.setOnClickListener(this);
        startLive.setOnClickListener(this);
        btnSwitchCamera.setOnClickListener(this);
        btnUseBeauty.setOnClickListener(this);
        tvPrivateRoom.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        btnShareQQ.setOnClickListener(this);
        btnShareQQFriend.setOnClickListener(this);
        btnShareWechat.setOnClickListener(this);
        btnShareWechatFriend.setOnClickListener(this);

        btnPushSD.setOnClickListener(this);
        btnPushHD.setOnClickListener(this);
        btnPushFHD.setOnClickListener(this);

        // obtain must exist before onAlbum, onCamera or onActivityResult use it.
        obtain = new PictureObtain();
        startLiveDialog = new CommDialog();

        // Must come after the quality buttons are bound, because it selects one of them.
        setDefaultVideoQuality();

        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each length fills every box up to its length and clears the ones after it,
                // so deleting characters also empties the boxes behind them. Only a length of 6
                // enables confirm.
                TextView[] codeViews = {tvCode1, tvCode2, tvCode3, tvCode4, tvCode5, tvCode6};
                for (int i = 0; i < codeViews.length && i < s.length(); i++) {
                    codeViews[i].setText(String.valueOf(s.charAt(i)));
                }
                if (s.length() == 1){
                    tvCode1.setText(String.valueOf(s.charAt(0)));
                    setTvConfirmColor(false);
                    tvCode2.setText("");
                    tvCode3.setText("");
                    tvCode4.setText("");
                    tvCode5.setText("");
                    tvCode6.setText("");
                }else if (s.length() == 2){
                    tvCode2.setText(String.valueOf(s.charAt(1)));
                    tvCode3.setText("");
                    tvCode4.setText("");
                    tvCode5.setText("");
                    tvCode6.setText("");
                }else if (s.length() == 3){
                    tvCode3.setText(String.valueOf(s.charAt(2)));
                    tvCode4.setText("");
                    tvCode5.setText("");
                    tvCode6.setText("");
                }else if (s.length() == 4){
                    tvCode4.setText(String.valueOf(s.charAt(3)));
                    tvCode5.setText("");
                    tvCode6.setText("");
                }else if (s.length() == 5){
                    tvCode5.setText(String.valueOf(s.charAt(4)));
                    setTvConfirmColor(false);
                    tvCode6.setText("");
                }else if (s.length() == 6){
                    tvCode6.setText(String.valueOf(s.charAt(5)));
                    setTvConfirmColor(true);
                }else {
                    // This branch also handles length 0: a fully deleted code clears all boxes and
                    // keeps confirm disabled. At length 7, for example, the loop above fills six
                    // boxes and this branch then clears them.
                    setTvConfirmColor(false);
                    //密码限制为6位，多输入的数字不会显示在editText上，原显示的数字清除
                    tvCode1.setText("");
                    tvCode2.setText("");
                    tvCode3.setText("");
                    tvCode4.setText("");
                    tvCode5.setText("");
                    tvCode6.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The result arrives in the announcement observer, which may post ANNOUNCECODE.
        viewModel.anchorannounce();
        // Runs last, after tvLocation is bound, because message 1 writes to it.
        loadLocation();

    }

    /**
     * Clears all three quality buttons, so that selecting one afterwards leaves exactly one
     * selected.
     */
    private void reSetBtnPush() {
        btnPushSD.setSelected(false);
        btnPushHD.setSelected(false);
        btnPushFHD.setSelected(false);
    }

    private void setDefaultVideoQuality() {
        reSetBtnPush();
        // Any value other than 1, 2 or 3, including whatever is returned when nothing was saved,
        // falls back to level 2 with the HD button selected.
        int def = SharedPreferencesTool.getInt2(getContext(), UserInfoManager.INSTANCE.getUserIdtoString(), "pushVideoQuality");
        if (def == 1) {
            btnPushSD.setSelected(true);
            listener.onSelectVideoQuality(1);
        } else if (def == 2) {
            btnPushHD.setSelected(true);
            listener.onSelectVideoQuality(2);
        } else if (def == 3) {
            listener.onSelectVideoQuality(3);
            btnPushFHD.setSelected(true);
        } else {
            btnPushHD.setSelected(true);
            listener.onSelectVideoQuality(2);
        }
    }

    /**
     * Reuses one dialog instance. The isAdded check stops a second show while it is already on
     * screen.
     */
    private void showAnnounceDialog(String content) {
        if (announcementDialog == null) {
            announcementDialog = new AnnouncementDialog();
        }
        if (!announcementDialog.isAdded()) {
            announcementDialog.setAnnouncement(content);
            announcementDialog.show(getChildFragmentManager());
        }
    }

    /**
     * 判断是否隐藏美颜界面
     *
     * @param voiceFlag
     */
    public void isHideToBeauty(boolean voiceFlag) {
        // Only false opens the beauty panel through the listener; true does nothing.
        if (!voiceFlag) {
            if (listener != null) {
                listener.onUseBeauty();
            }
        }
    }

    public void setListener(LiverActivityInterface listener) {
        this.listener = listener;
    }

    private LiverActivityInterface listener;

    @Override
    protected void observeLiveData() {
        ((LiveRoomViewModel)viewModel).getPushUrlLiveData().observe(LiverWatchFragment.this, new Observer<com.galmeto.base.bean.PushUrlModel>() {
            @Override
            public void onChanged(@Nullable com.galmeto.base.bean.PushUrlModel pushUrlModel) {
                if (pushUrlModel != null && pushUrlModel.pushUrl != null){
                    if (listener != null){
                        pushUrl = pushUrlModel.pushUrl;
                        listener.getPushUrl(pushUrl);
                    }
                }
            }
        });
        ((LiveRoomViewModel)viewModel).getStartLiveLiveData().observe(LiverWatchFragment.this, new Observer<StartLiveModel>() {
            @Override
            public void onChanged(@Nullable StartLiveModel model) {
                if (model != null) {
                    // Success needs both data and code 200. Anything else shows the server message
                    // in the start-tips dialog, whose OK leaves the room.
                    if (model.getData() != null && model.getCode() == 200) {
                        // App.newshell and the user's goddess label are updated from the start
                        // reply.
                        App.newshell = model.getData().getRoom_show_newshell();
                        UserInfoManager.INSTANCE.getUserInfo().setIsgoddesslabel(model.getData().getIsgoddesslabel());
                        LiveModel liveModel = new LiveModel();
                        liveModel.setTitle(strTitle);
                        liveModel.setAdmireCount(0);
                        liveModel.setCover(avatar);
                        liveModel.setAvRoomId(avRoomId);
                        liveModel.setChatRoomId(avRoomId);
                        liveModel.setWatchCount(0L);
                        // Integer.parseInt throws NumberFormatException if the stored level is not
                        // numeric.
                        liveModel.setLevel(Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getLevel()));
                        liveModel.setShow(false);
                        liveModel.setRoom_password(App.secretPsd);
                        liveModel.setAccumulatePoints(model.getData().getAccumulate_points());
                        liveModel.setPre("0");
                        liveModel.setRmorder(model.getData().getRmorder());
                        liveModel.setGoddessModel(model.getData().getGoddessModel());
                        liveModel.setLuckcoin(model.getData().getLuckcoin());

                        liveModel.setInvitestatus(model.getData().isInvitestatus());
                        liveModel.setInvitecount(model.getData().getInvitecount());
                        liveModel.setSteamurl(model.getData().getSteamurl());
                        liveModel.setStar(model.getData().getStar());

                        LiveModel.HostBean host = new LiveModel.HostBean();
                        host.setUsername(UserInfoManager.INSTANCE.getUserName());
                        host.setUid(UserInfoManager.INSTANCE.getUserIdtoString());
                        host.setAvatar(UserInfoManager.INSTANCE.getUserInfo().getAvatar());
                        liveModel.setHost(host);
                        if (listener != null) {
                            // The reminder data is passed only when remind equals 1, otherwise
                            // null. The panel is hidden only when a listener took the model.
                            listener.startLiveNotice(liveModel, model.getData().getRemind() == 1 ? model.getData().getReminddata() : null);
                            startPanel.setVisibility(View.GONE);
                        }
                        // The push address is requested only after a successful start, and it
                        // arrives through the push-URL observer.
                        viewModel.getMypushurl();
                    } else {
                        showTips(model.getMessage());
                    }
                }
            }
        });
        ((LiveRoomViewModel)viewModel).getErrorInfoLiveData().observe(LiverWatchFragment.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String info) {
                // Every error closes the loading dialog opened by Start before showing the
                // message.
                LoadingDialog.getInstance().cancelLoadingDialog();
                showTips(info);
            }
        });
        ((LiveRoomViewModel)viewModel).getShareLiveData().observe(LiverWatchFragment.this, new Observer<LiveRoomViewModel.ShareLiveModel>() {
            @Override
            public void onChanged(@Nullable LiveRoomViewModel.ShareLiveModel model) {
                // Types 1 to 4 are the codes the share buttons sent. Types 3 and 4 use the
                // user-name title as summary instead of the app name, and they set no media.
                if (model.getModel().code == 200) {
                    if (model.getType() == 1) {
                        share(Platform.QQ);
                    } else if (model.getType() == 2) {
                        share(Platform.QZONE);
                    } else if (model.getType() == 3) {
                        UShareEntity entity = new UShareEntity(Platform.Wechat);
                        entity.setSummary(shareTitle);
                        entity.setTitle(shareContent);
                        entity.setText(shareAvatar);
                        entity.setLinkUrl(shareUrl);
                        UShare.share(getActivity(), entity, shareListener);
                    } else if (model.getType() == 4) {
                        UShareEntity entity = new UShareEntity(Platform.Wechat_Circle);
                        entity.setSummary(shareTitle);
                        entity.setTitle(shareContent);
                        entity.setText(shareAvatar);
                        entity.setLinkUrl(shareUrl);
                        UShare.share(getActivity(), entity, shareListener);
                    }
                }
            }
        });
        ((LiveRoomViewModel)viewModel).getAnnounceLiveData().observe(LiverWatchFragment.this, new Observer<CommonListResult<String>>() {
            @Override
            public void onChanged(@Nullable CommonListResult<String> result) {
                // Only the first announcement is kept, and only when the list is non-empty and the
                // code is 200.
                List<String> data = result.data;
                if (data != null && data.size() != 0 && result.code == 200) {
                    anchorannounceStr = result.data.get(0);
                    fragmentHandler.obtainMessage(ANNOUNCECODE).sendToTarget();
                }
            }
        });
    }

    private void loadLocation() {
        gpsTracker = new GpsTracker(getContext());
        // The result is posted right after the tracker is created, so doHandler reads whatever
        // address and coordinates the tracker holds at that moment.
        fragmentHandler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the current cover stays.
        if (resultCode == Activity.RESULT_OK) {
            String path = null;
            switch (requestCode)

            {
                case 262:
                    //拍照后，调用裁剪界面
                    distUri = obtain.getCameraUri(getContext());
                    // distUri is fixed before the camera opens, so the crop and the later 264
                    // result use the same location.
                    obtain.openCamera(this.getActivity(), distUri);
                    // Crops to 800 x 800, and the result comes back as request 264.
                    obtain.startCrop(this, distUri, 264, 800, 800);
                    break;
                case 263:
                    //从图库选择后，调用裁剪界面
                    if (data != null) {
                        // The album result is the crop input. distUri becomes the crop output that
                        // case 264 reads.
                        distUri = obtain.createCropUri();
                        obtain.startCrop(this, data.getData(), distUri, 264, 800, 800);
                    }
                    break;
                case 264:
                    //裁剪后显示图片
                    path = obtain.getFilePath(getActivity(), distUri);

                    File file = new File(path);
                    // If the crop produced no file, nothing is shown or uploaded.
                    if (!file.exists()) {
                        return;
                    }
                    GlideHelper.loadImage(addPic, distUri.getPath());
                    // The cropped cover is uploaded; message 262 takes its address as the avatar
                    // that the live starts with.
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", uid);
                    // The upload is authorised with the user's id and token, and the id is also
                    // sent as a form field. The image is sent as the multipart field named file.
                    new OkHttpManager().uploadMultipart(EnvironmentConfig.HOST_URL + "/q100/uploadimg", "file", path, params, uid, token, new HttpBusinessCallback() {
                        @Override
                        public void onSuccess(String response) {
                            fragmentHandler.obtainMessage(262, response).sendToTarget();
                        }

                        @Override
                        public void onFailure(Map<String, Object> map) {
                            // The live keeps the avatar it had as its cover.
                        }
                    });
                    break;

            }
        }
    }

    /**
     * Both states need a context. Without one the button is left unchanged, so confirm keeps its
     * previous enabled state.
     */
    public void setTvConfirmColor(boolean enable){
        if (enable && getContext() != null){
            tvConfirm.setBackgroundResource(R.drawable.selector_home_determine);
            tvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvConfirm.setEnabled(true);
        }
        if (!enable && getContext() != null){
            tvConfirm.setBackgroundResource(R.drawable.shape_round_15ff_8radius);
            tvConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tvConfirm.setEnabled(false);
        }
    }

    public void startLivePrepare(String avRoomId) {
        // The room id is kept for the Start click. The loading dialog is closed here once the id
        // arrives.
        this.avRoomId = avRoomId;
        LoadingDialog.getInstance().cancelLoadingDialog();
    }

    private void showTips(String info) {
        // Shows the message with confirm and cancel buttons. Confirm leaves through the listener's
        // back action; cancel does nothing here.
        if (startLiveDialog != null) {
            startLiveDialog.CommDialog(getActivity(),"开播提示",info,true, R.color.color_ff7800,"确认","取消", new CommDialog.Callback() {
                @Override
                public void onOK() {
                    if (listener != null){
                        listener.onBtnBack();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }
}
