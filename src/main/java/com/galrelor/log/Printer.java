/*
 * Logging facade contract: methods to register, remove and clear LogAdapter instances, set a tag,
 * and log at verbose to error levels, optionally with a Throwable, plus raw-priority and JSON
 * entries.
 */
package com.galrelor.log;

public interface Printer {

  void addAdapter(LogAdapter adapter);

  void tag(String tag);

  void v(String message, Object... args);

  void d(String message, Object... args);

  void d(Object object);

  void i(String message, Object... args);

  void w(String message, Object... args);

  void e(String message, Object... args);

  void e(Throwable throwable, String message, Object... args);

  void w(Throwable throwable, String message, Object... args);

  void log(int priority, Throwable throwable, String tag, String message);

  void json(Object json);

  void removeAdapter(LogAdapter adapter);

  void clearAdapters();
}
