/*
 * Application that passes its lifecycle callbacks on to one shared ApplicationLoader.
 * attachBaseContext creates the loader once and registers the class names listed in manifest
 * metadata. Every callback then calls super before forwarding. The other callbacks rely on
 * attachBaseContext having run first, because sLoader is only assigned there.
 */
package com.galrelor.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.galrelor.config.AppConfig;
import com.galrelor.core.ApplicationLoader;

public class ProxyApplication extends Application {

    /**
     * Static, so the loader and its registered applications are shared by every instance in the
     * process.
     */
    private static ApplicationLoader sLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        sLoader.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        sLoader.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        sLoader.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        sLoader.onTrimMemory(level);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Registration happens only on the first call, so a later attachBaseContext does not
        // register the same class names twice.
        if (sLoader == null) {
            sLoader = ApplicationLoader.getInstance();
            sLoader.addApplications(AppConfig.getRefApplicationsClassName(this));
        }
        sLoader.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sLoader.onConfigurationChanged(newConfig);
    }
}
