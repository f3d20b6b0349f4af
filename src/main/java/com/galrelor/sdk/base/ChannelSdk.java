/*
 * Gives channel SDKs a working default for every abstract BaseSdk operation and owns the
 * SdkCallbacks instance through which results reach the game. login and pay only store the
 * caller's listener there. The channel code must later report the outcome through getSdkCallbacks,
 * for example getSdkCallbacks().paySuccess(). Init and certification answer immediately, and the
 * lifecycle, logout and role-upload hooks are empty.
 */
package com.galrelor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.SdkCallbacks;

/**
 * <p>
 * 渠道SDK
 * </p>
 */
public abstract class ChannelSdk extends BaseSdk {

    /**
     * Created with the object and never replaced here, so listeners stored by login and pay stay
     * reachable through getSdkCallbacks.
     */
    protected SdkCallbacks mSdkCallbacks = new SdkCallbacks();

    public SdkCallbacks getSdkCallbacks() {
        return mSdkCallbacks;
    }

    @Override
    public boolean isSupportSwitchAccount() {
        return true;
    }

    @Override
    public void init(Context context, SdkInitCallback initCallback) {
        // Reports success at once; a null callback is skipped.
        if (initCallback != null)
            initCallback.onSuccess();
    }

    @Override
    public void login(Context context, SdkLoginCallback loginCallback) {
        // No login flow starts here; the listener waits until something calls loginSuccess,
        // loginFailure or loginCancel on mSdkCallbacks.
        mSdkCallbacks.setLoginCallback(loginCallback);
    }

    @Override
    public void certification(final Context context, final boolean mustCertify, final CertificationCallback callback) {
        // The mustCertify flag is dropped; both overloads end up in the two-argument version.
        certification(context, callback);
    }

    public void certification(final Context context, final CertificationCallback callback) {
        // Reports false at once, with no certification step.
        if (callback != null)
            callback.onFinished(false);
    }

    @Override
    public void logout(final Activity activity) {

    }

    @Override
    public void pay(Context context, SdkPayParams params, SdkPayCallback callback) {
        // params are ignored; only the listener is kept for a later paySuccess, payFailure or
        // payCancel.
        mSdkCallbacks.setPayCallback(callback);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {

    }

    @Override
    public void onCreate(final Activity activity) {

    }

    @Override
    public void onStop(final Activity activity) {

    }

    @Override
    public void onPause(final Activity activity) {

    }

    @Override
    public void onResume(final Activity activity) {

    }

    @Override
    public void onDestroy(final Activity activity) {

    }

    @Override
    public void onNewIntent(final Intent intent) {

    }

    @Override
    public void onRestart(final Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
