/*
 * Checks that the first-charge offer stays in place when its pay page is closed unpaid. loadGate
 * runs the tab menu view model's two loads with the app's real observers. The observers write the
 * static ConstantCacha flags, and the test waits until both flags hold the backend's answer. The
 * test opens the offer from the room and buys, which swaps the offer for the pay web dialog. It
 * reads the page the dialog loaded back from the backend, then reruns the gate to see that the
 * flags and the zero balance are unchanged.
 */
package com.calrovel.live.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.outroom.menu.FirstChargeObserver;
import com.calrovel.live.outroom.menu.SwitchObserver;
import com.calrovel.live.outroom.viewmodel.TabMenuViewModel;
import com.calrovel.live.room.dialog.FirstChargeDialog;
import com.calrovel.live.room.dialog.FirstChargePayWebDialog;
import com.galmeto.base.env.ConstantCacha;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        backend = GiftRoom.start();
        // The backend's hotTopLock switch is set to true before each test.
        backend.state.switches.put("hotTopLock", true);
    }

    @After
    public void stopBackend() throws InterruptedException {
        GiftRoom.stop(backend);
    }

    private void loadGate() throws Exception {
        // Both flags are first set opposite to the awaited values, so the wait below passes only
        // after both observers have written what the backend answered.
        ConstantCacha.isXBCharge = false;
        ConstantCacha.isReCharge = true;
        TabMenuViewModel menu = new TabMenuViewModel(RuntimeEnvironment.getApplication());
        menu.getRechargeLiveData().observeForever(FirstChargeObserver.INSTANCE);
        menu.getRechargeSwitchLiveData().observeForever(SwitchObserver.INSTANCE);
        menu.loadRechargeSwitch();
        menu.loadRecharge();
        // The flags are static, so this gate also decides the state that every later room in the
        // test sees.
        Backends.waitFor(() -> ConstantCacha.isXBCharge && !ConstantCacha.isReCharge);
    }

    @Test
    public void theOfferLeadsToAPayPageThatStaysUnpaidSoTheOfferStays() throws Exception {
        State.User user = GiftRoom.signIn(backend, "13800000002", "阿明", 0);
        loadGate();

        // the room's first-charge button shows the offer, and buying opens the pay page in its place
        Fragment room = GiftRoom.open(backend, GiftRoom.live(backend, backend.state.newUser("13800000001", "小雪")));
        GiftRoom.view(room, R.id.btnFirstCharge).performClick();
        Backends.waitFor(() -> shown(room.getChildFragmentManager(), FirstChargeDialog.class) != null);
        FirstChargeDialog offer = shown(room.getChildFragmentManager(), FirstChargeDialog.class);
        Backends.waitFor(() -> offer.getView() != null);
        offer.getView().findViewById(R.id.btnBuy).performClick();
        // The offer is in the room's child fragment manager, but the pay page opens in the
        // parent's; the wait also requires the offer to be removed.
        Backends.waitFor(() -> shown(room.getParentFragmentManager(), FirstChargePayWebDialog.class) != null && !offer.isAdded());
        FirstChargePayWebDialog pay = shown(room.getParentFragmentManager(), FirstChargePayWebDialog.class);
        Backends.waitFor(() -> pay.mWebView != null);

        Uri loaded = Uri.parse(shadowOf(pay.mWebView).getLastLoadedUrl());
        assertEquals("/web/func/appPayToast", loaded.getPath());
        String shown;
        // The query is kept encoded when the page is fetched again, so the backend receives the
        // same parameters the web view was given.
        try (InputStream in = new URL(backend.origin() + loaded.getPath() + "?" + loaded.getEncodedQuery()).openStream()) {
            shown = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(shown.contains("未支付"));

        // closing the page pays nothing: the user is still one who has not charged
        pay.dismiss();
        // The gate resets the flags and reloads them, so this rechecks the backend's current state
        // instead of reading leftover values.
        loadGate();
        assertFalse(ConstantCacha.isReCharge);
        assertEquals(0, user.coins);
    }

    /**
     * Returns the first fragment of the type, or null, so it can be polled inside waitFor.
     */
    private static <T> T shown(FragmentManager dialogs, Class<T> type) {
        return dialogs.getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }
}
