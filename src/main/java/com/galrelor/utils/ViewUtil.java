/*
 * Rebuilds a measure spec from the size of the given value, using UNSPECIFIED mode when the raw
 * value equals the WRAP_CONTENT layout constant and EXACTLY for anything else.
 */
package com.galrelor.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    public ViewUtil() {
    }

    public static int measureSpec(int spec) {
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(spec), spec == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
    }

}
