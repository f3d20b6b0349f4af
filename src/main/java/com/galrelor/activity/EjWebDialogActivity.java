package com.galrelor.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.ScreenUtil;

import java.lang.ref.WeakReference;

/**
 * 弹窗形式显示url页面 (agreement, real-name and user info pages), opened by
 * EjWebActivity.startAction. Only one is open at a time, so close() finishes the current one.
 */
public class EjWebDialogActivity extends EjWebActivity {

    /**
     * The page opened last; weak so a page the system has finished is not kept alive.
     */
    private static WeakReference<EjWebDialogActivity> sCurrent;

    /**
     * 关闭当前页面. Does nothing when no page is open.
     */
    public static void close() {
        EjWebDialogActivity activity = sCurrent == null ? null : sCurrent.get();
        if (activity != null) {
            // Called from page script on a background thread, so finish runs on the UI thread.
            activity.runOnUiThread(activity::finish);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every create, so the newest page replaces the reference even while an older one
        // is still open, and close() reaches only the newest.
        sCurrent = new WeakReference<>(this);
    }

    @Override
    protected void initView() {
        super.initView();
        //点击窗口外部使窗口不消失
        setFinishOnTouchOutside(false);
        // Sized like EjBaseDialogActivity (portrait 80%, landscape 50% of the screen width), as
        // the floating theme would otherwise wrap the web view.
        float percent = 1f;
        // Orientations other than portrait and landscape, such as undefined, keep the full screen
        // width.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            percent = .8f;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            percent = .5f;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // E.g. a 1080 px portrait screen gives 864 px; a 2340 px landscape screen gives 1170 px.
        // The cast truncates.
        params.width = (int) (ScreenUtil.getScreenWidth(this) * percent);
        // Setting the attributes back is what makes the window take the new width.
        getWindow().setAttributes(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo picked for the page's portrait upload comes back here and goes on to the fusion
        // layer, as in EjLoginActivity.
        FusionSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // A newer page may already have taken the reference; only this page's own is cleared.
        if (sCurrent != null && sCurrent.get() == this) {
            sCurrent = null;
        }
        super.onDestroy();
    }
}
