/*
 * Dialog base that sets up its window in onCreate through WindowUtil and can force a width in
 * pixels once the dialog is shown.
 */
package com.galrelor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.galrelor.utils.WindowUtil;

public class BaseDialog extends Dialog {
    /**
     * Width in pixels; zero or less leaves the theme's width.
     */
    private int mWidth;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtil.immersionNavigationAndStatus(getWindow());
    }

    @Override
    public void show() {
        // The width goes into the window attributes after super.show, so it overrides the theme
        // layout; for example setWidth(864) makes the window 864 px wide.
        super.show();
        if (mWidth > 0) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = mWidth;
            getWindow().setAttributes(params);
        }
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }
}
