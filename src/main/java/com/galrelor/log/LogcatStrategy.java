/*
 * Sends log records to logcat through Log.println, keeping a minimum level that a caller such as
 * an adapter uses for filtering.
 */
package com.galrelor.log;

import android.support.annotation.NonNull;
import android.util.Log;

public class LogcatStrategy implements LogStrategy
{
    private final int mLevel;

    public LogcatStrategy(@NonNull Builder builder)
    {
        mLevel = builder.level;
    }

    @Override public int getLevel()
    {
        return mLevel;
    }

    @Override public void log(LogDetails logDetails)
    {
        // Every record passed in is printed; the level is not consulted here.
        Log.println(logDetails.getLevel(), logDetails.getTag(), logDetails.getMessage());
    }

    public static class Builder
    {
        private int level = Log.VERBOSE;

        public Builder level(int level)
        {
            this.level = level;
            return this;
        }

        public LogcatStrategy build()
        {
            return new LogcatStrategy(this);
        }
    }
}
