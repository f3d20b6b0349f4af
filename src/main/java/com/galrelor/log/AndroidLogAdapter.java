/*
 * Bridges the logger to a LogStrategy, accepting a message only when its priority reaches the
 * strategy's level and then handing it over unchanged.
 */
package com.galrelor.log;

public class AndroidLogAdapter implements LogAdapter {

  private LogStrategy mLogStrategy;

  public AndroidLogAdapter() {
    mLogStrategy = PrettyFormatStrategy.newBuilder().build();
  }

  public AndroidLogAdapter(LogStrategy logStrategy) {
    this.mLogStrategy = logStrategy;
  }

  @Override public boolean isLoggable(int priority, String tag) {
    return priority >= mLogStrategy.getLevel();
  }

  @Override public void log(final LogDetails logDetails) {
    mLogStrategy.log(logDetails);
  }

}
