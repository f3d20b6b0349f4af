package com.galrelor.utils;

import android.view.View;

public class ViewUtil {

    public ViewUtil() {
    }

    public static int measureSpec(int spec) {
        // -2 is treated as wrap-content and gets mode 0 (UNSPECIFIED); any other spec keeps its
        // size with EXACTLY.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(spec), spec == -2 ? 0 : View.MeasureSpec.EXACTLY);
        return measureSpec;
    }

}
