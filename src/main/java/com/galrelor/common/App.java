/*
 * Process-wide singleton that holds the application Context, resolves cache and files directories,
 * and tracks whether the app is in the foreground from the Activity lifecycle callbacks it
 * implements. init must run first: the path getters read mContext, and initialized() reports
 * whether that has happened. onActivityStarted and onActivityStopped keep a count of started
 * activities. onActivityResumed and onActivityStopped then call checkAppStatus, which flips
 * isForeground only when that count crosses zero and tells every registered AppStatusListener. The
 * most recently resumed Activity is kept for getCurActivity and cleared once no activity is
 * started.
 */
package com.galrelor.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galrelor.core.CrashHandler;
import com.galrelor.listener.AppStatusListener;
import com.galrelor.log.Logger;
import com.galrelor.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class App implements Application.ActivityLifecycleCallbacks {
    @SuppressLint("StaticFieldLeak")
    private static App INSTANCE = new App();
    // 保存Context对象
    private Context mContext;
    // 所有Activity的计数
    private int mActivityCount;
    // 表示应用是否在前台
    private boolean isForeground;
    // 当前前台运行的Activity
    private Activity mCurActivity;
    // 应用前后台状态监听
    private List<AppStatusListener> mAppStatusListeners = new ArrayList<>();

    /**
     * Stores the context, installs CrashHandler with it, and on API 28 and above also calls
     * AppUtils.shieldingHiddenApiWarningDialog.
     */
    public static void init(Context context) {
        INSTANCE.mContext = context;
        CrashHandler.getInstance().init(context);
        if (Build.VERSION.SDK_INT >= 28) {
            AppUtils.shieldingHiddenApiWarningDialog();
        }
    }

    public static Activity getCurActivity() {
        return INSTANCE.mCurActivity;
    }

    public static Context getContext() {
        return INSTANCE.mContext;
    }

    /**
     * Prefers the external cache dir when external storage is mounted or not removable, and falls
     * back to the internal cache dir when that gives null or an empty path. Any exception, such as
     * mContext being null before init, is logged, and whatever was set so far is returned,
     * possibly null.
     */
    public static String getAppCachePath() {
        String cachePath = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                File dir = INSTANCE.mContext.getExternalCacheDir();
                cachePath = dir == null ? null : dir.getAbsolutePath();
            }
            if (TextUtils.isEmpty(cachePath)) {
                cachePath = INSTANCE.mContext.getCacheDir().getAbsolutePath();
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return cachePath;
    }

    /**
     * Joins the key onto getAppCachePath with the platform separator, e.g. key "img" under
     * "/data/cache" gives "/data/cache/img".
     */
    public static String getAppCachePath(String key) {
        return getAppCachePath() + File.separator + key;
    }

    /**
     * Same order and fallback as getAppCachePath, using the external files dir first and then the
     * internal files dir.
     */
    public static String getAppFilesPath() {
        String filesPath = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                File dir = INSTANCE.mContext.getExternalFilesDir("");
                filesPath = dir == null ? null : dir.getAbsolutePath();
            }
            if (TextUtils.isEmpty(filesPath)) {
                filesPath = INSTANCE.mContext.getFilesDir().getAbsolutePath();
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        return filesPath;
    }

    public static boolean initialized() {
        return INSTANCE.mContext != null;
    }

    /**
     * 获取APP单例
     *
     * @return APP
     */
    public static App getInstance() {
        return INSTANCE;
    }

    /**
     * APP是否在前台
     *
     * @return boolean
     */
    public static boolean isForeground() {
        return INSTANCE.isForeground;
    }

    /**
     * 注册应用前后台监听
     *
     * @param appStatusListener 监听
     */
    public static void registerAppStatusListener(@NonNull AppStatusListener appStatusListener) {
        // Listeners are kept in registration order and never removed. Registering from inside a
        // listener callback would change the list while notifyAppStatus iterates it.
        INSTANCE.mAppStatusListeners.add(appStatusListener);
    }

    /**
     * Acts only on a change of state, so listeners hear once per switch. Example: activity A stops
     * after activity B has started, so the count goes 2 to 1 and nothing fires. Only the last
     * stop, 1 to 0, reports background.
     */
    private void checkAppStatus() {
        if (mActivityCount > 0 && !isForeground) {
            isForeground = true;
            notifyAppStatus();
            Logger.d("App in the foreground");
        } else if (mActivityCount <= 0 && isForeground) {
            isForeground = false;
            notifyAppStatus();
            Logger.d("App in the background");
        }
    }

    private void notifyAppStatus() {
        if (isForeground) {
            for (AppStatusListener listener : mAppStatusListeners) {
                listener.onForeground();
            }
        } else {
            for (AppStatusListener listener : mAppStatusListeners) {
                listener.onBackground();
            }
        }
    }

    /*
     * 重写Activity生命周期方法
     */

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.d("Activity: %s", activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.d("Activity: %s", activity.getClass().getName());
        // The count rises on start, not on create, so it tracks started activities rather than
        // live ones.
        mActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.d("Activity: %s", activity.getClass().getName());
        // The foreground check runs before mCurActivity is updated, so onForeground listeners
        // still see the previous activity through getCurActivity, which is null on first launch.
        checkAppStatus();
        mCurActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.d("Activity: %s", activity.getClass().getName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.d("Activity: %s", activity.getClass().getName());
        mActivityCount--;
        // Cleared before checkAppStatus, so onBackground listeners already see no current
        // activity.
        if (mActivityCount <= 0) {
            mCurActivity = null;
        }
        checkAppStatus();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.d("Activity: %s", activity.getClass().getName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.d("Activity: %s", activity.getClass().getName());
    }
}
