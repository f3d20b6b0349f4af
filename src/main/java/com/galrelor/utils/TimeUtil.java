/*
 * Converts a millisecond duration to whole seconds, minutes, hours or days, each built by integer
 * division of the unit below, so every step truncates: 90000 ms gives 90 seconds and 1 minute.
 */
package com.galrelor.utils;

public class TimeUtil {

    public TimeUtil() {
    }

    public static int millisToDay(long millis) {
        return millisToHour(millis) / 24;
    }

    public static int millisToHour(long millis) {
        return millisToMinute(millis) / 60;
    }

    public static int millisToMinute(long millis) {
        return millisToSecond(millis) / 60;
    }

    /**
     * Narrowing cast, so second counts beyond Integer.MAX_VALUE wrap.
     */
    public static int millisToSecond(long millis) {
        return (int)(millis / 1000L);
    }

}
