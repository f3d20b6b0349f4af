/*
 * Reads a channel parameter from application manifest metadata, using the lowercased key. It is
 * the last handler in the default chain.
 */
package com.galrelor.config;

import com.galrelor.common.App;
import com.galrelor.utils.MetaUtil;

public class MetaParameterHandler extends ParameterHandler {

  @Override protected String handle(String key) {
    return MetaUtil.getApplicationValue(App.getContext(), key.toLowerCase());
  }
}
