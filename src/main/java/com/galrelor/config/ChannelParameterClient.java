/*
 * Holds the head of a chain of ParameterHandlers and asks it for channel values. Each handler is
 * tried in turn until one returns a non-empty value. The shared CLIENT built in Holder searches
 * the assets properties file first, then the channel BuildConfig class, then manifest metadata.
 * The static get method is the usual entry point.
 */
package com.galrelor.config;

import android.text.TextUtils;

public class ChannelParameterClient implements IParameter {

  private ParameterHandler mHandler;

  private ChannelParameterClient() {}

  @Override public String getValue(String key) {
    // An empty or null key returns null without asking any handler.
    if (TextUtils.isEmpty(key)) return null;
    return mHandler.getValue(key);
  }

  /**
   * Walks to the tail and appends there, so handlers are consulted in the order they were added.
   */
  public void addHandler(ParameterHandler handler) {
    if (mHandler == null) {
      mHandler = handler;
    } else {
      ParameterHandler temp = mHandler;
      while (null != temp.getNext()) {
        temp = temp.getNext();
      }
      temp.setNext(handler);
    }
  }

  public static String get(String key) {
    return Holder.CLIENT.getValue(key);
  }

  public static class Builder {
    private ChannelParameterClient mClient = new ChannelParameterClient();

    public Builder addHandler(ParameterHandler handler) {
      mClient.addHandler(handler);
      return this;
    }

    public ChannelParameterClient build() {
      return this.mClient;
    }
  }

  /**
   * Holder-class idiom: CLIENT is built when get is first called, not when ChannelParameterClient
   * is loaded.
   */
  private static class Holder {
    static final ChannelParameterClient CLIENT =
        new Builder().addHandler(new AssetParameterHandler())
            .addHandler(new BuildConfigParameterHandler(
                AppConfig.Constance.CLASSNAME_CHANNEL_BUILD_CONFIG))
            .addHandler(new MetaParameterHandler())
            .build();
  }
}
