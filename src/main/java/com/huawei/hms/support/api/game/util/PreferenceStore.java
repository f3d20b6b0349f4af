package com.huawei.hms.support.api.game.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's private SharedPreferences file of the given name.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context ctx, String name) {
        preferences = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but getString returns the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * A key that was never stored gives an empty string.
     */
    public String getString(String key) {
        // A stored "" and a missing key both give "".
        return preferences.getString(key, "");
    }
}
