/*
 * Looks up one manifest meta-data value for the application, an activity, a service or a receiver
 * by asking PackageManager for that component's info with GET_META_DATA. Each reader returns null
 * instead of throwing when the component or its meta-data bundle cannot be read, and logs the key
 * at debug level.
 */
package com.galrelor.utils;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.galrelor.log.Logger;

/**
 * The metadata reader
 *
 */
public class MetaUtil {

    public static String getApplicationValue(Context context, String key) {
        String metaValue = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // String.valueOf turns any value type into text, so an integer 5 comes back as "5"; a
            // missing key gives "null", which the next check maps back to null.
            metaValue = String.valueOf(metaData.get(key));
            if ("null".equals(metaValue)) {
                metaValue = null;
            }
        } catch (Exception e) {
            Logger.d("Failed to getValue the application meta-value of the %s", key);
        }
        return metaValue;
    }

    public static String getActivityValue(Activity activity, String key) {
        String metaValue = null;
        try {
            PackageManager pm = activity.getPackageManager();
            ActivityInfo activityInfo = pm.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            Bundle metaData = activityInfo.metaData;
            // getString returns only String values, so a key declared with a numeric or boolean
            // value yields null here, unlike getApplicationValue.
            metaValue = metaData.getString(key);
        } catch (Exception e) {
            Logger.d("Failed to getValue the activity meta-value of the %s", key);
        }
        return metaValue;
    }

    public static String getServiceValue(Service service, String key) {
        String metaValue = null;
        try {
            PackageManager pm = service.getPackageManager();
            // The component is named by the service's own runtime class, so that class must be the
            // one declared in the manifest.
            ServiceInfo serviceInfo = pm.getServiceInfo(new ComponentName(service, service.getClass()), PackageManager.GET_META_DATA);
            Bundle metaData = serviceInfo.metaData;
            metaValue = metaData.getString(key);
        } catch (Exception e) {
            Logger.d("Failed to getValue the service meta-value of the %s", key);
        }
        return metaValue;
    }

    public static String getReceiverValue(Context context, Class<? extends BroadcastReceiver> receiver, String key) {
        String metaValue = null;
        try {
            PackageManager pm = context.getPackageManager();
            ActivityInfo activityInfo = pm.getReceiverInfo(new ComponentName(context, receiver), PackageManager.GET_META_DATA);
            Bundle metaData = activityInfo.metaData;
            metaValue = metaData.getString(key);
        } catch (Exception e) {
            Logger.d("Failed to getValue the receiver meta-value of the %s", key);
        }
        return metaValue;
    }

}
