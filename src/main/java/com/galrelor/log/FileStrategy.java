/*
 * Logs to a file through FileLog, with a builder that defaults the level to VERBOSE and the path
 * to log.txt in the app cache directory.
 */
package com.galrelor.log;

import android.text.TextUtils;
import android.util.Log;

import com.galrelor.common.App;

import java.io.File;

public class FileStrategy implements LogStrategy
{
    private final FileLog mFileLog;
    private final int mLevel;

    public FileStrategy(Builder builder)
    {
        mFileLog = new FileLog(builder.path);
        mLevel = builder.level;
    }

    @Override public int getLevel()
    {
        return mLevel;
    }

    /**
     * No level check happens here; filtering is left to the adapter's isLoggable.
     */
    @Override public void log(LogDetails logDetails)
    {
        mFileLog.write(logDetails.getLevel(), logDetails.getTag(), logDetails.getMessage());
    }

    public static class Builder
    {
        private int level = Log.VERBOSE;
        private String path;

        public Builder level(int level)
        {
            this.level = level;
            return this;
        }

        public Builder path(String path)
        {
            this.path = path;
            return this;
        }

        public FileStrategy build()
        {
            // Covers both null and empty paths; building deletes any existing file at the
            // resulting path.
            if (TextUtils.isEmpty(path)) {
                path = App.getAppCachePath() + File.separator + "log.txt";
            }

            return new FileStrategy(this);
        }
    }
}
