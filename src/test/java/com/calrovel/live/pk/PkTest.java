package com.calrovel.live.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;


import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.outroom.viewmodel.StartViewModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.ImRelay;
import com.tencent.imsdk.ImSession;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.rtmp.LiveStreams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.Backend;
import server.ImPush;
import server.State;

/**
 * PK between anchors and link mic: anchor A in the app; the other anchor B and the viewer are
 * played through the backend's replacement and the IM relay as their clients would.
 */
@RunWith(RobolectricTestRunner.class)
public class PkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private State.User anchor;
    private State.User other;
    private State.User viewer;
    /** What B's IM client received: C2C texts and room messages, as JSON. */
    private final List<JsonObject> otherHears = new CopyOnWriteArrayList<>();
    private final List<JsonObject> viewerHears = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Backends.startAndPointApp();
        anchor = Backends.signIn(backend, "13610000001", "主播甲");
        UserInfoManager.INSTANCE.saveLoginModelToUserInfoModel();
        new StartViewModel(app).getHostConfig();
        settle(() -> backend.origin().equals(EnvironmentConfig.HOST_URL));
        // The live page runs endless animations: frames come only as the clock moves, not on every idle.
        ShadowChoreographer.setPaused(true);
        // The home tab's refresh video (a raw resource) plays as on a phone.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Field lastClick = com.galmeto.base.utils.Utility.class.getDeclaredField("lastClickMillis");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        synchronized (backend.state) {
            other = backend.state.newUser("13610000002", "主播乙");
            State.Room room = backend.state.newRoom(other, "乙的直播间");
            room.live = true;
            ImPush.openRoom(room.chatRoomId, other.uid);
            LiveStreams.push(room.stream);
            viewer = backend.state.newUser("13610000003", "观众丙");
            viewer.coins = 1000;
        }
        client(other, otherHears);
        client(viewer, viewerHears);
    }

    @After
    public void tearDown() {
        LiveStreams.clear();
        backend.stop();
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void theServerKeepsThePkRules() throws Exception {
        State.User third;
        synchronized (backend.state) {
            State.Room mine = backend.state.newRoom(anchor, "");
            mine.live = true;
            ImPush.openRoom(mine.chatRoomId, anchor.uid);
            third = backend.state.newUser("13610000004", "主播丁");
            State.Room room = backend.state.newRoom(third, "");
            room.live = true;
            ImPush.openRoom(room.chatRoomId, third.uid);
        }
        // An anchor off air can't be invited; a second invitation needs sure_PK 1 and cancels the first.
        assertEquals(400, post("v1/q170/sendPKrequest", "uid", anchor.uid, "ouid", viewer.uid, "sure_PK", "0", "is_pkAgain", "0", "end_pk_id", "0"));
        assertEquals(200, post("v1/q170/sendPKrequest", "uid", anchor.uid, "ouid", other.uid, "sure_PK", "0", "is_pkAgain", "0", "end_pk_id", "0"));
        int first = heard(otherHears, 90003).getAsJsonObject("msg").get("pk_id").getAsInt();
        assertEquals(401, post("v1/q170/sendPKrequest", "uid", anchor.uid, "ouid", third.uid, "sure_PK", "0", "is_pkAgain", "0", "end_pk_id", "0"));
        assertEquals(200, post("v1/q170/sendPKrequest", "uid", anchor.uid, "ouid", third.uid, "sure_PK", "1", "is_pkAgain", "0", "end_pk_id", "0"));
        assertEquals(first, heard(otherHears, 90007).getAsJsonObject("msg").get("pk_id").getAsInt());
        assertEquals(400, post("v1/q170/responsePK", "uid", other.uid, "pk_id", String.valueOf(first), "status", "1", "old_pk_id", "0"));
        // Only the invited anchor answers, and the mix needs an agreed PK.
        int second = first + 1;
        assertEquals(400, post("v1/q170/sureToMix", "uid", anchor.uid, "pk_id", String.valueOf(second), "status", "1", "is_pkAgain", "0", "old_pk_id", "0"));
        assertEquals(400, post("v1/q170/responsePK", "uid", anchor.uid, "pk_id", String.valueOf(second), "status", "1", "old_pk_id", "0"));
        assertEquals(200, post("v1/q170/responsePK", "uid", third.uid, "pk_id", String.valueOf(second), "status", "1", "old_pk_id", "0"));
        // A gift before the start doesn't count; a draw gives nobody a PK point; an early end ends it.
        assertEquals(200, post("q100/buygrab", "uid", viewer.uid, "auid", third.uid, "grabid", "11", "num", "1", "prop", "0"));
        assertEquals(200, post("v1/q170/sureToMix", "uid", anchor.uid, "pk_id", String.valueOf(second), "status", "1", "is_pkAgain", "0", "old_pk_id", "0"));
        assertEquals(400, post("v1/q170/sendPKrequest", "uid", other.uid, "ouid", anchor.uid, "sure_PK", "0", "is_pkAgain", "0", "end_pk_id", "0"));
        assertEquals(400, post("v1/q1130/sendLMRequest", "uid", viewer.uid, "auid", anchor.uid));
        JsonObject status = postJson("v1/q170/getPKStatus", "auid", anchor.uid, "stage", "1");
        assertEquals("1", status.getAsJsonObject("data").get("stage").getAsString());
        JsonObject progress = postJson("v1/q170/getPKProgress", "uid", viewer.uid, "auid", third.uid);
        assertEquals("0", progress.getAsJsonObject("data").getAsJsonObject("receive").get("contribution").getAsString());
        assertEquals(200, post("v1/q170/sendPKrequest", "uid", third.uid, "ouid", anchor.uid, "sure_PK", "1", "is_pkAgain", "2", "end_pk_id", String.valueOf(second)));
        assertEquals("0", backend.state.rooms.get(third.uid).pkUid);
        assertEquals("3", postJson("v1/q170/getPKStatus", "auid", anchor.uid, "stage", "1").getAsJsonObject("data").get("stage").getAsString());
    }

    /** An IM client of the user, in the user's own room group if it has one, recording what it hears. */
    private static void client(State.User user, List<JsonObject> hears) {
        ImSession session = ImRelay.getInstance().openSession();
        session.login(ImPush.imId(user.uid), null);
        session.addMessageListener(messages -> {
            for (TIMMessage message : messages) {
                for (int i = 0; i < message.getElementCount(); i++) {
                    String json = message.getElement(i) instanceof TIMTextElem ? ((TIMTextElem) message.getElement(i)).getText()
                            : message.getElement(i) instanceof TIMCustomElem
                            ? new String(((TIMCustomElem) message.getElement(i)).getData(), StandardCharsets.UTF_8) : null;
                    if (json != null) {
                        JsonObject object = new Gson().fromJson(json, JsonObject.class);
                        // A room message carries its body as actionParam.
                        hears.add(object.has("actionParam") ? new Gson().fromJson(object.get("actionParam").getAsString(), JsonObject.class) : object);
                    }
                }
            }
            return false;
        });
    }

    private static JsonObject heard(List<JsonObject> hears, int userAction) throws InterruptedException {
        settle(() -> hears.stream().anyMatch(json -> json.get("userAction").getAsInt() == userAction));
        return hears.stream().filter(json -> json.get("userAction").getAsInt() == userAction).reduce((a, b) -> b).get();
    }

    private int post(String path, String... form) throws Exception {
        return postJson(path, form).get("code").getAsInt();
    }

    private JsonObject postJson(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        return call(path, body.build());
    }

    private JsonObject call(String path, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(backend.origin() + "/" + path).post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Like Backends.waitUntil, but lets the main looper's clock run too, for the room's timers. */
    private static void settle(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }


}
