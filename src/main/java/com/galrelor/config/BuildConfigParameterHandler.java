/*
 * Reads a channel parameter from a public static field of a named BuildConfig class, found by
 * reflection.
 */
package com.galrelor.config;

import com.galrelor.utils.WrapClazzUtil;

public class BuildConfigParameterHandler extends ParameterHandler {

  private String mBuildConfigClass;

  public BuildConfigParameterHandler(String buildConfigClass) {
    mBuildConfigClass = buildConfigClass;
  }

  @Override protected String handle(String key) {
    // The key is uppercased to match the field name, and any non-null value is turned into a
    // string, so a Boolean true becomes "true".
    Object value = WrapClazzUtil.getStaticFieldObject(mBuildConfigClass, key.toUpperCase());
    if (value != null) return String.valueOf(value);
    return null;
  }
}
