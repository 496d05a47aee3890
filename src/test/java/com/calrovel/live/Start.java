/*
 * Launches whichever activity the app's package registers for MAIN with the LAUNCHER category,
 * with the backend replacement running. It lets the main looper run for a set number of seconds,
 * then prints the visible text of the screen and of any showing dialog fragment. Last it prints
 * the list of requests the backend answered and stops the backend after settling. print walks the
 * view tree depth first and skips invisible subtrees.
 */
package com.calrovel.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.Backend;

/**
 * The start command (see README): runs the app as Android does, App from the manifest and the
 * manifest's launcher activity, with the backend's replacement running, and prints what the first
 * screen shows. Run with {@code mvn -B test -Dtest=Start}; {@code -Dstart.seconds=N} lets it run
 * longer before the screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        Backend backend = Backends.startAndPointApp();
        System.out.println("backend's replacement at " + backend.origin());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // get(0) throws if the package declares no launcher activity; if it declares several, the
        // first returned is used.
        String name = found.get(0).activityInfo.name;
        launcher.setClassName(RuntimeEnvironment.getApplication(), name);
        // setup drives the activity through create, start, resume and visible, as a launch by the
        // system would.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        // Defaults to two seconds; the property is read as a whole number of seconds.
        long seconds = Long.getLong("start.seconds", 2);
        long end = System.currentTimeMillis() + seconds * 1000;
        // The condition depends only on time, so this just runs the main looper until the deadline
        // has passed.
        Backends.waitUntil(() -> System.currentTimeMillis() > end);
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    System.out.println("dialog: " + fragment.getClass().getName());
                    print(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), "  ");
                }
            }
        }
        System.out.println("requests answered: " + backend.served);
        Backends.stop(backend);
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone hides its whole subtree, so nothing under it is
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            try {
                // Throwing here sends views without an id to the same catch as ids with no
                // resource entry, which getResourceEntryName rejects with a RuntimeException.
                if (view.getId() == View.NO_ID) {
                    throw new IllegalStateException();
                }
                id = view.getResources().getResourceEntryName(view.getId()) + ": ";
            } catch (RuntimeException noName) {
                // a view without an id, or with one made at run time
            }
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list rather than a nested
                // one.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
