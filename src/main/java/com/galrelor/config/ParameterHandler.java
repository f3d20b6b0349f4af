/*
 * Base class for one link in a chain of lookups. getValue tries this link's own handle first and,
 * if that gives nothing, passes the same key to the next link. When no link has a value, the
 * result is null.
 */
package com.galrelor.config;

import android.text.TextUtils;

public abstract class ParameterHandler implements IParameter {

  private ParameterHandler next;

  protected abstract String handle(String key);

  protected String next(String key) {
    if (null != getNext()) {
      return getNext().getValue(key);
    }
    return null;
  }

  @Override public String getValue(String key) {
    final String value = handle(key);
    // An empty string counts as not found, so it falls through to the next handler.
    if (!TextUtils.isEmpty(value)) return value;
    return next(key);
  }

  public ParameterHandler getNext() {
    return next;
  }

  public void setNext(ParameterHandler next) {
    this.next = next;
  }
}
