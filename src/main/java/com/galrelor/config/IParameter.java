/*
 * Interface for any source that returns a string value for a key.
 */
package com.galrelor.config;

public interface IParameter {
  String getValue(String key);
}
