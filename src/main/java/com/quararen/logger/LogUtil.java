/*
 * Routes logging through Timber and tags each entry with the calling class, method and line. Every
 * static logging method builds that tag with callerTag and passes it to tag. tag sets it on Timber
 * and returns the shared LogPrinter, whose methods forward to the Timber call of the matching
 * level. Timber drops messages while no tree is planted, so plant has to run first, typically with
 * a LogConfig.
 */
package com.quararen.logger;

import androidx.annotation.NonNull;

import timber.log.Timber;

/**
 * Timber封装
 *
 */
public class LogUtil {

    /**
     * Holds no state and is shared by all callers; the per-call tag is kept by Timber, not here.
     */
    private static LogPrinter printer = new LogPrinter();

    private LogUtil() {
    }

    /**
     * 注册日志服务
     */
    public static void plant(@NonNull LogConfig logConfig) {
        // Each call adds another tree, and every planted tree prints each message, so planting two
        // trees prints everything twice.
        Timber.plant(logConfig);
    }


    public static void debug(String format, Object... args) {
        // callerTag must be called directly from this method because it reads a fixed stack depth;
        // every overload below repeats the same pattern.
        tag(callerTag()).debug(format, args);
    }

    public static void info(String message, Object... args) {
        tag(callerTag()).info(message, args);
    }

    public static void warn(String message, Object... args) {
        tag(callerTag()).warn(message, args);
    }

    public static void error(String message, Object... args) {
        tag(callerTag()).error(message, args);
    }

    public static void wtf(String message, Object... args) {
        tag(callerTag()).wtf(message, args);
    }

    /**
     * @param tag TAG
     * @return LogPrinter 打印
     */
    public static LogPrinter tag(String tag) {
        // Timber keeps this tag only for the next log call on the current thread. The returned
        // printer must therefore be used at once and on the same thread, as each overload here
        // does within one expression.
        Timber.tag(tag);
        return printer;
    }

    public static void debug(Throwable e, String format, Object... args) {
        tag(callerTag()).debug(e, format, args);
    }

    public static void info(Throwable t, String message, Object... args) {
        tag(callerTag()).info(t, message, args);
    }

    public static void warn(Throwable t, String message, Object... args) {
        tag(callerTag()).warn(t, message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        tag(callerTag()).error(t, message, args);
    }

    public static void wtf(Throwable t, String message, Object... args) {
        tag(callerTag()).wtf(t, message, args);
    }

    /**
     * The overloads that take only a Throwable log its stack trace with no message text.
     */
    public static void debug(Throwable e) {
        tag(callerTag()).debug(e);
    }

    public static void info(Throwable t) {
        tag(callerTag()).info(t);
    }

    public static void warn(Throwable t) {
        tag(callerTag()).warn(t);
    }

    public static void error(Throwable t) {
        tag(callerTag()).error(t);
    }

    public static void wtf(Throwable t) {
        tag(callerTag()).wtf(t);
    }

    public static void verbose(String message, Object... args) {
        tag(callerTag()).verbose(message, args);
    }

    public static void verbose(Throwable t, String message, Object... args) {
        tag(callerTag()).verbose(t, message, args);
    }

    public static void verbose(Throwable t) {
        tag(callerTag()).verbose(t);
    }


    public static void log(int priority, @NonNull String message, Object... args) {
        tag(callerTag()).log(priority, message, args);
    }

    public static void log(int priority, Throwable t, @NonNull String message, Object... args) {
        tag(callerTag()).log(priority, t, message, args);
    }

    public static void log(int priority, Throwable t) {
        tag(callerTag()).log(priority, t);
    }

    private static String callerTag() {
        // Frame 0 is callerTag, frame 1 the LogUtil method that called it, and frame 2 that
        // method's caller. Adding a helper layer in between would shift the tag onto the wrong
        // frame.
        StackTraceElement caller = new Exception().getStackTrace()[2];
        String clazz = caller.getClassName();
        clazz = clazz.substring(clazz.lastIndexOf(".") + 1);
        return "[" + clazz + " " + caller.getMethodName() + ":" + caller.getLineNumber() + "]";
    }

    private static String nullToEmpty(String str) {
        return (str == null) ? "" : str;
    }


    /**
     * Each override defers unchanged to Timber's debug tree, leaving a place to customise
     * formatting, filtering and output in a subclass.
     */
    public static class LogConfig extends Timber.DebugTree {

        @Override
        protected String formatMessage(@NonNull String message, @NonNull Object[] args) {
            return super.formatMessage(message, args);
        }

        @Override
        protected boolean isLoggable(@NonNull String tag, int priority) {
            return super.isLoggable(tag, priority);
        }

        @Override
        protected void log(int priority, String tag, @NonNull String message,
                           Throwable t) {
            super.log(priority, tag, message, t);
        }
    }

    /**
     * Each method forwards to the Timber call of the same level, and that call consumes whatever
     * tag was set by tag just before.
     */
    public static class LogPrinter {

        public void verbose(String format, Object... args) {
            Timber.v(format, args);
        }

        public void debug(String format, Object... args) {
            Timber.d(format, args);
        }

        public void info(String format, Object... args) {
            Timber.i(format, args);
        }

        public void warn(String format, Object... args) {
            Timber.w(format, args);
        }

        public void error(String format, Object... args) {
            Timber.e(format, args);
        }

        public void wtf(String format, Object... args) {
            Timber.wtf(format, args);
        }

        public void verbose(Throwable t, String format, Object... args) {
            Timber.v(t, format, args);
        }

        public void debug(Throwable t, String format, Object... args) {
            Timber.d(t, format, args);
        }

        public void info(Throwable t, String format, Object... args) {
            Timber.i(t, format, args);
        }

        public void warn(Throwable t, String format, Object... args) {
            Timber.w(t, format, args);
        }

        public void error(Throwable t, String format, Object... args) {
            Timber.e(t, format, args);
        }

        public void wtf(Throwable t, String format, Object... args) {
            Timber.wtf(t, format, args);
        }

        public void verbose(Throwable t) {
            Timber.v(t);
        }

        public void debug(Throwable t) {
            Timber.d(t);
        }

        public void info(Throwable t) {
            Timber.i(t);
        }

        public void warn(Throwable t) {
            Timber.w(t);
        }

        public void error(Throwable t) {
            Timber.e(t);
        }

        public void wtf(Throwable t) {
            Timber.wtf(t);
        }


        /**
         * priority takes android.util.Log level constants such as Log.DEBUG or Log.ERROR.
         */
        public void log(int priority, @NonNull String message, Object... args) {
            Timber.log(priority, message, args);
        }


        public void log(int priority, Throwable t, @NonNull String message,
                        Object... args) {
            Timber.log(priority, t, message, args);

        }

        public void log(int priority, Throwable t) {
            Timber.log(priority, t);
        }


    }
}
