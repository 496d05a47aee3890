/*
 * Opens the photo page with a one-item list whose thumbnail points at an image the backend serves,
 * passed as the parcelable list extra "userinfo". The test waits until the image loader has
 * fetched the image and set a bitmap in the picture view. The bitmap's width of 32 shows the
 * served image itself was decoded, and the original-image button must not be visible.
 */
package com.calrovel.live.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.calrovel.live.Backends;
import com.calrovel.live.R;
import com.calrovel.live.model.ImgWatchWrap;
import com.galmeto.imglist.PhotoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.Backend;

/** A user's avatar opened full screen, as the homepage's avatar opens it: loaded from the server through the image loader. */
@RunWith(RobolectricTestRunner.class)
public class PhotoListTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backends.startAndPointApp();
    }

    @After
    public void tearDown() throws InterruptedException {
        Backends.stop(backend);
    }

    @Test
    public void avatarIsLoadedIntoThePhotoPage() throws Exception {
        ImgWatchWrap avatar = new ImgWatchWrap();
        // Only the thumbnail is set; the URL is under the backend's origin so the fetch shows up
        // in served.
        avatar.setThumbnail(backend.origin() + "/static/boot.png");
        ArrayList<ImgWatchWrap> photos = new ArrayList<>();
        photos.add(avatar);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("userinfo", photos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoListActivity.class).putExtras(extras);
        PhotoListActivity activity = Robolectric.buildActivity(PhotoListActivity.class, intent).setup().get();

        // Both must hold: the request reached the server, and the view holds a bitmap drawable,
        // not a drawable of another kind.
        Backends.waitUntil(() -> backend.served.contains("static/boot.png")
                && ((ImageView) activity.findViewById(R.id.picture_view)).getDrawable() instanceof BitmapDrawable);
        // The asserted width is that of the image the backend serves at this path.
        assertEquals(32, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.picture_view)).getDrawable()).getBitmap().getWidth());
        assertTrue(activity.findViewById(R.id.btSeeBigImg).getVisibility() != android.view.View.VISIBLE);
    }
}
