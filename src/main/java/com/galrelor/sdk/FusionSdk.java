/*
 * Routes every SDK call from the game to one delegate, chosen once: the channel proxy when it has
 * a principal, otherwise the official SDK. The init, login, share and pay calls pass through an
 * SdkCallFilter that is built with a named rule for each, and the filter receives the delegate as
 * an argument. Init first requests permissions, then sets up device info, then runs the filtered
 * init, whose success sets the AppConfig init flag. That flag gates logout and role upload. A
 * successful login shows the float window, may run real-name certification, and enables the play
 * timer before the game is told.
 */
package com.galrelor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelor.Handler.Run;
import com.galrelor.common.App;
import com.galrelor.config.AppConfig;
import com.galrelor.core.FloatWindowManager;
import com.galrelor.core.PlayTimerManager;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.exit.SdkExitSucceedCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.init.SdkInitSucceedCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.login.SdkLoginSucceedCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.sdk.call.SdkCallFilter;
import com.galrelor.sdk.call.rule.InitFilterRule;
import com.galrelor.sdk.call.rule.LoginFilterRule;
import com.galrelor.sdk.call.rule.PayFilterRule;
import com.galrelor.sdk.call.rule.ShareFilterRule;
import com.galrelor.utils.DeviceInfo;
import com.galrelor.utils.PermissionHelper;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

import java.lang.ref.WeakReference;

public class FusionSdk extends BaseSdk {

    /**
     * Built once in the constructor; the four rule keys share names with the filter methods called
     * below (init, login, share, pay).
     */
    private SdkCallFilter mCallFilter;

    /**
     * Kept weak so the process-wide singleton does not hold the game's context alive; only the
     * no-argument logout reads it.
     */
    private WeakReference<Context> mContextRef;

    /**
     * Read at call time by every delegating method, so a later setRealSdk takes effect for all
     * calls that follow, filtered ones included.
     */
    private BaseSdk mRealSdk;

    /**
     * Runs once, on the first getInstance call, so the channel proxy's state at that moment fixes
     * the choice until setRealSdk replaces it.
     */
    private FusionSdk() {

        //存在渠道 sdk 时使用渠道 sdk，否则使用官方 sdk
        if (ChannelSdkProxy.getInstance().isExistsPrincipal()) {
            mRealSdk = ChannelSdkProxy.getInstance();
        } else {
            mRealSdk = OfficialSdk.getInstance();
        }

        mCallFilter = new SdkCallFilter.Builder()
                .filterRule("init", InitFilterRule.class)
                .filterRule("login", LoginFilterRule.class)
                .filterRule("share", ShareFilterRule.class)
                .filterRule("pay", PayFilterRule.class)
                .build();
    }

    @Override
    public void init(Context context, SdkInitCallback callback) {

        // Stored before the permission request, so the no-argument logout can find a context even
        // while init is still pending.
        mContextRef = new WeakReference<>(context);

        // The lambda never looks at permissions or results, so whatever the callback reports,
        // device info and the filtered init still run.
        PermissionHelper.requestPermissions(context, AppConfig.getRequestPermissions(), (permissions, results) -> {

            DeviceInfo.getInstance().init(context);

            // The wrapper records init success in AppConfig before it passes the outcome on to the
            // game's callback.
            mCallFilter.init(context, mRealSdk, new InitResultCallback(this, callback));
        });
    }

    @Override
    public void logout(Activity activity) {
        // Before a successful init this does nothing at all; otherwise the play timer stops before
        // the delegate logs out.
        if (AppConfig.isInitSuccess()) {
            PlayTimerManager.getInstance().stop();
            mRealSdk.logout(activity);
        }
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo info) {
        // Ignored entirely until init has succeeded, the same as logout.
        if (AppConfig.isInitSuccess()) {
            logRoleUpEvent(info);
            // The server upload's outcome is only logged and never reaches the caller; the
            // delegate's upload starts straight after without waiting for it.
            CommonApiRequest.getDefault().uploadRoleInfo(context, info, new HttpRequestListenerHelper() {
                @Override
                public void onFailure(String msg) {
                    Logger.d("上传角色信息：%s", msg);
                }

                @Override
                public void onError(String msg) {
                    Logger.d("上传角色信息：%s", msg);
                }

                @Override
                public <T> void onSuccess(RequestResult<T> result) {
                    Logger.d("上传角色信息：%s", result.getMsg());
                }
            });
            mRealSdk.uploadRoleInfo(context, info);
        }
    }

    /**
     * Forwards a level-up event only when sceneId equals "levelUp" exactly; a null info or any
     * other scene does nothing.
     */
    private void logRoleUpEvent(RoleInfo info) {
        if (info == null) {
            return;
        }

        if ("levelUp".equals(info.sceneId)) {
            onRoleUp(info.roleName, info.roleLevel);
        }
    }

