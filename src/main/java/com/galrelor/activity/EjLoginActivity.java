/*
 * Login dialog that opens with either a fragment class named in the intent or a default entry
 * fragment. startAction passes the class by name, and initArgs creates an instance by reflection
 * before initView adds it. When no class is given or creation fails, initView falls back to
 * entrySelfLogin. Closing reports login cancellation to the SDK callbacks, and activity results
 * are also passed to FusionSdk after the fragments have seen them.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galrelor.account.AccountManager;
import com.galrelor.fragment.EjAccountSelectorFragment;
import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.fragment.EjLoginFragment;
import com.galrelor.log.Logger;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ClazzUtil;
import com.galrelor.utils.ResIdUtil;

public class EjLoginActivity extends EjCommonDialogActivity {

  public static final String EXTRA_FIRST_FRAGMENT = "first_fragment";

  private EjBaseFragment mFirstFragment;

  public static void startAction(Context context, Class<? extends EjBaseFragment> cls) {
    Intent intent = new Intent(context, EjLoginActivity.class);
    if (cls != null) {
      Bundle bundle = new Bundle();
      bundle.putString(EXTRA_FIRST_FRAGMENT, cls.getName());
      intent.putExtras(bundle);
    }
    // If an instance of this activity is already in the task, the activities above it are cleared.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  @Override
  protected boolean initArgs(Bundle bundle) {
    if (bundle != null) {
      String clsName = bundle.getString(EXTRA_FIRST_FRAGMENT);
      if (!TextUtils.isEmpty(clsName)) {
        try {
          // If creating or casting the instance fails, mFirstFragment stays null and the error is
          // only logged, so initView uses entrySelfLogin.
          mFirstFragment = (EjBaseFragment) ClazzUtil.newInstance(clsName);
        } catch (Exception e) {
          Logger.d(String.format("Loaded first fragment failed: class name is %s", clsName));
        }
      }
    }
    return true;
  }

  @Override
  protected void initView() {
    super.initView();
    if (mFirstFragment != null) {
      addFragment(mFirstFragment);
    } else {
      entrySelfLogin();
    }
  }

  @Override
  protected void onClose() {
    super.onClose();
    // loginCancel is sent every time onClose runs, whether or not the top fragment allowed the
    // activity to finish.
    OfficialSdk.getInstance().getSdkCallbacks().loginCancel();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    FusionSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  protected int getLayoutId() {
    return ResIdUtil.getLayoutId(this, "ej_activity_login");
  }

  public void entrySelfLogin() {
    // Shows the saved-account selector when at least one account exists, and the login form
    // otherwise.
    if (AccountManager.getDefault().getAccounts().size() > 0) {
      addFragment(EjAccountSelectorFragment.newInstance());
    } else {
      addFragment(EjLoginFragment.newInstance());
    }
  }

  public static void startAction(Context context) {
    startAction(context, null);
  }

}
