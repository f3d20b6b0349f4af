package com.galrelor.log;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static logging front end. Each entry goes to every registered adapter whose isLoggable accepts
 * it; with no adapter registered, entries are dropped.
 */
public final class Logger {

    /**
     * Copy-on-write because entries come from timer and HTTP threads while adapters are added on
     * the main thread.
     */
    private static final List<LogAdapter> sLogAdapters = new CopyOnWriteArrayList<>();

    /**
     * Kept for every later entry, not just the next one.
     */
    private static volatile String sTag = LogConstants.DEFAULT_TAG;

    private Logger() {
    }

    public static void tag(String tag) {
        // Stored for later entries only; an entry already being logged keeps the tag it read.
        sTag = tag;
    }

    public static void addAdapter(LogAdapter adapter) {
        // No duplicate check and no removal: adding one adapter twice logs each entry twice.
        sLogAdapters.add(adapter);
    }

    /**
     * Every one-argument call binds here, Strings included, so the text is never formatted.
     * Arrays print their contents.
     */
    public static void d(Object object) {
        log(Log.DEBUG, null, LoggerUtil.toString(object));
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void w(Throwable throwable) {
        // No message, so the entry holds only the stack trace.
        log(Log.WARN, throwable, null);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void e(Throwable throwable) {
        log(Log.ERROR, throwable, null);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    /**
     * The message is formatted only when arguments are given, so a pre-formatted text that holds
     * '%' is logged as it is. The stack trace of a throwable follows the message on a new line.
     */
    private static void log(int priority, Throwable throwable, String message, Object... args) {
        String msg = message;
        if (msg != null && args != null && args.length > 0) {
            // E.g. "%d items" with 3 gives "3 items". A format that does not fit its args throws
            // out of String.format to the caller.
            msg = String.format(msg, args);
        }
        if (throwable != null) {
            String stackTrace = LoggerUtil.getStackTraceString(throwable);
            msg = msg == null ? stackTrace : msg + "\n" + stackTrace;
        }
        // Adapters never get a null message: with neither message nor throwable the entry is
        // empty.
        if (msg == null) {
            msg = "";
        }

        // Read once, so every adapter gets the same tag even if tag() runs meanwhile.
        String tag = sTag;
        for (LogAdapter adapter : sLogAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                // Each adapter gets its own entry object.
                adapter.log(new LogDetails(priority, tag, msg));
            }
        }
    }
}
