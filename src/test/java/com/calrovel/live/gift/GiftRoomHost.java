package com.calrovel.live.gift;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.calrovel.live.Backends;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.LiveRoomRightFragment;
import com.calrovel.live.giftAnimation.GiftAnimView;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.room.dialog.GiftFragmentDialog;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.service.StartReposity;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.Gson;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.frame.mvvm.architecture.ReposityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Backend;
import server.State;

/**
 * Test host standing in for the live room around the gift panel (until the room's own screen runs
 * here): it shows GiftFragmentDialog in the room's gift frame with the room's arguments, and does
 * what BaseRoomLiveFragment does for it — the gift lists, backpack, red packet and free gift loaded
 * on entering into the panel and LiveRoomRightFragment, sendGift through LiveRoomViewModel.getBuygrab, the send
 * result back to the panel, 499/502 as the room handles them, afterSendGift into GiftAnimView.
 */
public class GiftRoomHost extends FragmentActivity implements GiftFragmentDialog.OnSendGiftListern,
        LiveRoomRightFragment.OnLiveRoomRightListener {

    static String anchorUid;
    static String anchorName;

    LiveModel liveModel;
    GiftFragmentDialog panel;
    GiftAnimView giftAnimView;
    LiveRoomRightFragment right;
    LiveRoomViewModel viewModel;
    final List<ChatLineModel> chatLines = new ArrayList<>();
    final List<GiftAnimationModel> sentAnimations = new ArrayList<>();

    /**
     * The backend's replacement, with its host config fetched and applied as the app's start does
     * (StartViewModel.getHostConfig), for screens opened here without going through the start.
     */
    static Backend startBackend() throws Exception {
        Backend backend = Backends.startAndPointApp();
        ReposityManager.getInstance().getRepository(StartReposity.class).getHostConfig(EnvironmentConfig.HOST_CONFIG)
                .subscribe(config -> {
                    new AppConfig(config.data);
                    EnvironmentConfig.updateCahceConfig(config.data);
                });
        Backends.waitUntil(() -> backend.origin().equals(EnvironmentConfig.HOST_URL));
        return backend;
    }

    /** Like Backends.waitUntil, but also lets the clock of the main looper run, for animations and timers. */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * A signed-in user with the coins the server holds for them, and the user info the main screen
     * stores after login (its own tests cover that path).
     */
    static State.User signIn(Backend backend, String phone, String nickname, long coins) {
        State.User user = Backends.signIn(backend, phone, nickname);
        user.coins = coins;
        UserInfoModel info = new Gson().fromJson("{\"uid\":" + user.uid + ",\"nickname\":\"" + nickname
                + "\",\"avatar\":\"\",\"level\":\"1\",\"coin\":\"" + coins + "\",\"token\":\"" + user.token + "\"}", UserInfoModel.class);
        UserInfoManager.INSTANCE.updateUserInfo(info);
        return user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        giftAnimView = new GiftAnimView(this);
        root.addView(giftAnimView);
        FrameLayout giftFrame = new FrameLayout(this);
        giftFrame.setId(com.calrovel.live.R.id.giftContentFrame);
        root.addView(giftFrame);
        FrameLayout rightFrame = new FrameLayout(this);
        rightFrame.setId(com.calrovel.live.R.id.contentBannarFrame);
        root.addView(rightFrame);
        setContentView(root);
        right = new LiveRoomRightFragment();
        right.setOnLiveRoomRightListener(this);
        getSupportFragmentManager().beginTransaction().add(com.calrovel.live.R.id.contentBannarFrame, right).commitNow();
        liveModel = new Gson().fromJson("{\"rid\":\"" + anchorUid + "\",\"avRoomId\":\"" + anchorUid + "\",\"chatRoomId\":\""
                + anchorUid + "\",\"room_password\":\"0\",\"host\":{\"uid\":\"" + anchorUid + "\",\"username\":\"" + anchorName
                + "\",\"avatar\":\"\"}}", LiveModel.class);
        viewModel = new ViewModelProvider(this, new ViewModelFactory(getApplication(), null)).get(LiveRoomViewModel.class);
        viewModel.getGetGiftList().observe(this, list -> {
            App.multiLick.clear();
            App.lucklist.clear();
            App.luxuriouslist.clear();
            App.pklist.clear();
            App.multiLick.addAll(list.getData().getMultiLick());
            App.lucklist.addAll(list.getData().getLucklist());
            App.luxuriouslist.addAll(list.getData().getLuxuriouslist());
            App.pklist.addAll(list.getData().getPklist());
        });
        viewModel.getRucksackLiveData().observe(this, model -> {
            App.packbacklists.clear();
            App.packbacklists.addAll(model.data.getProp());
        });
        viewModel.getRedEnvelopeInfoLiveData().observe(this, model -> right.setRedEnvelopeInfo(model.data));
        viewModel.getFreeGrabLiveData().observe(this, model -> {
            if (model.data.isIscangive()) {
                right.setFreeGrabData(model.data, liveModel);
            }
        });
        viewModel.getRedPacketInfo();
        viewModel.getGiftList();
        viewModel.iscanbuyfreegrab();
        viewModel.rucksack();
        viewModel.getBuyGiftLiveData().observe(this, model -> {
            if (model != null && model.getDataBean().code == 200) {
                panel.getBuygrabForResult(model.getDataBean().data);
            }
        });
        viewModel.getSendGiftErrorLiveData().observe(this, code -> {
            if (code == 499) {
                panel.dismiss();
                ToastUtils.show(this, "道具数量不足");
            } else if (code == 502) {
                panel.dissmissLayoutTimeCount2();
            }
        });
        viewModel.getShowToastLiveData().observe(this, message -> ToastUtils.show(this, message));
        giftAnimView.attachToFragment(null, null);
        giftAnimView.setOnGiftAnimNotifyListener(new GiftAnimView.OnGiftAnimNotifyListener() {
            @Override
            public void onChatLine(ChatLineModel chatLineModel) {
                chatLines.add(chatLineModel);
            }

            @Override
            public void onGiftInfo(GiftInfoMsgModel giftInfoMsgModel) {
            }
        });
    }

    /** Opens the panel as the room's gift button does: on the lucky page (0) or the backpack (3). */
    void openPanel(int page) throws InterruptedException {
        Backends.waitUntil(() -> !App.lucklist.isEmpty());
        if (panel == null) {
            panel = new GiftFragmentDialog();
            panel.setOnSendGiftListern(this);
        }
        panel.dismiss();
        panel.setData(liveModel, anchorUid, anchorName, page, new RoomInfoModel());
        if (!panel.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(com.calrovel.live.R.id.giftContentFrame, panel, "gift").commitNow();
        } else {
            panel.setGiftViewVisible(true);
        }
    }

    /** The text of the first gift banner on show, or null. */
    String bannerText() {
        View banner = giftAnimView.findViewById(com.calrovel.live.R.id.tvGiftComboNum);
        if (banner == null || !banner.isShown()) {
            return null;
        }
        return ((TextView) giftAnimView.findViewById(com.calrovel.live.R.id.tvGiftSender)).getText() + " "
                + ((TextView) giftAnimView.findViewById(com.calrovel.live.R.id.tvGiftDesc)).getText() + " "
                + ((TextView) banner).getText();
    }

    @Override
    public void sendGift(String sendUserId, boolean isLiver, GiftModel giftModel, String selceteNum) {
        viewModel.getBuygrab(sendUserId, isLiver, giftModel, selceteNum);
    }

    @Override
    public void afterSendGift(Boolean isLiver, GiftAnimationModel model) {
        sentAnimations.add(model);
        giftAnimView.showGift(model, 1, liveModel.getHost().getUsername(), false);
    }

    @Override
    public void dismissGiftDialog() {
    }

    @Override
    public void afterSendFreeGift(Boolean canBeGrabed, GiftAnimationModel giftAnimation) {
        if (canBeGrabed) {
            right.setFreeGiftVisible(false);
        } else {
            afterSendGift(false, giftAnimation);
        }
    }

    @Override
    public void afterOpenRedEnvelope(String sendName) {
        ChatLineModel line = new ChatLineModel();
        line.userAction = 260;
        line.normal_Msg = "恭喜" + sendName + "获得女神垂青";
        chatLines.add(line);
    }
}
