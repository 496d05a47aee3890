package com.galmeto.base.config;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quararen.logger.LogUtil;
import com.quararen.ut.constans.Constants;
import com.quararen.ut.constans.FileConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Log tree of the app. Debug builds print every level to logcat; release builds print warnings and
 * errors only. Warnings and errors are also appended, in the background, to one file per day,
 * "log/yyyy-MM-dd.log" in the app cache folder, so they can be read after a problem.
 */
public class SavaLogConfig extends LogUtil.LogConfig {

    private static final String LOG_DIR = "log";

    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    @Override
    protected boolean isLoggable(@NonNull String tag, int priority) {
        return Constants.isDebug || priority >= Log.WARN;
    }

    @Override
    protected void log(int priority, String tag, @NonNull String message, Throwable t) {
        super.log(priority, tag, message, t);
        if (priority >= Log.WARN) {
            save(priority, tag, message);
        }
    }

    private void save(final int priority, final String tag, final String message) {
        final Date time = new Date();
        writer.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(FileConstants.CACHE_PATH)) {
                    return;
                }
                File dir = new File(FileConstants.CACHE_PATH, LOG_DIR);
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time);
                String clock = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(time);
                try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, day + ".log"), true))) {
                    out.println(clock + " " + (priority == Log.WARN ? "W" : priority == Log.ERROR ? "E" : "A") + "/" + tag + ": " + message);
                } catch (IOException ignored) {
                    // a log line that cannot be written is dropped
                }
            }
        });
    }
}
