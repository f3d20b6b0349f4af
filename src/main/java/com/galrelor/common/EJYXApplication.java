/*
 * Application entry point that loads bundled sub-applications through its parent class, installs
 * MultiDex first, then sets up logging. Logging goes through two adapters, one printing to the log
 * and one whose strategy is FileStrategy, so each message reaches both. In onCreate it registers
 * App's singleton for activity lifecycle events.
 */
package com.galrelor.common;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.galrelor.config.AppConfig;
import com.galrelor.log.AndroidLogAdapter;
import com.galrelor.log.FileStrategy;
import com.galrelor.log.Logger;
import com.galrelor.log.PrettyFormatStrategy;
import com.galrelor.utils.AppUtils;

public class EJYXApplication extends ProxyApplication {

  static {
    Logger.tag(AppConfig.Constance.LOG_TAG);
  }

  @Override public void onCreate() {
    super.onCreate();
    // This instance is set as the app callbacks only when AppUtils reports a running application
    // that is not an EJYXApplication.
    if (!(AppUtils.getRunningApplication() instanceof EJYXApplication)) {
      AppUtils.setAppCallbacks(this);
    }
    registerActivityLifecycleCallbacks(App.getInstance());
  }

  @Override
  protected void attachBaseContext(Context base) {
    // MultiDex is installed first, so the sub-applications that super loads and App.init may use
    // classes from secondary dex files.
    MultiDex.install(base);
    super.attachBaseContext(base);
    App.init(this);

    // App.init runs first because AppConfig.isDebug reads metadata through App.getContext(). With
    // debug mode on, this gives 2 method lines, thread info and level 3; otherwise 0, no thread
    // info and level 4.
    PrettyFormatStrategy formatStrategy =
        PrettyFormatStrategy.newBuilder().methodCount(AppConfig.isDebug() ? 2 : 0)
            .showThreadInfo(AppConfig.isDebug())
            .level(AppConfig.isDebug() ? 3 : 4)
            .build();
    Logger.addAdapter(new AndroidLogAdapter(formatStrategy));

    PrettyFormatStrategy fileFormatStrategy =
        PrettyFormatStrategy.newBuilder().logStrategy(new FileStrategy.Builder().build()).build();
    Logger.addAdapter(new AndroidLogAdapter(fileFormatStrategy));
  }
}
