/*
 * Payment dialog that hosts a single payment fragment. It widens the dialog to 90% of the screen
 * width in portrait and 70% in landscape, instead of the base 80% and 50%.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galrelor.fragment.EjPayFragment;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.ResIdUtil;

/**
 * @description:支付activity
 */
public class EjPayActivity extends EjCommonDialogActivity {

  public static final String EXTRA_PAY_PARAMS = "extra_pay_params";

  public static void startAction(Context context, SdkPayParams params) {
    Intent intent = new Intent(context, EjPayActivity.class);
    Bundle bundle = new Bundle();
    // The pay parameters are stored under EXTRA_PAY_PARAMS; this class does not read them back
    // itself.
    bundle.putParcelable(EXTRA_PAY_PARAMS, params);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  protected void initView() {
    super.initView();
    addFragment(EjPayFragment.newInstance());
  }

  @Override
  protected float getWindowWidthPercent() {
    int orientation = getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      return .9f;
    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      return .7f;
    } else {
      return 1f;
    }
  }

  @Override
  protected int getLayoutId() {
    return ResIdUtil.getLayoutId(this, "ej_activity_pay");
  }
}
