/*
 * Wraps a channel SDK that is loaded by reflection and forwards most calls to it unchanged, adding
 * server round trips around init, login and pay. One instance is built on first use through a
 * holder class, and its constructor keeps the loaded object only if it implements ChannelSdk. init
 * asks the server whether to hand control to OfficialSdk. login sends a String result from the
 * channel to server verification and stores it. pay places an order with that stored result, then
 * sends the payment to OfficialSdk or to the channel, so login must succeed before pay.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PlaceOrderInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.platform.Platform;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.sdk.base.ChannelSdk;
import com.galrelor.utils.ClazzUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.Objects;

public class ChannelSdkProxy extends BaseSdk {
    /**
     * Stays null when loading fails, and every forwarding method below dereferences it without a
     * check; isExistsPrincipal is the only member that tolerates that case.
     */
    ChannelSdk mChannelSdk;

    /**
     * Written only when the channel login yields a String and read by pay, so a pay before such a
     * login sends null, and a later login replaces the value.
     */
    private String mChannelLoginResult;

    private ChannelSdkProxy() {
        loadChannelSdk();
    }

    /**
     * Tries a Kotlin-style object first: for a class name "a.B" it loads "a.B$Holder" and reads
     * its static INSTANCE; a missing class, missing field or null value makes it fall back to
     * creating a new instance by name. Failures are only logged, never thrown.
     */
    private void loadChannelSdk() {
        String className = AppConfig.getChannelSdkClassName();
        if (TextUtils.isEmpty(className)) {
            Logger.d("Channel SDK class load failed: class name is empty/null");
            return;
        }
        Object sdk = null;
        try {
            Class<?> kotlinObjectClazz = Class.forName(className + "$Holder");
            // requireNonNull turns a null INSTANCE into an exception so the catch block runs the
            // fallback instead of keeping null.
            Objects.requireNonNull(sdk = ClazzUtil.getStaticFieldObject(kotlinObjectClazz, "INSTANCE"));
        } catch (Exception e) {
            try {
                sdk = ClazzUtil.newInstance(className);
            } catch (Exception e1) {
                Logger.i("Channel SDK class load failed: class name is %s", className);
            }
        }
        // instanceof is false for null too, so an object of the wrong type is dropped silently and
        // mChannelSdk stays null.
        if (sdk instanceof ChannelSdk) mChannelSdk = (ChannelSdk) sdk;
    }

    /**
     * The nested Holder class is initialized on the first call, which runs the constructor and
     * channel loading once.
     */
    public static ChannelSdkProxy getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Sends the raw channel login string to the server; on success it reports events to the
     * channel and then hands the whole RequestResult, not just LoginInfo, to the caller. Both
     * onFailure and onError reach the caller as onFailure.
     */
    private void loginVerify(Context context, String loginResult, SdkLoginCallback callback) {
        CommonApiRequest.getDefault().fusionLoginVerify(context, loginResult, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                String platform;
                // Falls back to "unknown" when the channel SDK does not implement Platform; this
                // name is what the two event calls below receive.
                if (mChannelSdk instanceof Platform) platform = ((Platform) mChannelSdk).getPlatformName();
                else platform = "unknown";
                // Registration is reported before login, and only when the server marks the
                // account as newly registered.
                if (loginInfo.isRegister()) onCompleteRegistration(platform);
                onUserLogin(platform);
                if (callback != null) callback.onSuccess(result);
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) callback.onFailure(message);
            }

            @Override
            public void onError(String message) {
                if (callback != null) callback.onFailure(message);
            }
        });
    }

    @Override
    public void certification(Context context, boolean mustCertify, CertificationCallback callback) {
        mChannelSdk.certification(context, mustCertify, callback);
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        mChannelSdk.exit(context, callback);
    }

    @Override
    public void init(Context context, SdkInitCallback callback) {
        // The server decides routing before any channel init: a changeSdk of "1" replaces the real
        // SDK in FusionSdk with OfficialSdk and initializes that instead, and any other value,
        // including null, initializes the channel. Request failures skip both inits.
        CommonApiRequest.getDefault().fusionInit(context, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                InitInfo initInfo = (InitInfo) result.getData();
                if ("1".equals(initInfo.getChangeSdk())) {
                    FusionSdk.getInstance().setRealSdk(OfficialSdk.getInstance());
                    OfficialSdk.getInstance().init(context, callback);
                } else {
                    mChannelSdk.init(context, callback);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) callback.onFailure(message);
            }

            @Override
            public void onError(String message) {
                if (callback != null) callback.onFailure(message);
            }
        });
    }

    public boolean isExistsPrincipal() {
        return mChannelSdk != null;
    }

    @Override
    public boolean isShowFloatWindow() {
        return mChannelSdk.isShowFloatWindow();
    }

    @Override
    public boolean isSupportSwitchAccount() {
        return mChannelSdk.isSupportSwitchAccount();
    }

   @Override
    public void login(final Context context, final SdkLoginCallback callback) {
        // The channel result decides the path: a String is stored and verified with the server, a
        // RequestResult is passed through without verification, and anything else, including null,
        // is reported as a failure that includes the value in its message.
        mChannelSdk.login(context, new SdkLoginCallback() {
            @Override
            public void onSuccess(Object loginResult) {
                if (loginResult instanceof String) {
                    mChannelLoginResult = (String) loginResult;
                    loginVerify(context, mChannelLoginResult, callback);
                } else if (loginResult instanceof RequestResult) {
                    if (callback != null) callback.onSuccess(loginResult);
                } else {
                    // String.format renders a null loginResult as "null", so the message is built
                    // even when no result came back.
                    if (callback != null)
                        callback.onFailure(WrapStringUtil.getString("ej_msg_request_params_error", String.format("loginResult is %s", loginResult)));
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) callback.onFailure(error);
            }

            @Override
            public void onCancel() {
                if (callback != null) callback.onCancel();
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        mChannelSdk.logout(activity);
    }

    @Override
    public void onAchieveLevel(String level) {
        mChannelSdk.onAchieveLevel(level);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCompleteRegistration(String registrationMethod) {
        mChannelSdk.onCompleteRegistration(registrationMethod);
    }

    @Override
    public void onCompleteTutorial(String tutorialId, String tutorialName, boolean success) {
        mChannelSdk.onCompleteTutorial(tutorialId, tutorialName, success);
    }

    @Override
    public void onCreate(Activity activity) {
        mChannelSdk.onCreate(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelSdk.onDestroy(activity);
    }

    @Override
    public void onInitiateCheckout(String productId, String price) {
        mChannelSdk.onInitiateCheckout(productId, price);
    }

    @Override
    public void onNewIntent(Intent intent) {
        mChannelSdk.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelSdk.onPause(activity);
    }

    @Override
    public void onPurchase(String currency, String orderPrice, String orderId) {
        mChannelSdk.onPurchase(currency, orderPrice, orderId);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelSdk.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannelSdk.onResume(activity);
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        mChannelSdk.onRoleUp(roleName, roleLevel);
    }

    @Override
    public void onStartLevel(String level) {
        mChannelSdk.onStartLevel(level);
    }

    @Override
    public void onStartTutorial(String tutorialId, String tutorialName) {
        mChannelSdk.onStartTutorial(tutorialId, tutorialName);
    }

    @Override
    public void onStop(Activity activity) {
        mChannelSdk.onStop(activity);
    }

    @Override
    public void onUnlockAchievement(String achievementId, String achievementName) {
        mChannelSdk.onUnlockAchievement(achievementId, achievementName);
    }

    @Override
    public void onUserLogin(String userId) {
        mChannelSdk.onUserLogin(userId);
    }

    @Override
    public void pay(final Context context, final SdkPayParams params, final SdkPayCallback callback) {
        // Places an order with the stored channel login result. A paySelf of "1" pays through
        // OfficialSdk with the params unchanged; otherwise the order info is appended to params
        // before the channel pays, so the channel sees the server's order data.
        CommonApiRequest.getDefault().fusionPlaceOrder(context, params, mChannelLoginResult, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                PlaceOrderInfo placeOrderInfo = (PlaceOrderInfo) result.getData();
                if ("1".equals(placeOrderInfo.getPaySelf()))
                    OfficialSdk.getInstance().pay(context, params, callback);
                else {
                    params.append(placeOrderInfo);
                    mChannelSdk.pay(context, params, callback);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callback != null) callback.onFailure(message);
            }

            @Override
            public void onError(String message) {
                if (callback != null) callback.onFailure(message);
            }
        });
    }

    @Override
    public void share(Context context, ShareInfo info, SdkShareCallback callback) {
        mChannelSdk.share(context, info, callback);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo info) {
        mChannelSdk.uploadRoleInfo(context, info);
    }

    /**
     * Lazy holder: its static field is created when getInstance first touches the class.
     */
    private static class Holder {
        private static final ChannelSdkProxy INSTANCE = new ChannelSdkProxy();
    }
}
