/*
 * Installs itself through init as the default handler for uncaught exceptions, and init must run
 * before a crash for anything to be recorded. On a crash it builds one text report (time, thread,
 * version, device, stack trace) and logs it. It writes the report to a file when a context is
 * known, then passes the exception on to the handler it replaced, or ends the process if there was
 * none.
 */
package com.galmeto.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uncaught exception handler that writes each crash, with app version and device, to a file under
 * the app's files directory ("crash/crash-yyyyMMdd-HHmmss.log") and then hands the exception to
 * the handler that was installed before, so the usual crash behaviour stays.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final String CRASH_DIR = "crash";

    /**
     * Created eagerly, so getInstance always returns this one object and the identity check in
     * init works.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Installs this handler; calling it again only updates the context.
     */
    public synchronized void init(Context context) {
        // Prefers the application context, which lives as long as this process-wide handler, and
        // falls back to the given context only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check a second init would record this handler as the previous one, and
        // uncaughtException would then call itself again and again.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            saveCrashInfo(thread, throwable);
        } catch (Throwable e) {
            // writing the report must never hide the original crash
            Log.e(TAG, "saving crash info failed", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            // With no earlier handler to finish the crash, the process is killed and the VM exits
            // with status 1.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable throwable) throws IOException {
        // One Date serves both the report's time line and the file name, so the two always match.
        Date now = new Date();
        StringBuilder report = new StringBuilder();
        report.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)).append('\n');
        report.append("thread: ").append(thread.getName()).append('\n');
        appendVersion(report);
        report.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE)
                .append(" (API ").append(Build.VERSION.SDK_INT).append(")\n\n");
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        report.append(stackTrace);
        Log.e(TAG, report.toString());

        // Without init the report only reaches the log.
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), CRASH_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Names have one-second resolution, so two crashes within the same second use the same
        // name and FileWriter replaces the earlier file.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(now) + ".log";
        try (FileWriter writer = new FileWriter(new File(dir, name))) {
            writer.write(report.toString());
        }
    }

    private void appendVersion(StringBuilder report) {
        if (context == null) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            report.append("version: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
        } catch (PackageManager.NameNotFoundException ignored) {
            // no version line
        }
    }
}
