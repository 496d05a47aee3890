/*
 * Requests Android runtime permissions through RxPermissions and reports the outcome to a
 * PermissionCallback. onGranted fires once a request or a whole batch finishes without a denial;
 * onDenied fires with the permission and a message at the first failure. Batches are walked one
 * permission at a time, with each next request started from the previous result's subscriber, so
 * only one request is outstanding at any moment. Denial text either comes from the caller or is
 * built from a string resource filled with the app label, which is read through a weak reference
 * to the host activity.
 */
package com.quararen.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 权限申请帮助类
 *
 */
public final class PermissionHelper {

    private RxPermissions rxPermissions = null;
    /**
     * Weak so that a helper outliving its screen does not keep the activity alive; once the
     * reference is cleared, formatted denial tips fall back to an empty string.
     */
    private WeakReference<Context> activityRef = null;

    public PermissionHelper(@NonNull FragmentActivity activity) {
        rxPermissions = new RxPermissions(activity);
        activityRef = new WeakReference<Context>(activity);
    }

    public PermissionHelper(@NonNull Fragment fragment) {
        rxPermissions = new RxPermissions(fragment);
        // getActivity returns null for a fragment that is not yet attached, which leaves the
        // reference empty from the start.
        activityRef = new WeakReference<Context>(fragment.getActivity());
    }

    /**
     * 格式化没有权限的提示
     */
    private static String formatDeniedTips(Context context, int tipFormat) {
        if (null == context) {
            return "";
        }
        String tips = context.getString(tipFormat);
        String appName = getAppLabel(context);
        // The app label fills the format specifier of the resource text: with a format of "%s
        // needs access", the result is the label followed by " needs access".
        return String.format(tips, appName);
    }

    /**
     * 获取应用名称
     */
    private static String getAppLabel(Context context) {
        if (null == context) {
            return "";
        }
        return context.getString(context.getApplicationInfo().labelRes);
    }

    /**
     * 申请多个权限，并带有带有权限权限说明
     */
    public void request(@NonNull Map<String, String> permissions, PermissionCallback callback) {
        // Keys are permission names and values are the messages passed to onDenied; permissions
        // are requested in the map's iteration order.
        requestEntries(permissions.entrySet().iterator(), callback);
    }

    /**
     * 申请权限
     */
    public void requestSet(@NonNull Set<String> permissions, PermissionCallback callback) {
        requestIterator(permissions.iterator(), callback);
    }


    /**
     * 申请多个权限，并带有带有权限权限说明
     */
    public void requestEntries(@NonNull Iterator<Map.Entry<String, String>> iterator, PermissionCallback callback) {
        // Reaching the end, including with an empty input, means nothing was denied, so onGranted
        // runs here once.
        if (!iterator.hasNext()) {
            if (null != callback) {
                callback.onGranted();
            }
            return;
        }
        Map.Entry<String, String> entry = iterator.next();
        // When rxPermissions.a returns true for the key, no request is made and the walk moves
        // straight on to the next entry.
        if (rxPermissions.a(entry.getKey())) {
            requestEntries(iterator, callback);
            return;
        }
        // The iterator is resumed from inside this subscriber, so the caller must not touch it
        // until a callback fires.
        rxPermissions.a_5(entry.getKey())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // The first denial ends the walk, and later entries are neither requested
                        // nor reported. With entries A, B and C where B is denied, onDenied fires
                        // with B and its message, and C is never asked.
                        if (!granted) {
                            if (null != callback) {
                                callback.onDenied(
                                        entry.getKey(),
                                        entry.getValue());
                            }
                        } else {
                            requestEntries(iterator, callback);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // An error from the request is reported as a denial of the current entry,
                        // with the same key and message.
                        if (null != callback) {
                            callback.onDenied(entry.getKey(), entry.getValue());
                        }
                    }
                });
    }

    /**
     * 申请单个权限
     */
    public void requestPermission(@NonNull String permission, PermissionCallback callback) {
        rxPermissions.a_5(permission)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (!granted) {
                            if (null != callback) {
                                // The activity may be gone by the time the result arrives, in
                                // which case formatDeniedTips returns an empty string.
                                callback.onDenied(permission, formatDeniedTips(activityRef.get(), R.string.permissions_denied_tips));
                            }
                        } else {
                            if (null != callback) {
                                callback.onGranted();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (null != callback) {
                            callback.onDenied(permission, formatDeniedTips(activityRef.get(),
                                    R.string.permissions_denied_tips));
                        }
                    }
                });
    }


    /**
     * 申请单个权限
     */
    public void requestPermissionWithMessage(@NonNull String permission, @NonNull String message, PermissionCallback callback) {
        rxPermissions.a_5(permission)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (!granted) {
                            if (null != callback) {
                                // The caller's message is passed through unchanged, whereas
                                // requestPermission builds its message from a resource.
                                callback.onDenied(permission, message);
                            }
                        } else {
                            if (null != callback) {
                                callback.onGranted();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (null != callback) {
                            callback.onDenied(permission, message);
                        }
                    }
                });
    }

    /**
     * 申请多个权限。
     *
     * @param iterator 多个权限(String类型）
     */
    public void requestIterator(@NonNull Iterator<String> iterator, PermissionCallback callback) {
        // Follows the same sequential walk as requestEntries, but every denial message comes from
        // the shared resource text instead of a per-permission value.
        if (!iterator.hasNext()) {
            if (null != callback) {
                callback.onGranted();
            }
            return;
        }
        String permission = iterator.next();
        // As in requestEntries, a true result from rxPermissions.a skips the request for this
        // permission.
        if (rxPermissions.a(permission)) {
            requestIterator(iterator, callback);
            return;
        }
        rxPermissions.a_5(permission)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (!granted) {
                            if (null != callback) {
                                callback.onDenied(permission, formatDeniedTips(activityRef.get(),
                                        R.string.permissions_denied_tips));
                            }
                        } else {
                            requestIterator(iterator, callback);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (null != callback) {
                            callback.onDenied(permission, formatDeniedTips(activityRef.get(),
                                    R.string.permissions_denied_tips));
                        }
                    }
                });
    }


}
