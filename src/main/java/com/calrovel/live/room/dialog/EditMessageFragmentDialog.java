/*
 * Input bar dialog that the room fills through setData before each show. send checks the text,
 * mute state, room and user, then either starts a danmaku purchase through LiveRoomViewModel or
 * sends a chat line through ImEngine. A purchase ends in one of two LiveData:
 * getBuyDanmakuLiveData on success, which sends the danmaku, or getShowToastLiveData on failure.
 * Until then, pendingDanmaku and the disabled send button stop a second purchase from starting.
 * Results and errors reach the room only through OnEditContentListern, so without a listener the
 * sender sees nothing.
 */
package com.calrovel.live.room.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.UsepropConfigModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.imengine.ImEngine;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * Bottom input bar of the live room. It sends a chat line to the room, a whisper (seen only by the
 * sender and the target) or a mention when opened from a user card, and, with the danmaku switch
 * on, a paid danmaku (bought first, then sent to the room). What was sent is handed back through
 * {@link OnEditContentListern} so the sender sees it at once.
 */
public class EditMessageFragmentDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Compared with target.getType(). Only whisper makes a private line and only someone adds the
     * name as a mention, though showTarget labels every non-whisper target with @.
     */
    private static final String TYPE_WHISPER = "whisper";
    private static final String TYPE_MENTION = "someone";
    /**
     * Prop field of a danmaku purchase.
     */
    private static final String FIELD_BARRAGE = "barrage";

    private TextView tvTarget;
    private TextView tvDanmakuSwitch;
    private EditText etMessage;
    private TextView tvSend;

    private LiveModel liveModel;
    /**
     * Set from setData; when true, send refuses every line and every danmaku before anything goes
     * out.
     */
    private boolean noWords;
    private UinfoModel target;
    private NewEnterModel enterModel;
    private RoomInfoModel roomInfoModel;
    /**
     * Starts false in each new instance and flips with the switch. It is kept across shows of the
     * same instance, because init does not reset it.
     */
    private boolean danmakuMode;
    /**
     * Text of the danmaku being bought; null when no purchase is running.
     */
    private String pendingDanmaku;

    private LiveRoomViewModel viewModel;
    private OnEditContentListern listener;

    /**
     * Room, mute state and the user to whisper to or mention (null for an ordinary line), given
     * each time before the dialog shows.
     */
    public void setData(LiveModel liveModel, boolean isNoWords, UinfoModel atSomeone, NewEnterModel enterModel,
                        RoomInfoModel roomInfoModel) {
        this.liveModel = liveModel;
        this.noWords = isNoWords;
        this.target = atSomeone;
        this.enterModel = enterModel;
        this.roomInfoModel = roomInfoModel;
        // etMessage is null until init has run, so before the first show only the fields are
        // stored and init shows the target later.
        if (etMessage != null) {
            showTarget();
        }
    }

    public void setOnEditContentListern(OnEditContentListern listener) {
        this.listener = listener;
    }

    /**
     * Forgets the whisper or mention target, e.g. when the room changes.
     */
    public void reSetWhisper() {
        target = null;
        if (etMessage != null) {
            showTarget();
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_edit_message;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // Scoped to this dialog and built with its arguments, so the view model and its LiveData
        // belong to this dialog, not to the room.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments()))
                .get(LiveRoomViewModel.class);
        viewModel.getBuyDanmakuLiveData().observe(this, new Observer<LiveRoomViewModel.BuyDanmaku>() {
            @Override
            public void onChanged(LiveRoomViewModel.BuyDanmaku result) {
                // Only purchases of the barrage field are handled, so results for other props on
                // the same LiveData are ignored.
                if (result != null && FIELD_BARRAGE.equals(result.getField())) {
                    onDanmakuBought(result.getModel());
                }
            }
        });
        viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // a failed purchase reports here
                pendingDanmaku = null;
                if (tvSend != null) {
                    tvSend.setEnabled(true);
                }
                toast(message);
            }
        });
    }

    @Override
    public void init() {
        View view = getView();
        // From here on etMessage is non-null, which is what the null checks in setData and
        // reSetWhisper wait for.
        tvTarget = view.findViewById(R.id.tvEditTarget);
        tvDanmakuSwitch = view.findViewById(R.id.tvDanmakuSwitch);
        etMessage = view.findViewById(R.id.etEditMessage);
        tvSend = view.findViewById(R.id.tvEditSend);
        tvDanmakuSwitch.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's send action and a hardware Enter press. Only
                // ACTION_DOWN counts, so one press sends once and not again on key up.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    send();
                    return true;
                }
                return false;
            }
        });
        // A purchase left over from an earlier show is forgotten, so it cannot block the send
        // button.
        pendingDanmaku = null;
        showDanmakuMode();
        showTarget();
        etMessage.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Keeps the keyboard open when the dialog shows and resizes the window so the bar sits
            // above the keyboard.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Hidden before super.onDismiss, while etMessage still holds a window token.
        hideKeyboard();
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvEditSend) {
            send();
        } else if (id == R.id.tvDanmakuSwitch) {
            // Toggling changes only the hint and colour; text already typed is kept and goes out
            // in the new mode.
            danmakuMode = !danmakuMode;
            showDanmakuMode();
        }
    }

    private void showDanmakuMode() {
        tvDanmakuSwitch.setSelected(danmakuMode);
        tvDanmakuSwitch.setTextColor(danmakuMode ? 0xFFFF7800 : 0xFF999999);
        if (danmakuMode) {
            // With App.barrageCoin 10 the hint reads 发送弹幕 10金币/条; an empty price leaves only 发送弹幕
            // followed by a trailing space.
            String price = TextUtils.isEmpty(App.barrageCoin) ? "" : App.barrageCoin + "金币/条";
            etMessage.setHint("发送弹幕 " + price);
        } else {
            etMessage.setHint("说点什么吧...");
        }
    }

    private void showTarget() {
        // A target without a nickname is hidden here, but sendChat still uses it for the whisper
        // id.
        if (target == null || TextUtils.isEmpty(target.getNickname())) {
            tvTarget.setVisibility(View.GONE);
            return;
        }
        tvTarget.setVisibility(View.VISIBLE);
        if (TYPE_WHISPER.equals(target.getType())) {
            tvTarget.setText("悄悄对 " + target.getNickname() + " 说:");
        } else {
            tvTarget.setText("@" + target.getNickname());
        }
    }

    private void send() {
        String text = etMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            toast("请输入内容");
            return;
        }
        // Checked after the empty test, so an empty line always gets the content prompt first,
        // even when the user is muted.
        if (noWords) {
            toast("您已被禁言，暂时不能发言");
            return;
        }
        // No room or no logged-in user ends silently, with no toast.
        if (liveModel == null || UserInfoManager.INSTANCE.getUserInfo() == null) {
            return;
        }
        if (danmakuMode) {
            // A purchase is already running, so the tap is ignored until its result or a toast
            // arrives.
            if (pendingDanmaku != null) {
                return;
            }
            pendingDanmaku = text;
            tvSend.setEnabled(false);
            // The danmaku is not sent yet: only the purchase goes out, and onDanmakuBought sends
            // the text once the view model reports success.
            viewModel.buyDanmaku(liveModel.getHost().getUid(), FIELD_BARRAGE, text);
            return;
        }
        sendChat(text);
    }

    private void sendChat(final String text) {
        // Example: for type whisper with showId 88, whisperCmd is 1, whisperToId 88, sendToName
        // the nickname and atString empty. For type someone, whisperCmd is 0, the ids are empty
        // and atString is the nickname. With no target, everything is empty and whisperCmd is 0.
        final boolean whisper = target != null && TYPE_WHISPER.equals(target.getType());
        final String whisperCmd = whisper ? "1" : "0";
        final String whisperToId = whisper ? targetId() : "";
        final String sendToName = whisper ? target.getNickname() : "";
        final String atString = target != null && TYPE_MENTION.equals(target.getType()) && target.getNickname() != null
                ? target.getNickname() : "";
        // The listener is captured now, because the dialog is dismissed before the IM callback
        // runs.
        final OnEditContentListern callback = listener;
        // Built before sending, so the sender's copy matches what was sent even if fields change
        // afterwards.
        final ChatLineModel line = buildChatLine(text, whisperCmd, whisperToId, sendToName, atString);
        ImEngine.getInstance().sendMessage(liveModel.getChatRoomId(), text, whisperCmd, whisperToId, sendToName,
                atString, enterModel, roomInfoModel, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (callback != null) {
                            callback.showEditToast("发送失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        if (callback != null) {
                            callback.buildMyMsg(line, "");
                        }
                    }
                });
        // The input is cleared and the dialog dismissed at once, without waiting for the IM
        // result; a failure arrives only as the listener's toast.
        etMessage.setText("");
        dismissAllowingStateLoss();
    }

    private String targetId() {
        // showId is preferred over uid; if both are missing, an empty id is sent.
        if (!TextUtils.isEmpty(target.getShowId())) {
            return target.getShowId();
        }
        return target.getUid() == null ? "" : target.getUid();
    }

    /**
     * The sender's own copy of a chat message (260), with the same content the room receives.
     */
    private ChatLineModel buildChatLine(String text, String whisperCmd, String whisperToId, String sendToName,
                                        String atString) {
        // send checked that the user is non-null just before, on the same thread, so this read
        // finds a user.
        UserInfoModel user = UserInfoManager.INSTANCE.getUserInfo();
        ChatLineModel line = new ChatLineModel();
        line.userAction = 260;
        line.userId = user.getUid();
        line.nickName = user.getNickname();
        line.headPic = user.getAvatar();
        line.level = user.getLevel();
        line.vipLevel = user.getVip_level();
        line.normal_Msg = text;
        line.isnewviplabel = user.getIsnewviplabel();
        line.isgoddesslabel = user.getIsgoddesslabel();
        line.goodnum_type = user.getGoodnum_type();
        // Unlike setEnterRoomMedel, fans data is copied whenever enterModel has it, not only for
        // true fans, and goodnum_type stays the user's own.
        line.isPotential = App.isPotential ? 1 : 0;
        if (enterModel != null) {
            line.newLabel = enterModel.getNewLabel();
            if (enterModel.getFans() != null) {
                line.fans_level = enterModel.getFans().getFans_level();
                line.fans_name = enterModel.getFans().getFans_Name();
                line.speak_type = enterModel.getFans().getSpeak_type();
            }
        }
        if (roomInfoModel != null) {
            line.topPK = roomInfoModel.getTopPK();
            line.topPK_user = roomInfoModel.getTopPK_user();
        }
        // A null level becomes "0" in msg, while line.level above keeps the null.
        String level = user.getLevel() == null ? "0" : user.getLevel();
        line.msg = JsonUtil.getInstance().toJson(new MsgModel(level, user.getVip_level(), text, whisperCmd,
                whisperToId, sendToName, atString));
        return line;
    }

    private void onDanmakuBought(UsepropConfigModel model) {
        // Taken and cleared first, so a second result for the same purchase finds null and sends
        // nothing.
        String text = pendingDanmaku;
        pendingDanmaku = null;
        if (tvSend != null) {
            tvSend.setEnabled(true);
        }
        UserInfoModel user = UserInfoManager.INSTANCE.getUserInfo();
        if (text == null || liveModel == null || user == null) {
            return;
        }
        // The coin balance the server reports after the purchase replaces the local one; an empty
        // value keeps the old balance.
        if (model != null && !TextUtils.isEmpty(model.remainCoins)) {
            user.setCoin(model.remainCoins);
        }
        DanmakuEntity entity = new DanmakuEntity().Danmaku(user, text, 0, 0);
        // Sent to the room with no callback, so a failed IM send is not reported, and the sender's
        // copy is shown through buildDanmaku either way.
        ImEngine.getInstance().sendDanmu(liveModel.getChatRoomId(), JsonUtil.getInstance().toJson(entity), null);
        if (listener != null) {
            listener.buildDanmaku(entity);
        }
        if (etMessage != null) {
            etMessage.setText("");
        }
        // Uses dismissAllowingStateLoss because the result may arrive after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    private void hideKeyboard() {
        if (etMessage == null || getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etMessage.getWindowToken(), 0);
        }
    }

    private void toast(String message) {
        // Empty messages are dropped, and without a listener nothing is shown.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (listener != null) {
            listener.showEditToast(message);
        }
    }

    /**
     * What the input bar sent, for the room to show to the sender.
     */
    public interface OnEditContentListern {
        /**
         * The sender's own chat line; msgType is passed on to the chat list as is.
         */
        void buildMyMsg(ChatLineModel model, String msgType);

        /**
         * Receives both the validation prompts and the send or purchase errors as ready-made text.
         */
        void showEditToast(String content);

        /**
         * The sender's own danmaku after it was bought and sent.
         */
        void buildDanmaku(DanmakuEntity danmakuEntity);
    }
}
