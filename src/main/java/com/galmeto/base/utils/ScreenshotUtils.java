/*
 * Detects a new screenshot by watching the external images collection and emits the screenshot's
 * file path once. Subscribing registers a ContentObserver, and each change under that collection
 * triggers a query for the newest image row. The path is emitted only if it looks like a
 * screenshot and the image was added within ten seconds of now. The stream then completes, which
 * unregisters the observer, and Rx delivers the path on the main thread.
 */
package com.galmeto.base.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;
import io.reactivex.schedulers.Schedulers;

/**
 * 截图管理
 */
public class ScreenshotUtils {

    /**
     * Prefix used to ignore change notifications for URIs outside the external images collection.
     */
    private static final String EXTERNAL_CONTENT_URI_MATCHER = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    // 截屏依赖的微系统内容数据库字段
    private static final String[] PROJECTION = new String[] {
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED };
    /**
     * Sorting newest first lets moveToFirst land on the most recently added image.
     */
    private static final String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";
    // 截屏检测时间窗口(单位:秒)
    private static final long DEFAULT_DETECT_WINDOW_SECONDS = 10;

    private static boolean matchPath(String path) {
        // Only the English word is matched case-insensitively. The two Chinese markers must match
        // exactly as written.
        return path.toLowerCase().contains("screenshot") || path.contains("截屏") || path.contains("截图");
    }

    private static boolean matchTime(long currentTime, long dateAdded) {
        // Both values are in seconds, and abs also accepts timestamps slightly in the future. With
        // an image added at 100, a time of 108 matches but 111 does not.
        return Math.abs(currentTime - dateAdded) <= DEFAULT_DETECT_WINDOW_SECONDS;
    }

    @SuppressLint("CheckResult")
    public static Observable<String> start() {
        // The resolver is fetched when start() is called, not when the Observable is subscribed.
        ContentResolver resolver = AppCache.getContext().getContentResolver();
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // With a null handler, onChange runs on a binder thread, so emission starts off
                // the main thread and only observeOn moves it there.
                ContentObserver contentObserver = new ContentObserver(null) {

                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        if (uri.toString().startsWith(EXTERNAL_CONTENT_URI_MATCHER)) {
                            Cursor cursor = null;
                            try {
                                cursor = resolver.query(uri, PROJECTION, null, null, SORT_ORDER);
                                if (cursor != null && cursor.moveToFirst()) {
                                    // A missing column gives index -1, which makes getString
                                    // throw, and the catch below handles it.
                                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                                    long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                                    // DATE_ADDED is stored in seconds, hence the division by 1000.
                                    long currentTime = System.currentTimeMillis() / 1000;
                                    LogUtil.verbose("path: " + data + ", dateAdded: " + dateAdded
                                            + ", currentTime: " + currentTime);
                                    if (matchPath(data) && matchTime(currentTime, dateAdded)) {
                                        emitter.onNext(data);
                                        // Completes after the first screenshot; the observer is
                                        // unregistered on completion or dispose.
                                        emitter.onComplete();
                                    }
                                }
                            } catch (Exception e) {
                                // Failures are only logged. The observer stays registered and
                                // keeps watching.
                                LogUtil.verbose("open cursor fail");
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                        super.onChange(selfChange, uri);
                    }
                };
                // notifyForDescendants is true, so changes to individual image URIs under the
                // collection also trigger onChange.
                resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        resolver.unregisterContentObserver(contentObserver);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
