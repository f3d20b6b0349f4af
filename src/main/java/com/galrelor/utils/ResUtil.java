package com.galrelor.utils;

import android.app.Dialog;
import android.view.View;

/**
 * The fusion_base ResUtil with view lookups by id name.
 */
public class ResUtil extends com.galrelor.fusion_base.utils.ResUtil {

    /**
     * Returns null when no view with that id name is inside the given view.
     */
    public static <T extends View> T getView(View view, String name) {
        // T is inferred from the assignment; a view of another type fails with ClassCastException
        // at the caller.
        return view.findViewById(ResIdUtil.getViewId(view.getContext(), name));
    }

    /**
     * Finds views only in the content the dialog already has, so call it after its content is set.
     */
    public static <T extends View> T getView(Dialog dialog, String name) {
        return dialog.findViewById(ResIdUtil.getViewId(dialog.getContext(), name));
    }
}
