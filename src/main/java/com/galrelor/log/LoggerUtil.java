/*
 * Turns throwables and arbitrary objects into log text: full stack traces, except that a
 * network-lookup failure anywhere in the cause chain yields an empty string, and arrays printed by
 * element instead of by identity.
 */
package com.galrelor.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.Arrays;

public class LoggerUtil
{
    public static String getStackTraceString(Throwable th)
    {
        if (th == null)
        {
            return "";
        }

        // 异常链中含有UnknownHostException时不输出堆栈
        Throwable tr = th;
        // Example: a RuntimeException caused by an UnknownHostException returns "" rather than its
        // trace.
        while (tr != null)
        {
            if (tr instanceof UnknownHostException)
            {
                return "";
            }
            tr = tr.getCause();
        }

        // printStackTrace on a PrintWriter over a StringWriter captures the same text it would
        // print, including causes.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        th.printStackTrace(pw);
        return sw.toString();
    }

    public static String toString(Object object)
    {
        if (object == null)
        {
            return "null";
        }
        // Non-arrays use their own toString; arrays need the Arrays helpers because their own
        // toString gives only type and hash.
        if (!object.getClass().isArray())
        {
            return object.toString();
        }
        if (object instanceof boolean[])
        {
            return Arrays.toString((boolean[]) object);
        }
        if (object instanceof byte[])
        {
            return Arrays.toString((byte[]) object);
        }
        if (object instanceof char[])
        {
            return Arrays.toString((char[]) object);
        }
        if (object instanceof short[])
        {
            return Arrays.toString((short[]) object);
        }
        if (object instanceof int[])
        {
            return Arrays.toString((int[]) object);
        }
        if (object instanceof long[])
        {
            return Arrays.toString((long[]) object);
        }
        if (object instanceof float[])
        {
            return Arrays.toString((float[]) object);
        }
        if (object instanceof double[])
        {
            return Arrays.toString((double[]) object);
        }
        // deepToString expands nested arrays, e.g. new int[][]{{1, 2}} becomes "[[1, 2]]".
        if (object instanceof Object[])
        {
            return Arrays.deepToString((Object[]) object);
        }
        return "Couldn't find a correct type for the object";
    }

}
