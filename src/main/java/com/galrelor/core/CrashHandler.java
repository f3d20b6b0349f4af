package com.galrelor.core;

import android.content.Context;

import com.galrelor.log.Logger;

/**
 * Records uncaught exceptions through Logger, then hands them on to the handler that was the
 * default before, which decides what happens to the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Null when no default handler was set before init.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Only read and written under init's lock.
     */
    private boolean mInstalled;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Installs this as the default handler on the first call; later calls do nothing, so it never
     * hands on to itself.
     */
    public synchronized void init(Context context) {
        if (mInstalled) {
            return;
        }
        // Read before the replacement, so the earlier handler is kept to hand crashes on to.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        mInstalled = true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // try/finally: even if logging throws, the previous handler still receives the crash.
        try {
            Logger.e(throwable, "Uncaught exception in thread %s", thread.getName());
        } finally {
            // With no previous handler the crash is only recorded.
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(thread, throwable);
            }
        }
    }

    private static class Holder {
        /**
         * Created on the first getInstance; class initialisation makes this thread safe without a
         * lock.
         */
        private static final CrashHandler INSTANCE = new CrashHandler();
    }
}
