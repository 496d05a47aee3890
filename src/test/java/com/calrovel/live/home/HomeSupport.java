/*
 * Static helpers shared by the home-screen tests. SignedIn signs a viewer in against the backend
 * and repeats the host-config step the app performs at start-up. The other helpers find child
 * fragments, read the names in a list or the texts in a view, tap a list row and host a fragment
 * in an activity. The helpers that act on the screen drain the main looper after acting, so the
 * work they post has already run when a test checks the result.
 */
package com.calrovel.live.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.Backends;
import com.calrovel.live.application.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galmeto.base.bean.SearchModel;
import com.galmeto.base.bean.config.HostConfig;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.user.BannerModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.Backend;
import server.State;

/** Test support of the home screens: the app as it is after its start, and a host for a screen. */
final class HomeSupport {

    private HomeSupport() {
    }

    /** The home screens' tests: a viewer signed in on the app as it is after its start. */
    abstract static class SignedIn extends Backends.WithBackend {

        /**
         * The signed-in viewer, set in started(), whose uid the tests use to change that user's
         * data on the server.
         */
        State.User user;

        @Override
        protected void started() throws Exception {
            user = Backends.signIn(backend, "13800000001", "viewer");
            // Runs after sign-in, so the host config is loaded for a session that already exists.
            appStarted(backend);
        }
    }

    /**
     * What the splash did at the app's start: the host config taken from the server (as
     * StartViewModel.getHostConfig does on success). A device also plays the app's short sounds.
     */
    static void appStarted(Backend backend) throws Exception {
        // Gives every media source an empty MediaInfo, so ShadowMediaPlayer has info for any sound
        // the app prepares.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The host config is read over a real URL connection, so EnvironmentConfig.HOST_CONFIG
        // must answer with JSON whose data member is the config.
        try (InputStream in = new URL(EnvironmentConfig.HOST_CONFIG).openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            HostConfig config = new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), HostConfig.class);
            // The AppConfig is built only for what its constructor does with the config; the
            // instance itself is not kept.
            new AppConfig(config);
            EnvironmentConfig.updateCahceConfig(config);
        }
    }

    /** The child fragment of that type, or null. */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // Returns the first match in the manager's list; it returns null until the fragment has
        // been added.
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    /** What each row of a list shows as its name. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Any other adapter, including none, gives an empty list, so waits on the size keep
        // polling until the real adapter is set.
        if (!(list.getAdapter() instanceof BaseQuickAdapter)) {
            return names;
        }
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (item instanceof LiveModel) {
                names.add(((LiveModel) item).getHost().getUsername());
            } else if (item instanceof BannerModel) {
                names.add(((BannerModel) item).getTitle());
            } else if (item instanceof SearchModel) {
                names.add(((SearchModel) item).getNickname());
            } else {
                // Items of any other type fall back to their string form.
                names.add(String.valueOf(item));
            }
        }
        return names;
    }

    /** The texts a view shows, itself and all inside it. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Subclasses such as Button and EditText count as TextView; texts are collected
        // depth-first in child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A tap on the row at that position of the list's data (after its headers). */
    static void click(RecyclerView list, int position) {
        // Adds the header rows to the data position: with one header, data row 0 is adapter
        // position 1.
        int adapterPosition = position + ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(adapterPosition);
        // Idling after the scroll lets the row be laid out; otherwise
        // findViewHolderForAdapterPosition could return null and the click would throw.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(adapterPosition).itemView.performClick();
        // Idling again runs the work the click posted, so callers can check its effects straight
        // away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown in an activity, as the main screen shows its tabs. */
    static <T extends Fragment> T show(T fragment) {
        // setup takes the activity through create, start and resume, and commitNow adds the
        // fragment to the content view synchronously.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }
}
