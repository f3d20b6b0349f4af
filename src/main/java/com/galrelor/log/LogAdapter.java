/*
 * Gate and sink for log records: check priority, then write.
 */
package com.galrelor.log;

public interface LogAdapter {

    boolean isLoggable(int priority, String tag);

    void log(LogDetails logDetails);
}
