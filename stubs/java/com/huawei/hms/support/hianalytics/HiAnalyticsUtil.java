/*
 * Stand-in for the HMS analytics helper (HiAnalyticsUtil): instead of sending events to an
 * analytics service it keeps them in memory, in the order given, where a test can read them.
 */
package com.huawei.hms.support.hianalytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class HiAnalyticsUtil {

    /**
     * One event as it was given to onEvent2.
     */
    public static class Event {
        public final String eventId;
        public final String value;

        Event(String eventId, String value) {
            this.eventId = eventId;
            this.value = value;
        }

        @Override
        public String toString() {
            return eventId + ": " + value;
        }
    }

    private static final HiAnalyticsUtil INSTANCE = new HiAnalyticsUtil();

    private final List<Event> events = new ArrayList<>();
    private boolean error;

    public static HiAnalyticsUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the service is unusable; false unless set with setError.
     */
    public synchronized boolean hasError() {
        return error;
    }

    public synchronized void setError(boolean error) {
        this.error = error;
    }

    public synchronized void onEvent2(Context context, String eventId, String value) {
        events.add(new Event(eventId, value));
    }

    /**
     * The events given so far, oldest first.
     */
    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
