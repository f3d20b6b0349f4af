package com.galrelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Private preference files of the app, by file name.
 */
public class PreferenceUtil {

    public static SharedPreferences getDefaultPreferences(Context context, String name) {
        // The same name always gives the same file; MODE_PRIVATE keeps it to this app's user id.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The caller still has to apply or commit the editor.
     */
    public static SharedPreferences.Editor getDefaultEditor(Context context, String name) {
        return getDefaultPreferences(context, name).edit();
    }
}
