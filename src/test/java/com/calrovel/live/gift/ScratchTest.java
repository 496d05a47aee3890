package com.calrovel.live.gift;

import android.graphics.Typeface;
import com.airbnb.lottie.LottieAnimationView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void font() {
        try {
            Typeface t = Typeface.createFromAsset(RuntimeEnvironment.getApplication().getAssets(), "DINCond-Bold.otf");
            System.out.println("FONT OK " + t);
        } catch (Throwable e) { System.out.println("FONT FAIL " + e); }
    }
    @Test
    public void lottie() throws Exception {
        LottieAnimationView v = new LottieAnimationView(RuntimeEnvironment.getApplication());
        v.setAnimation("json/pick.json");
        v.playAnimation();
        for (int i = 0; i < 50; i++) { Thread.sleep(20); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); }
        System.out.println("LOTTIE OK");
    }
}
