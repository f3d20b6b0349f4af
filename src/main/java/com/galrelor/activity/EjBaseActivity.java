/*
 * Base activity for screens that show a stack of fragments in one container. mFragmentStack
 * mirrors the fragment manager's back stack. onCreate sets up a full-screen, title-less window,
 * then asks initArgs whether to go on. Only if it returns true are the layout, views and data
 * built; otherwise the activity finishes. addFragment and replaceFragment push onto both stacks.
 * back, the back key and onClose pop one level or, at the last fragment, ask the top fragment
 * whether the activity may close. Subclasses supply getLayoutId and a layout holding the view
 * resolved from the name ej_container.
 */
package com.galrelor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.WindowUtil;

import java.util.Stack;

/**
 * 基类activity
 */
public abstract class EjBaseActivity extends FragmentActivity {

  /**
   * Holds the fragments pushed through addFragment and replaceFragment, so the current fragment
   * and the depth can be read directly. Each push here is paired with a back-stack entry, so every
   * pop must be done on both stacks.
   */
  protected Stack<Fragment> mFragmentStack = new Stack<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs before setContentView because requestWindowFeature must be called before any content is
    // set.
    initWindow();
    // getExtras returns null when the intent carries no extras, so initArgs may receive a null
    // bundle.
    if (initArgs(getIntent().getExtras())) {
      setContentView(getLayoutId());
      initView();
      initData();
    } else {
      finish();
    }
  }

  /**
   * 关闭页面
   */
  protected void onClose() {
    // Finishing is vetoed when isCloseActivity returns false, for example when the top fragment's
    // onActivityClose says no.
    if (isCloseActivity()) {
      this.finish();
    }
  }

  protected boolean isCloseActivity() {
    Fragment fragment = getCurrentFragment();
    // With no fragment, or one that is not an EjBaseFragment, closing is allowed.
    if (fragment instanceof EjBaseFragment) {
      return ((EjBaseFragment) fragment).onActivityClose();
    }
    return true;
  }

  protected void initWindow() {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    WindowUtil.immersionNavigationAndStatus(getWindow());
  }

  protected boolean initArgs(Bundle bundle) {
    return true;
  }

  protected void initView() {
  }

  protected void initData() {
  }

  public void addFragment(Fragment fragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(ResIdUtil.getViewId(this, "ej_container"), fragment);
    // addToBackStack lets a later popBackStack bring back the fragment this one replaced.
    transaction.addToBackStack(null);
    transaction.commit();
    mFragmentStack.push(fragment);
  }

  public void replaceFragment(Fragment fragment) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    // Pops the current entry first so the new fragment takes its place. Starting from [A, B],
    // replacing with C gives [A, C] and the depth stays 2; from an empty stack it just pushes.
    if (mFragmentStack.size() > 0) {
      fragmentManager.popBackStack();
      mFragmentStack.pop();
    }
    FragmentTransaction transaction = fragmentManager.beginTransaction();

    transaction.replace(ResIdUtil.getViewId(this, "ej_container"), fragment);
    transaction.addToBackStack(null);
    transaction.commit();
    mFragmentStack.push(fragment);
  }

  protected abstract int getLayoutId();

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // The top fragment gets the result first. getCurrentFragment is non-null here because the
    // count is positive.
    if (getFragmentCount() > 0) {
      getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  protected void back() {
    int size = mFragmentStack.size();
    // Pops only while more than one fragment remains, so the first fragment is never popped; at
    // depth 1 or 0 it tries to close instead.
    if (size > 1) {
      getSupportFragmentManager().popBackStack();
      mFragmentStack.pop();
    } else {
      onClose();
    }
  }

  protected void onBack() {
    back();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is always consumed. Depth above 1 goes through the overridable onBack, and
    // otherwise through onClose; returning true stops the default finish.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      int size = mFragmentStack.size();
      if (size > 1) {
        onBack();
      } else {
        onClose();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  protected Fragment getCurrentFragment() {
    try {
      // lastElement throws on an empty stack, and that case yields null.
      return mFragmentStack.lastElement();
    } catch (Exception e) {
      return null;
    }
  }

  protected int getFragmentCount() {
    return mFragmentStack.size();
  }
}
