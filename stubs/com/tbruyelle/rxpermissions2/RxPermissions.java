/* Stand-in for RxPermissions 0.10.x (not served): asks for runtime permissions and answers through an
 * Observable. Permissions already granted answer true at once; otherwise a headless fragment asks the
 * system and the answer is true only if every permission was granted.
 * Short names the app calls: a(String) = isGranted, a_5(String...) = request. */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissionsFragment";

    private final FragmentActivity mActivity;
    /** Used instead of the activity when built for a fragment; read when asked, as it may attach later. */
    private final Fragment mFragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(@NonNull Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    public boolean isGranted(String permission) {
        Context context = mFragment != null ? mFragment.requireContext() : mActivity;
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits once: true if all the permissions are (or become) granted, false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                // With no permissions at all this answers true; the library's request throws
                // IllegalArgumentException when it is given none.
                if (missing.isEmpty()) {
                    return Observable.just(true);
                }
                FragmentManager manager = mFragment != null
                        ? mFragment.getChildFragmentManager() : mActivity.getSupportFragmentManager();
                if (manager.isDestroyed()) {
                    return Observable.just(false);
                }
                return requestFragment(manager).ask(missing.toArray(new String[0]));
            }
        });
    }

    /** isGranted */
    public boolean a(String permission) {
        return isGranted(permission);
    }

    /** request */
    public Observable<Boolean> a_5(String... permissions) {
        return request(permissions);
    }

    private static PermissionsFragment requestFragment(FragmentManager manager) {
        Fragment existing = manager.findFragmentByTag(TAG);
        if (existing instanceof PermissionsFragment) {
            return (PermissionsFragment) existing;
        }
        PermissionsFragment fragment = new PermissionsFragment();
        try {
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) {
            // the manager is running transactions right now; the fragment asks once it is created
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    /** Headless fragment that makes the system request and relays its result. */
    public static class PermissionsFragment extends Fragment {

        private static final int REQUEST_CODE = 42;
        private final List<AsyncSubject<Boolean>> mPending = new ArrayList<>();
        /** Requests made before the fragment was created, asked in onCreate. */
        private final List<String[]> mNotAsked = new ArrayList<>();

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        Observable<Boolean> ask(String[] permissions) {
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            mPending.add(subject);
            if (isAdded()) {
                requestPermissions(permissions, REQUEST_CODE);
            } else {
                mNotAsked.add(permissions);
            }
            return subject;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            for (String[] permissions : mNotAsked) {
                requestPermissions(permissions, REQUEST_CODE);
            }
            mNotAsked.clear();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || mPending.isEmpty()) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Answers go to waiting requests oldest first, whatever permissions the result names;
            // the library keeps one subject per permission name and answers each by the names in
            // the result.
            AsyncSubject<Boolean> subject = mPending.remove(0);
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
