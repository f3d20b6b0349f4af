/*
 * Dialog-style base activity that, once its views exist, keeps the window open on outside touches.
 * It sets the window width as a fraction of the screen width, chosen by orientation.
 */
package com.galrelor.activity;

import android.content.res.Configuration;
import android.view.WindowManager;

import com.galrelor.utils.ScreenUtil;

/**
 * @description: 窗口基类
 */
public abstract class EjBaseDialogActivity extends EjBaseActivity {

  @Override
  protected void initView() {
    super.initView();
    //点击窗口外部使窗口不消失
    setFinishOnTouchOutside(false);
    setWindowWidth(getWindowWidthPercent());
  }

  protected void setWindowWidth(float percent) {
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // For example, a screen width of 1080 in portrait gives 1080 × 0.8 = 864; the int cast
    // truncates any fraction.
    params.width = (int) (ScreenUtil.getScreenWidth(this) * percent);
    getWindow().setAttributes(params);
  }

  protected float getWindowWidthPercent() {
    int orientation = getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      return .8f;
    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      return .5f;
    } else {
      // Orientations other than portrait and landscape fall back to the full screen width.
      return 1f;
    }
  }
}
