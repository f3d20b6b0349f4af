/*
 * Defines what every SDK adapter provides: initialisation, certification, login, logout, payment,
 * role upload and the Android activity lifecycle hooks are abstract, while a few operations get
 * fixed defaults. The defaults answer at once: no float window, exit reports success with false,
 * and share reports failure with a localised not-supported message. All EventLog analytics hooks
 * are implemented with empty bodies, so subclasses override only the events they forward.
 */
package com.galrelor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.WrapStringUtil;

public abstract class BaseSdk implements EventLog {

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean isShowFloatWindow() {
        return false;
    }

    /**
     * Calls back at once on the calling thread with false and does nothing else; a null callback
     * is tolerated.
     */
    public void exit(final Context context, final SdkExitCallback exitCallback) {
        if (exitCallback != null)
            exitCallback.onSuccess(false);
    }

    public abstract boolean isSupportSwitchAccount();

    public abstract void init(final Context context, final SdkInitCallback initCallback);

    public abstract void certification(final Context context, final boolean mustCertify, final CertificationCallback callback);

    public abstract void login(final Context context, final SdkLoginCallback loginCallback);

    public abstract void logout(final Activity activity);

    public abstract void pay(final Context context, final SdkPayParams payParams, final SdkPayCallback payCallback);

    /**
     * Fails immediately with the message WrapStringUtil looks up by key and never reads shareInfo;
     * a null callback makes the call a no-op.
     */
    public void share(final Context context, final ShareInfo shareInfo, final SdkShareCallback shareCallback) {
        if (shareCallback != null)
            shareCallback.onFailure(WrapStringUtil.getString("ej_msg_not_support_share"));
    }

    public abstract void uploadRoleInfo(final Context context, final RoleInfo roleInfo);

    public abstract void onCreate(final Activity activity);

    public abstract void onStop(final Activity activity);

    public abstract void onPause(final Activity activity);

    public abstract void onResume(final Activity activity);

    public abstract void onDestroy(final Activity activity);

    public abstract void onNewIntent(final Intent intent);

    public abstract void onRestart(final Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * The analytics defaults are empty, so an SDK that reports events overrides just the ones it
     * needs.
     */
    @Override
    public void onAchieveLevel(String level) {}

    @Override
    public void onCompleteRegistration(String method) {}

    @Override
    public void onCompleteTutorial(String tutorialId, String tutorialName, boolean success) {}

    @Override
    public void onInitiateCheckout(String productId, String price) {}

    @Override
    public void onPurchase(String currency, String orderPrice, String orderId) {}

    @Override
    public void onRoleUp(String roleName, String roleLevel) {}

    @Override
    public void onStartLevel(String level) {}

    @Override
    public void onStartTutorial(String tutorialId, String tutorialName) {}

    @Override
    public void onUnlockAchievement(String achievementId, String description) {}

    @Override
    public void onUserLogin(String method) {}
}
