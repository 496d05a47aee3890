/*
 * Checks that resource ids committed in library R classes resolve in the resources Robolectric
 * loads. It inflates a layout by id, finds its views by id, and maps ids back to their entry
 * names.
 */
package com.calrovel.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resource apk made by aapt loads, and the committed R files keep their numeric ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void committedIdsResolveToTheirResources() {
        Application app = RuntimeEnvironment.getApplication();
        View root = LayoutInflater.from(app).inflate(com.quararen.switchenv.R.layout.env_switch_dialog, null);
        Button beta = root.findViewById(com.quararen.switchenv.R.id.beta_btn);
        assertNotNull(beta);
        assertNotNull(root.findViewById(com.quararen.switchenv.R.id.release_btn));
        // getResourceEntryName maps an id back to its name. A shifted id would therefore name a
        // different resource and fail here, even if inflation had succeeded.
        assertEquals("env_switch_dialog", app.getResources().getResourceEntryName(com.quararen.switchenv.R.layout.env_switch_dialog));
        assertEquals("ushare_share_fail", app.getResources().getResourceEntryName(com.quararen.share.R.string.ushare_share_fail));
        assertEquals("umeng_socialize_wechat", app.getResources().getResourceEntryName(com.quararen.share.R.drawable.umeng_socialize_wechat));
    }
}
