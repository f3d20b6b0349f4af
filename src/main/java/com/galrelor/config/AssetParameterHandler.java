/*
 * Looks up channel parameters in a properties file shipped in the app's assets. It is the first
 * handler in ChannelParameterClient's chain, so a value found here wins over the other sources. On
 * each call the asset is opened again, loaded into a Properties object and closed. A failed read
 * returns null, and ParameterHandler then tries the next handler.
 */
package com.galrelor.config;

import com.galrelor.common.App;
import com.galrelor.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class AssetParameterHandler extends ParameterHandler {

  @Override protected String handle(String key) {
    String value = null;

    InputStream inputStream = null;
    try {
      Properties p = new Properties();
      inputStream = App.getContext().getAssets().open(AppConfig.Constance.ASSET_CHANNEL_FILE_NAME);
      p.load(new BufferedReader(new InputStreamReader(inputStream)));
      // The key is lowercased first, so only lowercase keys in the file can match.
      value = p.getProperty(key.toLowerCase());
    } catch (Exception e) {
      // Any failure, such as a missing asset, is logged only at debug level, and the handler
      // returns null.
      Logger.d(
          "Failed [%s] read failed in %s", key, AppConfig.Constance.ASSET_CHANNEL_FILE_NAME);
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          Logger.w(e);
        }
      }
    }
    return value;
  }
}
