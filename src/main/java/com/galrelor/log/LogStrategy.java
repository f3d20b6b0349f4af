/*
 * Output destination for log records plus its minimum priority level.
 */
package com.galrelor.log;

public interface LogStrategy {

    int getLevel();

    void log(LogDetails logDetails);

}
