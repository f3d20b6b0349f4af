package com.galrelor.platform;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrelor.common.App;
import com.galrelor.utils.PreferenceUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>
 * 平台管理
 * </p>
 * Keeps the registered platforms by name and the name of the platform of the last login. The name
 * is saved in preferences, so on the next start the same platform, once added again, is the login
 * platform and auto-login can run.
 */
public class PlatformManager {
    /**
     * Renaming either key loses the saved login platform of existing installs.
     */
    private static final String FILE_NAME = "ejyx_platform_file_name";
    private static final String KEY_LOGIN_PLATFORM = "login_platform";

    /**
     * Keyed by platform name; adding a platform with a name already present replaces it.
     */
    private final Map<String, Platform> mPlatforms = new LinkedHashMap<>();

    private PlatformManager() {
    }

    /**
     * Created on the first getInstance call; class loading makes that thread-safe.
     */
    private static class Holder {
        private static final PlatformManager INSTANCE = new PlatformManager();
    }

    public static PlatformManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 添加平台
     */
    public synchronized void addPlatform(Platform platform) {
        // Keyed by the name at the time of adding; a later name change does not move the entry.
        mPlatforms.put(platform.getPlatformName(), platform);
    }

    /**
     * 保存登录平台: remembers the platform's name for this and later starts.
     */
    public void setLoginPlatform(Platform platform) {
        Context context = App.getContext();
        SharedPreferences.Editor editor = PreferenceUtil.getDefaultEditor(context, FILE_NAME);
        editor.putString(KEY_LOGIN_PLATFORM, platform.getPlatformName());
        // apply writes in the background, but getLoginPlatform in the same process sees the new
        // name at once.
        editor.apply();
    }

    /**
     * 获取上一次登录的平台
     *
     * @return the added platform with the saved name; null when no login was saved or that
     * platform has not been added in this process
     */
    public synchronized Platform getLoginPlatform() {
        Context context = App.getContext();
        SharedPreferences preferences = PreferenceUtil.getDefaultPreferences(context, FILE_NAME);
        String name = preferences.getString(KEY_LOGIN_PLATFORM, null);
        if (name == null) {
            return null;
        }
        // A saved name whose platform is not registered yet also gives null here.
        return mPlatforms.get(name);
    }
}
