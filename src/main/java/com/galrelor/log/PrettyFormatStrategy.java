package com.galrelor.log;

import android.util.Log;

/**
 * Adds the thread name and the calling stack frames to each message, then hands the entry to an
 * inner strategy that does the output (logcat unless another is given).
 */
public class PrettyFormatStrategy implements LogStrategy {

    private final int mMethodCount;
    private final boolean mShowThreadInfo;
    private final int mLevel;
    private final LogStrategy mLogStrategy;

    private PrettyFormatStrategy(Builder builder) {
        mMethodCount = builder.methodCount;
        mShowThreadInfo = builder.showThreadInfo;
        mLevel = builder.level;
        mLogStrategy = builder.logStrategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override public int getLevel() {
        return mLevel;
    }

    @Override public void log(LogDetails logDetails) {
        StringBuilder builder = new StringBuilder();
        // The thread line comes first, above any stack frames.
        if (mShowThreadInfo) {
            builder.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        // The default of 0 prints no frames.
        if (mMethodCount > 0) {
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            // The frames printed start with the caller of Logger.
            int offset = getStackOffset(trace);
            // E.g. offset 5, methodCount 3 and 7 frames print frames 5 and 6 only; the bound keeps
            // the loop inside the array.
            int end = Math.min(offset + mMethodCount, trace.length);
            for (int i = offset; i < end; i++) {
                builder.append("    at ").append(trace[i]).append('\n');
            }
        }
        builder.append(logDetails.getMessage());
        // Level and tag are kept; only the message gains the header lines.
        mLogStrategy.log(new LogDetails(logDetails.getLevel(), logDetails.getTag(),
            builder.toString()));
    }

    /**
     * Returns the index of the frame just outside the outermost frame of this package, searching
     * from the outer end of the stack.
     */
    private static int getStackOffset(StackTraceElement[] trace) {
        String logPackage = Logger.class.getPackage().getName() + ".";
        for (int i = trace.length - 1; i >= 0; i--) {
            String className = trace[i].getClassName();
            // Only classes directly in the package count: in a subpackage class another '.'
            // follows the prefix, so it is skipped.
            if (className.startsWith(logPackage) && className.indexOf('.', logPackage.length()) < 0) {
                return i + 1;
            }
        }
        // With no frame of the package the offset is the array length, and no frames are printed.
        return trace.length;
    }

    public static class Builder {
        /**
         * 0 turns frame printing off.
         */
        private int methodCount = 0;
        /**
         * Off by default, so no thread line is added.
         */
        private boolean showThreadInfo = false;
        /**
         * Defaults to VERBOSE, so every priority passes unless raised.
         */
        private int level = Log.VERBOSE;
        private LogStrategy logStrategy;

        private Builder() {
        }

        public Builder methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Builder showThreadInfo(boolean showThreadInfo) {
            this.showThreadInfo = showThreadInfo;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Builder logStrategy(LogStrategy logStrategy) {
            this.logStrategy = logStrategy;
            return this;
        }

        /**
         * Without an inner strategy, entries go to logcat.
         */
        public PrettyFormatStrategy build() {
            if (logStrategy == null) {
                logStrategy = new LogcatStrategy.Builder().build();
            }
            return new PrettyFormatStrategy(this);
        }
    }
}
