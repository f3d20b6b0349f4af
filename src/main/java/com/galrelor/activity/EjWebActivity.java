/*
 * Activity that loads the URL from its intent into a web view looked up by name. startAction
 * ignores empty URLs. It launches EjWebDialogActivity rather than this class, in a new task and
 * reusing an instance already on top.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelor.utils.ResIdUtil;
import com.galrelor.widget.CommonWebView;

/**
 * 显示url页面
 */
public class EjWebActivity extends EjBaseActivity {

  private static final String EXTRA_URL = "extra_url";

  protected CommonWebView mWebView;

  public static void startAction(Context context, String url) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    Intent intent = new Intent();
    // SINGLE_TOP reuses an instance already at the top instead of stacking a second one.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra(EXTRA_URL, url);
    intent.setClass(context, EjWebDialogActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return ResIdUtil.getLayoutId(this, "ej_activity_web");
  }

  @Override
  protected void initView() {
    super.initView();
    mWebView = findViewById(getWebViewId());
  }

  @Override
  protected void initData() {
    super.initData();
    // initData runs after initView, so mWebView is already set here; an intent without the extra
    // gives a null URL.
    mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
  }

  /**
   * Overridable so a subclass layout can name its web view differently.
   */
  protected int getWebViewId() {
    return ResIdUtil.getViewId(this, "ej_web_view");
  }

}
