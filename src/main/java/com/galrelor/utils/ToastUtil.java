/*
 * Posts a short toast through Run.onUiAsync; a null context is ignored and nothing is posted.
 */
package com.galrelor.utils;

import android.content.Context;
import android.widget.Toast;

import com.galrelor.Handler.Run;

public class ToastUtil {

    public ToastUtil() {
    }

    public static void showToast(Context context, String msg) {
        if (context == null) return;
        Run.onUiAsync(() -> {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        });
    }

}
