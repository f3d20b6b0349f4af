/*
 * Layoutless full-screen activity that runs one permission request, reports through a static
 * callback and then finishes. The intent selects one of two modes. Common mode checks a list of
 * runtime permissions and requests only when some are missing. Document mode requests access to a
 * folder path. Callers go through startAction or startActionOfDocPerm, which store the callback
 * statically and start the activity in a new task. Results come through the system permission
 * callback, relayed to FPermissions, or through onActivityResult. They end in requestResult or
 * onDocPermResult, each of which finishes the activity.
 */
package com.galrelor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.WindowManager;

import com.galrelor.listener.RequestPermissionCallback;
import com.galrelor.log.Logger;
import com.galrelor.permission.FDocumentPermission;
import com.galrelor.permission.FPermissions;
import com.galrelor.permission.callback.FDocPermCallback;
import com.galrelor.permission.callback.FPermissionCallback;
import com.galrelor.permission.utils.VersionUtil;
import com.galrelor.utils.PermissionHelper;
import com.galrelor.utils.WindowUtil;

import java.util.List;

public class EjPermissionActivity extends Activity implements FDocPermCallback,
    FPermissionCallback {

  public static final String EXTRA_PATH = "extra_path";
  public static final String EXTRA_PERMISSIONS = "extra_permissions";
  /**
   * Shared by the runtime request, the helper dialog and the document request, so onActivityResult
   * can recognise any of their returns.
   */
  public static final int REQUEST_CODE = 101;
  public static final String EXTRA_REQUEST_TYPE = "extra_type";
  // 普通
  public static final int TYPE_COMMON = 1;
  // 访问文件夹
  public static final int TYPE_DOCUMENT = 2;

  private int mRequestType;
  private String[] mRequestPermissions;

  private static RequestPermissionCallback sRequestPermissionCallback;
  private static FDocPermCallback sDocPermCallback;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 全屏
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    WindowUtil.immersionNavigationAndStatus(getWindow());

    Intent intent = getIntent();
    // When the intent has no type, common mode is used.
    mRequestType = intent.getIntExtra(EXTRA_REQUEST_TYPE, TYPE_COMMON);
    if (mRequestType == TYPE_COMMON) {
      mRequestPermissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);

      // Requests only when at least one listed permission is not held; a null, empty or fully
      // granted list reports at once.
      if (mRequestPermissions != null
          && mRequestPermissions.length > 0
          && !FPermissions.checkPermissions(this, mRequestPermissions)) {
        // Runtime requests apply only to apps targeting Android 6.0 (M) or later. For lower
        // targets, the helper dialog is shown instead and reports when it completes.
        if (VersionUtil.getTargetSdkVersion(this) >= Build.VERSION_CODES.M) {
          FPermissions.requestPermissions(this, mRequestPermissions, REQUEST_CODE, this);
        } else {
          PermissionHelper.showPermissionDialog(this, mRequestPermissions, REQUEST_CODE, () -> requestResult());
        }
      } else {
        // 无需申请权限的情况下, 直接返回结果
        requestResult();
      }
    } else if (mRequestType == TYPE_DOCUMENT) {
      // 访问文件夹权限申请
      String path = intent.getStringExtra(EXTRA_PATH);
      if (!TextUtils.isEmpty(path)) {
        FDocumentPermission.requestPermission(this, path, REQUEST_CODE, this);
      } else {
        Logger.e("Request permission failed: path is null");
        // An empty path still reports, with a null Uri, so the caller always hears back.
        onDocPermResult(null);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 传递权限申请结果
    FPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public static void startAction(Context context, String[] permissions) {
    Intent intent = new Intent(context, EjPermissionActivity.class);
    intent.putExtra(EXTRA_REQUEST_TYPE, TYPE_COMMON);
    intent.putExtra(EXTRA_PERMISSIONS, permissions);
    // Needed because the game may pass init a non-activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void startAction(Context context, String[] permissions, RequestPermissionCallback callback) {
    // Static, so a later call replaces an earlier callback. The two-argument startAction keeps
    // whatever callback is already stored.
    sRequestPermissionCallback = callback;
    startAction(context, permissions);
  }

  public static void startActionOfDocPerm(Context context, String path, FDocPermCallback callback) {
    // Static like the runtime callback; a later call replaces it.
    sDocPermCallback = callback;
    Intent intent = new Intent(context, EjPermissionActivity.class);
    intent.putExtra(EXTRA_REQUEST_TYPE, TYPE_DOCUMENT);
    intent.putExtra(EXTRA_PATH, path);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    // Only logs; reporting and finishing happen in requestResult.
    Logger.d("permission granted: %s", perms.toString());
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    Logger.d("permission denied: %s", perms.toString());

    if (FPermissions.somePermissionPermanentlyDenied(this, perms)) {
      // 拒绝权限且有永久拒绝的权限，显示提示对话框
      PermissionHelper.showPermissionDialog(this, perms.toArray(new String[0]), REQUEST_CODE, () -> requestResult());
    } else {
      // Plain denials report at once; requestResult re-checks the state rather than using perms.
      requestResult();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Handles returns from anything started with REQUEST_CODE. Common mode re-checks and reports;
    // document mode hands the returned data to FDocumentPermission.
    if (requestCode == REQUEST_CODE) {
      if (mRequestType == TYPE_COMMON) {
        requestResult();
      } else if (mRequestType == TYPE_DOCUMENT) {
        FDocumentPermission.result(data);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  private void requestResult() {
    if (sRequestPermissionCallback != null) {
      // Both lists are recomputed from the current permission state, so they reflect any change
      // made before the activity returned here.
      sRequestPermissionCallback.onResult(
          FPermissions.getGrantedPermissions(this, mRequestPermissions),
          FPermissions.getDeniedPermissions(this, mRequestPermissions));
    }
    // Finishes even when no callback is registered.
    finish();
  }

  @Override
  public void onDocPermResult(Uri rootUri) {
    // Also reached directly with null when the path is empty; finishes whether or not a callback
    // is set.
    if (sDocPermCallback != null) {
      sDocPermCallback.onDocPermResult(rootUri);
    }
    finish();
  }

}
