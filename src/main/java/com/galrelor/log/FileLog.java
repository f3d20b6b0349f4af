/*
 * Writes plain-text log lines to one file, each stamped with the time, a level letter and the tag;
 * constructing it deletes any existing file at that path, so every new instance starts an empty
 * log.
 */
package com.galrelor.log;

import android.util.Log;
import android.util.SparseArray;

import com.galrelor.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLog
{
    private String mPath;
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    private static SparseArray<String> sLogLevels = new SparseArray<>();
    static
    {
        sLogLevels.put(Log.VERBOSE, "V");
        sLogLevels.put(Log.DEBUG, "D");
        sLogLevels.put(Log.INFO, "I");
        sLogLevels.put(Log.WARN, "W");
        sLogLevels.put(Log.ERROR, "E");
    }

    public FileLog(String path)
    {
        mPath = path;
        File file = new File(mPath);
        if (file.exists())
        {
            file.delete();
        }
    }

    public void write(int level, String tag, String message)
    {
        String datetime = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
        // A level missing from sLogLevels, such as Log.ASSERT, gives a null lookup and prints as
        // "null".
        String log = String.format("%s %s/%s: %s\n", datetime, sLogLevels.get(level), tag, message);
        FileUtil.write(mPath, log, true);
    }
}