    /**
     * Fallback exit confirmation. Positive reports onSuccess(false) and negative reports onCancel;
     * the width comes from a dimen resource looked up by the name "dp_300".
     */
    private void defaultExit(Context context, SdkExitCallback callback) {
        new CommonDialog.Builder(context)
                .setWidth(context.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(context, "dp_300")))
                .setMessage(WrapStringUtil.getString("ej_exit_dialog_msg"))
                .setPositiveButton(WrapStringUtil.getString("ej_exit_dialog_positive"), view -> {
                    if (callback != null) {
                        callback.onSuccess(false);
                    }
                })
                .setNegativeButton(WrapStringUtil.getString("ej_exit_dialog_negative"), view -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onResume(Activity activity) {
        // Only the float-window change is posted to the UI thread; the delegate's onResume runs at
        // once, so it may run before the window appears.
        Run.onUiAsync(() -> FloatWindowManager.getInstance().show(activity));
        mRealSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Run.onUiAsync(() -> FloatWindowManager.getInstance().hide());
        mRealSdk.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // The float window is torn down only when App reports no current activity, so destroying
        // one of several activities leaves it in place.
        if (App.getCurActivity() == null) {
            Run.onUiAsync(() -> FloatWindowManager.getInstance().destroy());
        }
        mRealSdk.onDestroy(activity);
    }

    /**
     * Holder idiom: the instance is built lazily on first call, and class initialization makes
     * that construction thread-safe.
     */
    public static FusionSdk getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void certification(Context context, boolean mustCertify, CertificationCallback callback) {
        mRealSdk.certification(context, mustCertify, callback);
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        //调用实际 sdk 的退出，返回 false 后执行默认退出流程
        mRealSdk.exit(context, new SdkExitSucceedCallback(callback) {
            @Override
            public void onSuccess(boolean next) {
                // The delegate's answer decides: true passes success(true) straight to the game,
                // false falls through to the confirmation dialog below.
                if (next) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                } else {
                    //执行默认退出流程
                    defaultExit(context, callback);
                }
            }
        });
    }

    @Override
    public boolean isShowFloatWindow() {
        return mRealSdk.isShowFloatWindow();
    }

    @Override
    public boolean isSupportSwitchAccount() {
        return mRealSdk.isSupportSwitchAccount();
    }

