/*
 * Collects device and app identifiers into one shared instance. init fills each field in turn from
 * the application context, and the getters only hand back what init stored. Each reader turns a
 * missing value into "" through nonNull. Each reader also catches and logs the SecurityException
 * that a missing permission raises, so one failing source leaves only its own field empty. Calling
 * init again reads everything anew. The fallback uuid is the only value this code writes to
 * storage.
 */
package com.galrelor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.galrelor.log.Logger;

import java.util.UUID;

/**
 * Device fields sent with the init and account requests. They are read once in init, which runs
 * after the permission request; before that every getter returns "". No getter returns null.
 */
public class DeviceInfo {

    /**
     * Preference file and key of the generated fallback id; renaming either makes readUuid
     * generate a new id on the next start.
     */
    private static final String PREF_NAME = "ejyx_device_info";
    private static final String KEY_UUID = "uuid";

    private String mUuid = "";
    private String mImei = "";
    private String mDeviceScreen = "";
    private String mSerialId = "";
    private String mSystemInfo = "";
    private String mSystemVer = "";
    private String mAppVersion = "";
    private String mModel = "";
    private String mImsi = "";
    private String mMac = "";

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        mUuid = readUuid(appContext);
        mImei = readImei(appContext);
        mDeviceScreen = readDeviceScreen(appContext);
        mSerialId = readSerialId();
        // Built from the same release string as mSystemVer, so "10" there gives "Android 10" here.
        mSystemInfo = "Android " + Build.VERSION.RELEASE;
        mSystemVer = nonNull(Build.VERSION.RELEASE);
        mAppVersion = readAppVersion(appContext);
        mModel = nonNull(Build.MODEL);
        mImsi = readImsi(appContext);
        mMac = readMac(appContext);
    }

    /**
     * ANDROID_ID when the system has one, otherwise a random id made once and kept in the
     * preferences, so the value stays the same across starts.
     */
    private static String readUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = PreferenceUtil.getDefaultPreferences(context, PREF_NAME);
        String uuid = preferences.getString(KEY_UUID, null);
        // TextUtils.isEmpty also treats a stored empty string as missing, so only a non-empty id
        // is reused.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so a later read in this process already sees the new id.
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * Needs READ_PHONE_STATE; apps that are not privileged get a SecurityException from Android
     * 10 on, and then the value is "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null TelephonyManager yields "" instead of a NullPointerException.
            return tm == null ? "" : nonNull(tm.getDeviceId());
        } catch (SecurityException e) {
            Logger.w(e);
        }
        return "";
    }

    /**
     * Uses the same permission and fallbacks as readImei, but reads the subscriber id instead of
     * the device id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : nonNull(tm.getSubscriberId());
        } catch (SecurityException e) {
            Logger.w(e);
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readSerialId() {
        try {
            // Build.getSerial needs READ_PHONE_STATE from Android 8 on and throws
            // SecurityException without it; older versions read the Build.SERIAL field.
            return nonNull(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL);
        } catch (SecurityException e) {
            Logger.w(e);
        }
        return "";
    }

    /**
     * Width x height in pixels, for example "1080x1920".
     */
    private static String readDeviceScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The metrics follow the current orientation, so the same device read in landscape gives
        // "1920x1080".
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * The version name of the host app.
     */
    private static String readAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return nonNull(info.versionName);
        } catch (Exception e) {
            Logger.w(e);
        }
        return "";
    }

    /**
     * Android 6 and later report the fixed 02:00:00:00:00:00 to apps.
     */
    @SuppressLint("HardwareIds")
    private static String readMac(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager or null connection info both end in "".
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return info == null ? "" : nonNull(info.getMacAddress());
        } catch (SecurityException e) {
            Logger.w(e);
        }
        return "";
    }

    /**
     * Keeps null platform values out of the fields, so the getters never hand out null.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public String getUuid() {
        return mUuid;
    }

    public String getImei() {
        return mImei;
    }

    public String getDeviceScreen() {
        return mDeviceScreen;
    }

    public String getSerialId() {
        return mSerialId;
    }

    public String getSystemInfo() {
        return mSystemInfo;
    }

    public String getSystemVer() {
        return mSystemVer;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getModel() {
        return mModel;
    }

    public String getImsi() {
        return mImsi;
    }

    public String getMac() {
        return mMac;
    }

    /**
     * The instance is made when Holder is first loaded, which happens on the first getInstance
     * call. Class initialization runs only once, even across threads.
     */
    private static class Holder {
        private static final DeviceInfo INSTANCE = new DeviceInfo();
    }
}
