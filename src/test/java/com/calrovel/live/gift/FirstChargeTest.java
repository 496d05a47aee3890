package com.calrovel.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.outroom.menu.FirstChargeObserver;
import com.calrovel.live.outroom.menu.SwitchObserver;
import com.calrovel.live.outroom.viewmodel.TabMenuViewModel;
import com.calrovel.live.room.dialog.FirstChargeDialog;
import com.calrovel.live.room.dialog.FirstChargePayWebDialog;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.WebUrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Backend;
import server.State;

/** The first-charge offer: its switch and the user's charge state, the offer, and the pay page. */
@RunWith(RobolectricTestRunner.class)
public class FirstChargeTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = GiftRoomHost.startBackend();
        backend.state.switches.put("hotTopLock", true);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void loadGate() throws Exception {
        ConstantCacha.isXBCharge = false;
        ConstantCacha.isReCharge = true;
        TabMenuViewModel menu = new TabMenuViewModel(RuntimeEnvironment.getApplication());
        menu.getRechargeLiveData().observeForever(FirstChargeObserver.INSTANCE);
        menu.getRechargeSwitchLiveData().observeForever(SwitchObserver.INSTANCE);
        menu.loadRechargeSwitch();
        menu.loadRecharge();
        Backends.waitUntil(() -> ConstantCacha.isXBCharge && !ConstantCacha.isReCharge);
    }

    @Test
    public void theOfferLeadsToAPayPageThatStaysUnpaidSoTheOfferStays() throws Exception {
        State.User user = GiftRoomHost.signIn(backend, "13800000002", "阿明", 0);
        loadGate();

        // the room shows the offer, and buying opens the pay page in its place (ViewerLiveFragment)
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FirstChargeDialog offer = new FirstChargeDialog();
        FirstChargePayWebDialog pay = new FirstChargePayWebDialog();
        offer.show(room.getSupportFragmentManager());
        offer.setOnClickBuyListener(() -> {
            WebTransportModel page = new WebTransportModel();
            page.url = WebUrlConfig.INSTANCE.getAppPayToast();
            pay.setWebModel(page);
            pay.show(room.getSupportFragmentManager());
            offer.dismiss();
        });
        Backends.waitUntil(() -> offer.getView() != null);
        offer.getView().findViewById(R.id.btnBuy).performClick();
        Backends.waitUntil(() -> pay.mWebView != null && !offer.isAdded());

        Uri loaded = Uri.parse(shadowOf(pay.mWebView).getLastLoadedUrl());
        assertEquals("/web/func/appPayToast", loaded.getPath());
        String shown;
        try (InputStream in = new URL(backend.origin() + loaded.getPath() + "?" + loaded.getEncodedQuery()).openStream()) {
            shown = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(shown.contains("未支付"));

        // closing the page pays nothing: the user is still one who has not charged
        pay.dismiss();
        loadGate();
        assertFalse(ConstantCacha.isReCharge);
        assertEquals(0, user.coins);
    }
}
