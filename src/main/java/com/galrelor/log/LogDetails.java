package com.galrelor.log;

/**
 * One log entry as handed to adapters and strategies. The level uses the android.util.Log
 * priority constants.
 */
public class LogDetails {

    /**
     * Fields are final; PrettyFormatStrategy builds a new entry rather than changing a message.
     */
    private final int mLevel;
    private final String mTag;
    private final String mMessage;

    public LogDetails(int level, String tag, String message) {
        mLevel = level;
        mTag = tag;
        mMessage = message;
    }

    public int getLevel() {
        return mLevel;
    }

    public String getTag() {
        return mTag;
    }

    public String getMessage() {
        return mMessage;
    }
}
