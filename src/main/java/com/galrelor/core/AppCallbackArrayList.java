/*
 * Turns list adds and removes into registering and unregistering callbacks on the running
 * Application. Elements are never stored, so the list itself stays empty. Both operations return
 * true whatever the argument.
 */
package com.galrelor.core;

import android.app.Application;
import android.content.ComponentCallbacks;

import com.galrelor.utils.AppUtils;

import java.util.ArrayList;

public class AppCallbackArrayList<E> extends ArrayList<E> {

    private Application mApplication;

    /**
     * Looks up the running Application on first use and caches it, so the list can be created
     * before one is available; later calls reuse the cached instance.
     */
    private Application getApplication() {
        if (mApplication == null) {
            mApplication = AppUtils.getRunningApplication();
        }
        return mApplication;
    }

    @Override
    public boolean add(E bean) {
        // The checks run in this order, so an object that implements several of these interfaces
        // is registered only under the first one that matches. Objects matching none are ignored,
        // yet add still returns true.
        if (bean instanceof Application.ActivityLifecycleCallbacks) {
            getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) bean);
        } else if (bean instanceof ComponentCallbacks) {
            getApplication().registerComponentCallbacks((ComponentCallbacks) bean);
        } else if (bean instanceof Application.OnProvideAssistDataListener) {
            getApplication().registerOnProvideAssistDataListener((Application.OnProvideAssistDataListener) bean);
        }
        return true;
    }

    @Override
    public boolean remove(Object bean) {
        // Uses the same check order as add, so an object is unregistered under the same type it
        // was registered as.
        if (bean instanceof Application.ActivityLifecycleCallbacks) {
            getApplication().unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) bean);
        } else if (bean instanceof ComponentCallbacks) {
            getApplication().unregisterComponentCallbacks((ComponentCallbacks) bean);
        } else if (bean instanceof Application.OnProvideAssistDataListener) {
            getApplication().unregisterOnProvideAssistDataListener((Application.OnProvideAssistDataListener) bean);
        }
        return true;
    }

}
