package com.galrelor.utils;

import android.content.Context;

/**
 * The fusion_base ResIdUtil with style ids.
 */
public class ResIdUtil extends com.galrelor.fusion_base.utils.ResIdUtil {

    public static int getStyleId(Context context, String name) {
        // The style is found by name at run time, so a renamed style is not caught at compile
        // time.
        return getResId(context, "style", name);
    }
}
