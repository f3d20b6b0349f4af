/*
 * Share dialog that shows a message or image preview fragment for the ShareInfo stored by
 * startAction. It reports the outcome to the SDK share callbacks. The back icon reports cancel and
 * the push label reports success, and each then finishes. Any other ShareInfo type, including
 * null, reports failure and finishes at once. The static ShareInfo is cleared in onDestroy.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.fragment.EjShareImageFragment;
import com.galrelor.fragment.EjShareMsgFragment;
import com.galrelor.model.ShareImage;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.ShareMessage;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;

public class EjShareActivity extends EjBaseDialogActivity {

  /**
   * Static because it is not passed through the intent; it is set in startAction and cleared in
   * onDestroy.
   */
  private static ShareInfo sShareInfo;
  private ImageView mBackIv;
  private TextView mPushTv;

  public static void startAction(Context context, ShareInfo shareInfo) {
    sShareInfo = shareInfo;
    Intent intent = new Intent(context, EjShareActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void initView() {
    super.initView();
    mBackIv = findViewById(ResIdUtil.getViewId(this, "ej_share_back_iv"));
    mPushTv = findViewById(ResIdUtil.getViewId(this, "ej_share_push_tv"));
    initEvent();
  }

  protected void initEvent() {
    // Both views are used without null checks, so the share layout must contain them.
    mBackIv.setOnClickListener(v -> {
      OfficialSdk.getInstance().getSdkCallbacks().shareCancel();
      EjShareActivity.this.finish();
    });
    mPushTv.setOnClickListener(v -> {
      OfficialSdk.getInstance().getSdkCallbacks().shareSuccess();
      EjShareActivity.this.finish();
    });
  }

  @Override
  protected void initData() {
    super.initData();
    // Runs in initData, after initView has wired the title views, so a failure here still finishes
    // cleanly.
    if (sShareInfo instanceof ShareMessage) {
      addFragment(EjShareMsgFragment.newInstance((ShareMessage) sShareInfo));
    } else if (sShareInfo instanceof ShareImage) {
      addFragment(EjShareImageFragment.newInstance((ShareImage) sShareInfo));
    } else {
      // String.format prints a null ShareInfo as "null".
      OfficialSdk.getInstance().getSdkCallbacks().shareFailure(String.format("param err: shareInfo is %s", sShareInfo));
      finish();
    }
  }

  @Override
  protected void onClose() {
    // Cancel is reported before the base close check, so it is sent even if the top fragment keeps
    // the activity open.
    OfficialSdk.getInstance().getSdkCallbacks().shareCancel();
    super.onClose();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    sShareInfo = null;
  }

  @Override
  protected int getLayoutId() {
    return ResIdUtil.getLayoutId(this, "ej_activity_share");
  }
}