    /**
     * Success goes through a filter-wrapped callback; the rest of the outcomes are left to
     * SdkLoginSucceedCallback, built here around the game's callback.
     */
    @Override
    public void login(Context context, SdkLoginCallback callback) {
        mCallFilter.login(context, mRealSdk, new SdkLoginSucceedCallback(callback) {

            @Override
            public void onSuccess(Object data) {

                // Precondition: context must be an Activity, because it is cast here with no
                // check.
                FloatWindowManager.getInstance().show((Activity) context);

                // data must be a RequestResult whose payload is a LoginInfo; both casts are
                // unchecked.
                LoginInfo loginInfo = (LoginInfo) ((RequestResult) data).getData();

                //未实名认证，且开启了实名认证功能，且不是游客
                if (!loginInfo.isRealName() && !TextUtils.isEmpty(loginInfo.getValid()) && !loginInfo.isVisitor()) {

                    boolean isMustCertification = loginInfo.isMustRealName();
                    // Goes through this class's certification, which hands it to the delegate; the
                    // must flag decides the failure handling below.
                    certification(context, isMustCertification, new CertificationCallback() {
                        @Override
                        public void onCanceled() {
                            certificationFailed(WrapStringUtil.getString("ej_certification_failed"), isMustCertification, callback, loginInfo);
                        }

                        @Override
                        public void onFailed(String errMsg) {
                            certificationFailed(errMsg, isMustCertification, callback, loginInfo);
                        }

                        @Override
                        public void onFinished(boolean isMinor) {
                            // After a finished certification, the timer follows isMinor, not the
                            // login's isLogTime.
                            PlayTimerManager.getInstance().enable(isMinor);
                            if (callback != null) {
                                callback.onSuccess(data);
                            }
                        }

                        // Canceled and failed both end here. When certification is required, the
                        // timer is disabled and login fails with a fixed message, and the incoming
                        // message is only logged. Otherwise the timer follows isLogTime and login
                        // still succeeds.
                        private void certificationFailed(String message, boolean mustCertify, SdkLoginCallback loginCallback, LoginInfo info) {
                            Logger.d(message);
                            if (mustCertify) {
                                PlayTimerManager.getInstance().enable(false);
                                if (loginCallback != null) {
                                    loginCallback.onFailure(WrapStringUtil.getString("ej_certification_failed"));
                                }
                            } else {
                                PlayTimerManager.getInstance().enable(info.isLogTime());
                                if (loginCallback != null) {
                                    loginCallback.onSuccess(data);
                                }
                            }
                        }
                    });
                } else {
                    // No certification needed: the timer follows isLogTime and the original result
                    // goes to the game unchanged.
                    PlayTimerManager.getInstance().enable(loginInfo.isLogTime());
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            }
        });
    }

    /**
     * Uses the context stored by init; if init never ran, mContextRef is null and this throws. A
     * game may pass init a context that is not an Activity: the current activity stands in then.
     */
    public void logout() {
        Context context = mContextRef.get();
        logout(context instanceof Activity ? (Activity) context : App.getCurActivity());
    }

    /**
     * Tracking and lifecycle hooks from here on pass straight to the delegate, with no init check,
     * unlike logout and uploadRoleInfo.
     */
    @Override
    public void onAchieveLevel(String level) {
        mRealSdk.onAchieveLevel(level);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mRealSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCompleteRegistration(String method) {
        mRealSdk.onCompleteRegistration(method);
    }

    @Override
    public void onCompleteTutorial(String tutorialId, String tutorialName, boolean success) {
        mRealSdk.onCompleteTutorial(tutorialId, tutorialName, success);
    }

    @Override
    public void onCreate(Activity activity) {
        mRealSdk.onCreate(activity);
    }

    @Override
    public void onInitiateCheckout(String productId, String price) {
        mRealSdk.onInitiateCheckout(productId, price);
    }

    @Override
    public void onNewIntent(Intent intent) {
        mRealSdk.onNewIntent(intent);
    }

    @Override
    public void onPurchase(String currency, String orderPrice, String orderId) {
        mRealSdk.onPurchase(currency, orderPrice, orderId);
    }

    @Override
    public void onRestart(Activity activity) {
        mRealSdk.onRestart(activity);
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        mRealSdk.onRoleUp(roleName, roleLevel);
    }

    @Override
    public void onStartLevel(String level) {
        mRealSdk.onStartLevel(level);
    }

    @Override
    public void onStartTutorial(String tutorialId, String tutorialName) {
        mRealSdk.onStartTutorial(tutorialId, tutorialName);
    }

    @Override
    public void onStop(Activity activity) {
        mRealSdk.onStop(activity);
    }

    @Override
    public void onUnlockAchievement(String achievementId, String achievementName) {
        mRealSdk.onUnlockAchievement(achievementId, achievementName);
    }

    @Override
    public void onUserLogin(String outerMemberId) {
        mRealSdk.onUserLogin(outerMemberId);
    }

    @Override
    public void pay(Context context, SdkPayParams params, SdkPayCallback callback) {
        // Cleared by Notifier.payResult, which every outcome of this call reaches.
        AppConfig.paying = true;
        // The filter gets the delegate as an argument, so a swapped delegate also takes over pay.
        mCallFilter.pay(context, mRealSdk, params, callback);
    }

    /**
     * Replaces the delegate picked by the constructor for every call that follows; there is no
     * null check.
     */
    public void setRealSdk(BaseSdk realSdk) {
        mRealSdk = realSdk;
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
        mCallFilter.share(context, mRealSdk, shareInfo, callback);
    }

    /**
     * Wraps the game's init callback so that success is recorded globally before the game hears of
     * it.
     */
    static class InitResultCallback implements SdkInitCallback {
        @Override
        public void onSuccess() {
            // The flag is set before the game's callback, so code run inside that callback already
            // sees init as done.
            AppConfig.initSuccess(true);
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onFailure(String msg) {
            // A failure leaves the AppConfig flag untouched.
            Logger.d("Init failed: %s", msg);
            if (callback != null) {
                callback.onFailure(msg);
            }
        }

        final FusionSdk sdk;
        final SdkInitCallback callback;

        InitResultCallback(FusionSdk sdk, SdkInitCallback callback) {
            this.sdk = sdk;
            this.callback = callback;
        }
    }

    /**
     * Success sets the global init flag, then invokes its own callback field, which is kept apart
     * from the initCallback given to the superclass.
     */
    static class InitSucceedCallback extends SdkInitSucceedCallback {
        @Override
        public void onSuccess() {
            AppConfig.initSuccess(true);
            if (callback != null) {
                callback.onSuccess();
            }
        }

        final InitResultCallback outer;
        private final SdkInitCallback callback;

        /**
         * initCallback goes to the superclass; callback is the one onSuccess invokes. The two may
         * differ.
         */
        InitSucceedCallback(InitResultCallback outer, SdkInitCallback initCallback, SdkInitCallback callback) {

            super(initCallback);
            this.outer = outer;
            this.callback = callback;
        }
    }

    /**
     * Lazy holder; the class is loaded and the instance built only when getInstance first reads
     * INSTANCE.
     */
    private static class Holder {

        @SuppressLint("StaticFieldLeak")
        private static final FusionSdk INSTANCE = new FusionSdk();
    }
}
