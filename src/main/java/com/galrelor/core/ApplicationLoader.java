/*
 * Creates extra Application subclasses by class name and forwards the host's lifecycle calls to
 * each of them by reflection. Instances are kept in a list in the order they were loaded. Every
 * forwarded call goes through invoke, which keeps one alternating flag per method name. A call
 * reaches only the applications loaded at that moment. The shared instance comes from a holder
 * class.
 */
package com.galrelor.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.galrelor.log.Logger;
import com.galrelor.utils.AppUtils;
import com.galrelor.utils.ClazzUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationLoader {

    /**
     * getApplications returns this list directly, so callers see the live list and can change it.
     */
    private List<Application> mApplications = new ArrayList<>();
    /**
     * Maps a method name to whether its previous call was forwarded; true means the next call with
     * that name is skipped.
     */
    private Map<String, Boolean> mExecutedMethodMap = new HashMap<>();

    public void addApplication(String className) {
        // A null or empty name is logged and ignored.
        if (TextUtils.isEmpty(className)) {
            Logger.d("Loaded application failed: class name is empty/null");
            return;
        }
        // Compares against the runtime class name of each loaded instance, so each class is
        // created at most once.
        if (contains(className)) {
            return;
        }
        try {
            Application application = (Application) ClazzUtil.newInstance(className);
            if (application != null) {
                // The callbacks are set up before the instance joins the list. If creating or
                // casting the instance fails, the error is logged and nothing is added.
                AppUtils.setAppCallbacks(application);
                mApplications.add(application);
                Logger.d("Loaded %s success", className);
            }
        } catch (Exception e) {
            Logger.e(e, "Loaded %s fail", className);
        }
    }

    public void addApplications(String[] classNames) {
        for (String className : classNames) {
            addApplication(className);
        }
    }

    private boolean contains(String className) {
        for (Application app : mApplications) {
            if (app.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example for onCreate: the first call runs and stores true, the second is skipped and stores
     * false, the third runs again. So of two calls in a row with the same name, only the first
     * reaches the applications. An exception from one application ends the loop, so applications
     * later in the list miss that call.
     */
    private void invoke(String methodName, Class<?>[] params, Object... args) {
        Boolean executed = mExecutedMethodMap.get(methodName);
        if (executed == null || executed == false) {
            mExecutedMethodMap.put(methodName, true);
        } else {
            mExecutedMethodMap.put(methodName, false);
            return;
        }
        try {
            for (Application app : mApplications) {
                Logger.d("Invoke: %s.%s()", app.getClass().getName(), methodName);
                ClazzUtil.invoke(app, methodName, params, args);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    private void invoke(String methodName) {
        // Passes null as the parameter types and no arguments, for lifecycle methods that take
        // none.
        invoke(methodName, null);
    }

    private static class Holder {
        private static ApplicationLoader INSTANCE = new ApplicationLoader();
    }

    public static ApplicationLoader getInstance() {
        return Holder.INSTANCE;
    }

    public void attachBaseContext(Context base) {
        invoke("attachBaseContext", new Class[]{Context.class}, base);
    }

    public List<Application> getApplications() {
        return mApplications;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        invoke("onConfigurationChanged", new Class[]{Configuration.class}, newConfig);
    }

    public void onCreate() {
        invoke("onCreate");
    }

    public void onLowMemory() {
        invoke("onLowMemory");
    }

    public void onTerminate() {
        invoke("onTerminate");
    }

    public void onTrimMemory(int level) {
        // Passes the primitive int.class so the lookup matches the int parameter of
        // Application.onTrimMemory.
        invoke("onTrimMemory", new Class[]{int.class}, level);
    }

    public interface Callback {
        void onExecute();
    }

}
