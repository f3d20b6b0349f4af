package com.galrelor.utils;

import android.app.Application;

import com.galrelor.core.AppCallbackArrayList;
import com.galrelor.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppUtils {

    /**
     * 获取正在运行的目标应用程序。
     * <p>
     * Return the currently running target application class
     */
    public static Application getRunningApplication() {
        // Reads the current Application through the non-public ActivityThread API using
        // reflection. Any failure is only printed and yields null, so callers must handle null.
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");

            // 默认启动的应用程序就是要检测的应用
            // The startup application is the application to be detected by default
            Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);

            // 直接获取该变量值
            // Get the value of this variable directly
            return (Application) activityThreadClass.getDeclaredMethod("currentApplication").invoke(activityThread);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 替换应用的回调列表成员变量
     * <p>
     * Replace the callback list member variables of the application
     *
     * @param application 目标应用
     *
     */
    public static void setAppCallbacks(Application application) {
        // Each of the three callback lists is replaced with a new empty AppCallbackArrayList, so
        // callbacks already registered on the Application are no longer held in these fields.
        WrapClazzUtil.setField(application, "mComponentCallbacks", new AppCallbackArrayList());
        WrapClazzUtil.setField(application, "mActivityLifecycleCallbacks", new AppCallbackArrayList());
        WrapClazzUtil.setField(application, "mAssistCallbacks", new AppCallbackArrayList());
    }

    /**
     * 屏蔽对隐藏API警告对话框（修改ActivityThread的 mHiddenApiWarningShown 属性值为 true）
     */
    public static void shieldingHiddenApiWarningDialog() {
        // 尝试修改 PackageParser$Package 构造方法权限
        try {
            // This only makes the constructor accessible and keeps no reference to it; failures
            // are logged and do not stop the second step.
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            Logger.e(e);
        }

        // 尝试修改 mHiddenApiWarningShown 为true
        try {
            // Sets the ActivityThread flag that marks the hidden-API warning as already shown.
            // Failures are ignored without logging.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = cls.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field hiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            hiddenApiWarningShown.setAccessible(true);
            hiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
        }
    }
}
