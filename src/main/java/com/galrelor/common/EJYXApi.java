/*
 * Serves as the static entry point a game calls for SDK init, login, payment, exit, share, account
 * switching, role upload, real-name lookup and Activity lifecycle forwarding. Most operations
 * store the caller's callback in a static field, then hand the work to FusionSdk together with an
 * adapter that reports the outcome to Notifier. Result Messages posted to the static handler are
 * dispatched by their what code inside ApiHandler. ApiHandler delivers each result to the stored
 * current-style callback, and falls back to the deprecated listener types when that callback is
 * null. All state is static, so a later call replaces the callback stored by an earlier one.
 */
package com.galrelor.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.galrelor.Handler.Run;
import com.galrelor.config.AppConfig;
import com.galrelor.core.FloatWindowManager;
import com.galrelor.core.Notifier;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.AccountCallback;
import com.galrelor.listener.ExitCallback;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.InitCallback;
import com.galrelor.listener.PayCallback;
import com.galrelor.listener.RealNameInfoCallback;
import com.galrelor.listener.ShareCallback;
import com.galrelor.listener.SwitchAccountListener;
import com.galrelor.listener.SwitchAccountNotLoginListener;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.InitParams;
import com.galrelor.model.LoginMessageinfo;
import com.galrelor.model.PayParams;
import com.galrelor.model.PaymentInfo;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.RealNameInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.ExitResult;
import com.galrelor.model.result.InitResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.model.result.PayResult;
import com.galrelor.model.result.RealNameResult;
import com.galrelor.model.result.ShareResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.Utils;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

public class EJYXApi {
    /**
     * These are the Message.what codes that ApiHandler.handleMessage switches on; a what value not
     * listed here falls through the switch without effect.
     */
    public static final int HANDLER_INIT_RESULT = 1;
    public static final int HANDLER_LOGIN_RESULT = 2;
    public static final int HANDLER_PAY_RESULT = 3;
    public static final int HANDLER_EXIT_RESULT = 4;
    public static final int HANDLER_SHARE_RESULT = 5;
    public static final int HANDLER_NOT_SUPPORT_SWITCH_ACCOUNT = 10;
    public static final int HANDLER_SWITCH_ACCOUNT = 11;

    /**
     * Result codes are grouped by tens for each operation: init uses 0 and 1, login 10 to 12, pay
     * 20 to 22, exit 30 to 32, share 40 to 42 and real-name 50 to 52. A value such as 21 therefore
     * reads as a pay failure.
     */
    public static class ResultCode {
        public static final int INIT_SUCCESS = 0;
        public static final int INIT_FAILURE = 1;

        public static final int LOGIN_SUCCESS = 10;
        public static final int LOGIN_FAILURE = 11;
        public static final int LOGIN_CANCEL = 12;

        public static final int PAY_SUCCESS = 20;
        public static final int PAY_FAILURE = 21;
        public static final int PAY_CANCEL = 22;

        public static final int EXIT_SUCCESS = 30;
        public static final int EXIT_FAILURE = 31;
        public static final int EXIT_CANCEL = 32;

        public static final int SHARE_SUCCESS = 40;
        public static final int SHARE_FAILURE = 41;
        public static final int SHARE_CANCEL = 42;

        public static final int REAL_NAME_ALREADY = 50;
        public static final int REAL_NAME_NO = 51;
        public static final int REAL_NAME_FAILURE = 52;
    }

    /**
     * The handler is built with the no-argument Handler constructor during class initialization,
     * so it binds to the Looper of the thread that first loads EJYXApi. That thread must have a
     * Looper, or the constructor throws and the class fails to initialize.
     */
    public static Handler handler = new ApiHandler();

    /**
     * These are the current-style callbacks. Each operation overwrites its own slot, so only the
     * most recently supplied callback receives results, and ApiHandler checks these slots before
     * the deprecated listeners.
     */
    private static InitCallback sInitCallback;
    private static AccountCallback sAccountCallback;
    private static PayCallback sPayCallback;
    private static ExitCallback sExitCallback;
    private static ShareCallback sShareCallback;

    /**
     * These are the deprecated listener slots. ApiHandler reaches them only when the matching
     * current-style callback is null, so if both are registered the old listener is never called.
     */
    @Deprecated
    private static InitListener sOldInitListener;
    @Deprecated
    public static SwitchAccountListener sOldSwitchAccountListener;
    @Deprecated
    public static SwitchAccountNotLoginListener sOldSwitchAccountNotLoginListener;
    @Deprecated
    private static UserApiListenerInfo sUserApiListenerInfo;
    @Deprecated
    private static ApiListener sOldLoginListener;
    @Deprecated
    private static ApiListener sOldPayListener;
    @Deprecated
    private static ExitListener sOldExitListener;

    /**
     * This shared adapter forwards FusionSdk's init outcome to Notifier. The same instance serves
     * every init call, so it holds no per-call state.
     */
    private static SdkInitCallback sSdkInitCallback = new SdkInitCallback() {
        @Override
        public void onFailure(String msg) {
            Notifier.getInstance().initFailure(msg);
        }

        @Override
        public void onSuccess() {
            Notifier.getInstance().initSuccess();
        }
    };

    /**
     * The login data object from FusionSdk is passed to Notifier untouched; this class never
     * inspects it.
     */
    private static SdkLoginCallback sSdkLoginCallback = new SdkLoginCallback() {
        @Override
        public void onCancel() {
            Notifier.getInstance().loginCancel();
        }

        @Override
        public void onFailure(String msg) {
            Notifier.getInstance().loginFailure(msg);
        }

        @Override
        public void onSuccess(Object data) {
            Notifier.getInstance().loginSuccess(data);
        }
    };

    private static SdkPayCallback sSdkPayCallback = new SdkPayCallback() {
        @Override
        public void onCancel() {
            Notifier.getInstance().payCancel();
        }

        @Override
        public void onFailure(String msg) {
            Notifier.getInstance().payFailure(msg);
        }

        @Override
        public void onSuccess() {
            Notifier.getInstance().paySuccess();
        }
    };

    /**
     * onSuccess reports exitSuccess without reading isConfirm.
     */
    private static SdkExitCallback sSdkExitCallback = new SdkExitCallback() {
        @Override
        public void onCancel() {
            Notifier.getInstance().exitCancel();
        }

        @Override
        public void onFailure(String msg) {
            Notifier.getInstance().exitFailure(msg);
        }

        @Override
        public void onSuccess(boolean isConfirm) {
            Notifier.getInstance().exitSuccess();
        }
    };

    @Deprecated
    public static void applicationInit(Context context) {

    }

    /**
     * The numeric app id is converted to its decimal string, so 10086 becomes "10086"; otherwise
     * this matches the String overload. On an exception the listener is given the localized
     * ej_msg_init_failure text directly instead of through Notifier. With a null listener the
     * failure is only logged.
     */
    @Deprecated
    public static void initInterface(Context context, int appId, String appKey, InitListener initListener) {
        try {
            sOldInitListener = initListener;
            AppConfig.sdkInitParams(context, String.valueOf(appId), appKey);
            FusionSdk.getInstance().init(context, sSdkInitCallback);
        } catch (Exception e) {
            Logger.e(e);
            if (initListener != null) {
                initListener.fail(context.getString(ResIdUtil.getStringId(context, "ej_msg_init_failure")));
            }
        }
    }

    /**
     * This overload passes the app id string through unchanged.
     */
    @Deprecated
    public static void initInterface(Context context, String appId, String appKey, InitListener initListener) {
        try {
            sOldInitListener = initListener;
            AppConfig.sdkInitParams(context, appId, appKey);
            FusionSdk.getInstance().init(context, sSdkInitCallback);
        } catch (Exception e) {
            Logger.e(e);
            if (initListener != null) {
                initListener.fail(context.getString(ResIdUtil.getStringId(context, "ej_msg_init_failure")));
            }
        }
    }

    /**
     * The callback is stored before AppConfig is configured. An exception from sdkInitParams or
     * FusionSdk.init is logged and reported as Notifier.initFailure() with no message.
     */
    public static void init(@NonNull Context context, @NonNull InitParams initParams, InitCallback callback) {
        try {
            sInitCallback = callback;
            AppConfig.sdkInitParams(context, initParams);
            FusionSdk.getInstance().init(context, sSdkInitCallback);
        } catch (Exception e) {
            Logger.e(e);
            Notifier.getInstance().initFailure();
        }
    }

    /**
     * The positional strings are packed into a RoleInfo and uploaded. serviceId becomes zoneId,
     * service becomes zoneName, vip becomes vipLevel and levelMtime becomes roleLevelMTime, so the
     * argument order must match this signature exactly.
     */
    @Deprecated
    public static void setExtData(Context context, String sceneId, String roleId, String name, String level, String serviceId,
                                  String service, String balance, String vip, String partyName, String roleCreateTime, String levelMtime) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.sceneId = sceneId;
        roleInfo.roleId = roleId;
        roleInfo.roleName = name;
        roleInfo.roleLevel = level;
        roleInfo.zoneId = serviceId;
        roleInfo.zoneName = service;
        roleInfo.balance = balance;
        roleInfo.vipLevel = vip;
        roleInfo.partyName = partyName;
        roleInfo.roleCreateTime = roleCreateTime;
        roleInfo.roleLevelMTime = levelMtime;
        uploadRoleInfo(context, roleInfo);
    }

    public static void share(Context context, ShareInfo shareInfo, ShareCallback callback) {
        // Unlike pay and exit, the share callback is stored on the calling thread before the task
        // is handed to Run. Each call also builds its own SdkShareCallback instead of reusing a
        // shared adapter.
        sShareCallback = callback;
        Run.onUiAsync(() -> {
            try {
                FusionSdk.getInstance().share(context, shareInfo, new SdkShareCallback() {
                    @Override
                    public void onCancel() {
                        Notifier.getInstance().shareCancel();
                    }

                    @Override
                    public void onFailure(String msg) {
                        Notifier.getInstance().shareFailure(msg);
                    }

                    @Override
                    public void onSuccess() {
                        Notifier.getInstance().shareSuccess();
                    }
                });
            } catch (Exception e) {
                // The try sits inside the posted task, so exceptions from FusionSdk.share are
                // caught here rather than by the caller, and are reported as a share failure with
                // no message.
                Logger.e(e);
                Notifier.getInstance().shareFailure();
            }
        });
    }

    /**
     * This and the lifecycle methods below only log the event and forward the matching Activity
     * callback to FusionSdk.
     */
    public static void onCreate(Activity act) {
        Logger.d("onCreate");
        FusionSdk.getInstance().onCreate(act);
    }

    /**
     * 游戏Activity.onStop回调方法
     *
     * @param act 游戏的Activity
     */
    @Deprecated
    public static void onstop(Activity act) {
        Logger.d("onStop");
        FusionSdk.getInstance().onStop(act);
    }

    public static void onStop(Activity act) {
        Logger.d("onStop");
        FusionSdk.getInstance().onStop(act);
    }

    public static void onDestroy(Activity act) {
        Logger.d("onDestroy");
        FusionSdk.getInstance().onDestroy(act);
    }

    public static void onResume(Activity act) {
        Logger.d("onResume");
        FusionSdk.getInstance().onResume(act);
    }

    public static void onPause(Activity act) {
        Logger.d("onPause");
        FusionSdk.getInstance().onPause(act);
    }

    public static void onRestart(Activity act) {
        Logger.d("onRestart");
        FusionSdk.getInstance().onRestart(act);
    }

    public static void onNewIntent(Intent intent) {
        Logger.d("onNewIntent");
        FusionSdk.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        Logger.d("onActivityResult");
        FusionSdk.getInstance().onActivityResult(act, requestCode, resultCode, data);
    }

    /**
     * 融合退出
     *
     * @param activity 游戏的Activity
     * @param exitLis  退出结果监听器
     */
    @Deprecated
    public static void exit(Activity activity, ExitListener exitLis) {
        // The old listener is stored inside the posted task, so it is set only when that task
        // runs. If sExitCallback is already set by a current-style exit call, results go there and
        // this listener is not called.
        Run.onUiAsync(() -> {
            try {
                sOldExitListener = exitLis;
                FusionSdk.getInstance().exit(activity, sSdkExitCallback);
            } catch (Exception e) {
                Logger.e(e);
                Notifier.getInstance().exitFailure();
            }
        });
    }

    /**
     * Storing the callback here also shadows any earlier ExitListener, because exitResult prefers
     * sExitCallback.
     */
    public static void exit(Activity activity, ExitCallback callback) {
        Run.onUiAsync(() -> {
            try {
                sExitCallback = callback;
                FusionSdk.getInstance().exit(activity, sSdkExitCallback);
            } catch (Exception e) {
                Logger.e(e);
                Notifier.getInstance().exitFailure();
            }
        });
    }

    /**
     * Both spellings return Utils.getGameUrl for the given Activity.
     */
    public static String getGameUrl(Activity context) {
        return Utils.getGameUrl(context);
    }

    @Deprecated
    public static String getGameurl(Activity context) {
        return Utils.getGameUrl(context);
    }

    public static void getRealNameInfo(Context context, RealNameInfoCallback callback) {
        // The request result is mapped to a RealNameResult and handed to the callback. A null
        // callback makes every branch return without doing any work.
        CommonApiRequest.getDefault().getRealNameInfo(context, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                if (callback == null) return;

                RealNameResult result = new RealNameResult();
                result.setMsg(requestResult.getMsg());

                // The data is cast to RealNameInfo. userType "0" yields REAL_NAME_NO (51), and "1"
                // yields REAL_NAME_ALREADY (50) with the age copied. Any other value leaves the
                // result code unset by this method, while the message is still passed on.
                RealNameInfo realNameInfo = (RealNameInfo) requestResult.getData();
                if ("0".equals(realNameInfo.getUserType())) {
                    result.setResultCode(ResultCode.REAL_NAME_NO);
                } else if ("1".equals(realNameInfo.getUserType())) {
                    result.setResultCode(ResultCode.REAL_NAME_ALREADY);
                    result.setAge(realNameInfo.getAge());
                }

                callback.onResult(result);
            }

            // This helper is shared by onError and onFailure, so both kinds of failure reach the
            // caller as REAL_NAME_FAILURE (52) with the error text as the message. Its callback
            // parameter receives the same object the enclosing method was given.
            private void getRealNameInfoFailed(String errMsg, RealNameInfoCallback callback) {
                if (callback == null) return;

                RealNameResult result = new RealNameResult();
                result.setMsg(errMsg);
                result.setResultCode(ResultCode.REAL_NAME_FAILURE);
                callback.onResult(result);
            }

            @Override
            public void onError(String errMsg) {
                getRealNameInfoFailed(errMsg, callback);
            }

            @Override
            public void onFailure(String errMsg) {
                getRealNameInfoFailed(errMsg, callback);
            }
        });
    }

    /**
     * This overload takes no callback. The login outcome goes to the callback registered with
     * registerAccountCallback, or to a deprecated login listener when none is registered.
     */
    public static void login(Activity activity) {
        Run.onUiAsync(() -> {
            try {
                FusionSdk.getInstance().login(activity, sSdkLoginCallback);
            } catch (Exception e) {
                Logger.e(e);
                Notifier.getInstance().loginFailure();
            }
        });
    }

    /**
     * 登录
     *
     * @param activity 游戏的Activity
     * @param numLogin 无用参数（为兼容保留）
     * @param title    无用参数（为兼容保留）
     * @param listener APP的登录回调接口
     */
    @Deprecated
    public static void login(Activity activity, int numLogin, String title, ApiListenerInfo listener) {
        Run.onUiAsync(() -> {
            try {
                // A null listener leaves the previously stored login listener in place instead of
                // clearing it.
                if (listener != null) {
                    sOldLoginListener = listener;
                }
                FusionSdk.getInstance().login(activity, sSdkLoginCallback);
            } catch (Exception e) {
                Logger.e(e);
                Notifier.getInstance().loginFailure();
            }
        });
    }

    /**
     * 登录
     *
     * @param activity 游戏的Activity
     * @param listener APP的登录回调接口
     */
    @Deprecated
    public static void login(Activity activity, ApiListener listener) {
        Run.onUiAsync(() -> {
            try {
                if (listener != null) {
                    sOldLoginListener = listener;
                }
                FusionSdk.getInstance().login(activity, sSdkLoginCallback);
            } catch (Exception e) {
                Logger.e(e);
                Notifier.getInstance().loginFailure();
            }
        });
    }

    /**
     * The callback is stored inside the posted task, and PayParams is wrapped in SdkPayParams
     * before FusionSdk.pay. An exception in that step becomes Notifier.payFailure().
     */
    public static void pay(Activity activity, PayParams payParams, PayCallback callback) {
        Run.onUiAsync(() -> {
            try {
                sPayCallback = callback;
                FusionSdk.getInstance().pay(activity, new SdkPayParams(payParams), sSdkPayCallback);
            } catch (Exception e) {
                Logger.e(e);
                Notifier.getInstance().payFailure();
            }
        });
    }

    /**
     * 支付
     *
     * @param context      游戏的Activity
     * @param paymentInfo  充值参数
     * @param apiListener  支付回调接口
     */
    @Deprecated
    public static void payment(Activity context, PaymentInfo paymentInfo, ApiListener apiListener) {
        Run.onUiAsync(() -> {
            try {
                // The app id, key and agent from AppConfig are written into the caller's own
                // PaymentInfo, replacing any values it held. The object is then converted with
                // toPayParams, so AppConfig's values at call time win.
                paymentInfo.setAppId(AppConfig.getAppId());
                paymentInfo.setAppKey(AppConfig.getAppKey());
                paymentInfo.setAgent(AppConfig.getAgent());

                sOldPayListener = apiListener;
                FusionSdk.getInstance().pay(context, new SdkPayParams(paymentInfo.toPayParams()), sSdkPayCallback);
            } catch (Exception e) {
                Logger.e(e);
                Notifier.getInstance().payFailure();
            }
        });
    }

    @Deprecated
    public static void payment(Activity context, PaymentInfo paymentInfo, ApiListenerInfo apiListener) {
        // ApiListenerInfo is passed on as an ApiListener, so both payment overloads share one path
        // and one listener slot.
        payment(context, paymentInfo, (ApiListener) apiListener);
    }

    /**
     * 注册登录及切换账号的回调
     */
    public static void registerAccountCallback(AccountCallback callback) {
        // This one callback receives both login results and switch-account notices. Its presence
        // alone lets ApiHandler's switchAccount pass step 2.
        sAccountCallback = callback;
    }

    /**
     * 切换账号监听
     * 登录后切换账号回调
     */
    @Deprecated
    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        sOldSwitchAccountListener = switchAccountListener;
    }

    /**
     * 切换账号监听
     * 启动页切换账号回调
     */
    @Deprecated
    public static void setSwitchAccountNotLoginListener(SwitchAccountNotLoginListener listener) {
        sOldSwitchAccountNotLoginListener = listener;
    }

    /**
     * 注册获取登陆后的用户信息接口
     */
    @Deprecated
    public static void setUserListener(UserApiListenerInfo info) {
        sUserApiListenerInfo = info;
    }

    @Deprecated
    public static void switchAccount() {
        // This overload passes no Activity to Notifier, while the overloads below pass the
        // caller's Activity.
        Notifier.getInstance().switchAccount(null);
    }

    /**
     * 切换账号
     */
    public static void switchAccount(Activity activity) {
        Notifier.getInstance().switchAccount(activity);
    }

    /**
     * 未登录状态切换账号
     */
    @Deprecated
    public static void switchAccountNotLogin(Activity activity) {
        // This makes the same Notifier.switchAccount call as switchAccount(Activity); nothing here
        // treats the not-logged-in case differently.
        Notifier.getInstance().switchAccount(activity);
    }

    /**
     * 角色数值相关信息接口
     *
     * @param context Activity
     * @param info    RoleInfo
     */
    public static void uploadRoleInfo(Context context, RoleInfo info) {
        // Role info is sent to FusionSdk directly on the calling thread, with no posting and no
        // try/catch, unlike login, pay and exit.
        FusionSdk.getInstance().uploadRoleInfo(context, info);
    }

    private static class ApiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each case checks the payload type before casting, so a Message with the right what
            // but a wrong or null obj is silently dropped. Exceptions thrown from any callback are
            // logged and still let super.handleMessage run.
            try {
                switch (msg.what) {
                    case HANDLER_INIT_RESULT:
                        if (msg.obj instanceof InitResult) {
                            initResult((InitResult) msg.obj);
                        }
                        break;
                    case HANDLER_LOGIN_RESULT:
                        if (msg.obj instanceof LoginResult) {
                            loginResult((LoginResult) msg.obj);
                        }
                        break;
                    case HANDLER_PAY_RESULT:
                        if (msg.obj instanceof PayResult) {
                            payResult((PayResult) msg.obj);
                        }
                        break;
                    case HANDLER_EXIT_RESULT:
                        if (msg.obj instanceof ExitResult) {
                            exitResult((ExitResult) msg.obj);
                        }
                        break;
                    case HANDLER_SHARE_RESULT:
                        if (msg.obj instanceof ShareResult) {
                            shareResult((ShareResult) msg.obj);
                        }
                        break;
                    case HANDLER_NOT_SUPPORT_SWITCH_ACCOUNT:
                        if (msg.obj instanceof Context) {
                            notSupportSwitchAccount((Context) msg.obj);
                        }
                        break;
                    case HANDLER_SWITCH_ACCOUNT:
                        // The whole Message is passed on because obj may or may not hold an
                        // Activity.
                        switchAccount(msg);
                        break;
                }
            } catch (Exception e) {
                Logger.e(e);
            }
            super.handleMessage(msg);
        }

        /**
         * The old InitListener sees only INIT_SUCCESS and INIT_FAILURE; any other code reaches
         * neither callback.
         */
        private void initResult(InitResult result) {
            if (sInitCallback != null) {
                sInitCallback.onInitResult(result);
            } else if (sOldInitListener != null) {
                switch (result.getResultCode()) {
                    case ResultCode.INIT_SUCCESS:
                        sOldInitListener.Success(result.getMsg());
                        break;
                    case ResultCode.INIT_FAILURE:
                        sOldInitListener.fail(result.getMsg());
                        break;
                }
            }
        }

        private void loginResult(LoginResult result) {
            if (sAccountCallback != null) {
                sAccountCallback.onLoginResult(result);
            } else if (sOldLoginListener != null) {
                // A LoginMessageinfo is built for the old listener, whose onSuccess is called
                // whatever the outcome. The result field carries "success", "failure" or "cancel"
                // to tell the outcomes apart. Only the success case copies the message, time, game
                // token, uid and the AppConfig session id. For a code outside 10 to 12, an object
                // with none of its fields set here is delivered.
                LoginMessageinfo messageinfo = new LoginMessageinfo();
                switch (result.getResultCode()) {
                    case ResultCode.LOGIN_SUCCESS:
                        messageinfo.setResultCode(result.getResultCode());
                        messageinfo.setMsg(result.getMsg());
                        messageinfo.setResult("success");
                        messageinfo.setTime(result.getTime());
                        messageinfo.setGametoken(result.getGameToken());
                        messageinfo.setUid(result.getUid());
                        messageinfo.setSessid(AppConfig.getSessionId());
                        break;
                    case ResultCode.LOGIN_FAILURE:
                        messageinfo.setResultCode(result.getResultCode());
                        messageinfo.setResult("failure");
                        break;
                    case ResultCode.LOGIN_CANCEL:
                        messageinfo.setResultCode(result.getResultCode());
                        messageinfo.setResult("cancel");
                        break;
                }
                Logger.d(messageinfo.toString());
                sOldLoginListener.onSuccess(messageinfo);
            }
        }

        private void payResult(PayResult result) {
            if (sPayCallback != null) {
                sPayCallback.onPayResult(result);
            } else if (sOldPayListener != null) {
                // The old pay listener gets onSuccess with the message for every result code,
                // including failure and cancel. It therefore cannot tell outcomes apart by which
                // method is called.
                sOldPayListener.onSuccess(result.getMsg());
            }
        }

        private void exitResult(ExitResult result) {
            if (sExitCallback != null) {
                sExitCallback.onExitResult(result);
            } else if (sOldExitListener != null) {
                // EXIT_CANCEL reaches the old listener through fail, the same as EXIT_FAILURE, so
                // ExitSuccess is the only distinct signal.
                switch (result.getResultCode()) {
                    case ResultCode.EXIT_SUCCESS:
                        sOldExitListener.ExitSuccess(result.getMsg());
                        break;
                    case ResultCode.EXIT_FAILURE:
                        sOldExitListener.fail(result.getMsg());
                        break;
                    case ResultCode.EXIT_CANCEL:
                        sOldExitListener.fail(result.getMsg());
                        break;
                }
            }
        }

        private void shareResult(ShareResult result) {
            // Share has no deprecated listener fallback, so without a stored ShareCallback the
            // result is dropped.
            if (sShareCallback != null) {
                sShareCallback.onShareResult(result);
            }
        }

        private void notSupportSwitchAccount(Context context) {
            // The dialog is built on the Context taken from msg.obj. Its message and button texts
            // are looked up by resource name through WrapStringUtil.
            new CommonDialog.Builder(context)
                    .setMessage(WrapStringUtil.getString("ej_msg_not_support_switch_account"))
                    .setPositiveButton(WrapStringUtil.getString("ej_text_confirm"), null)
                    .build().show();
        }

        private void switchAccount(Message msg) {
            // Toasts use the application Context from App, while the optional Activity from
            // msg.obj is used for the dialog and for auto-login.
            Context context = App.getContext();
            Activity activity;
            if (msg.obj instanceof Activity) {
                activity = ((Activity) msg.obj);
            } else {
                activity = null;
            }

            // step 1
            // 当前正在支付状态下不允许切换账号
            if (AppConfig.paying) {
                // This returns before any state is touched, so a switch attempted during payment
                // leaves the login data, the float window and the FusionSdk session as they were.
                ToastUtil.showToast(context, WrapStringUtil.getString("ej_msg_not_support_switch_account_2"));
                return;
            }

            // step 2
            // 检测是否实现切换账号回调
            boolean implSwitchAccount;
            // Any of the four receivers counts, checked in the same order that step 5 uses to pick
            // which one to notify.
            if (sAccountCallback != null) {
                implSwitchAccount = true;
            } else if (sOldSwitchAccountListener != null) {
                implSwitchAccount = true;
            } else if (sOldSwitchAccountNotLoginListener != null) {
                implSwitchAccount = true;
            } else if (sUserApiListenerInfo != null) {
                implSwitchAccount = true;
            } else {
                implSwitchAccount = false;
            }

            if (!implSwitchAccount) {
                ToastUtil.showToast(context, WrapStringUtil.getString("ej_msg_not_impl_account_listener"));
                return;
            }

            // step 3
            // 检测当前渠道是否支持切换账号
            if (!FusionSdk.getInstance().isSupportSwitchAccount()) {
                // Without an Activity, the unsupported notice falls back to a toast instead of
                // going through Notifier.
                if (activity != null) {
                    Notifier.getInstance().notSupportSwitchAccount(activity);
                } else {
                    ToastUtil.showToast(context, WrapStringUtil.getString("ej_msg_not_support_switch_account"));
                }
                return;
            }

            // step 4
            // 清除登录数据
            AppConfig.logout();
            // 隐藏悬浮窗
            FloatWindowManager.getInstance().hide();
            // FusionSdk logout
            FusionSdk.getInstance().logout();

            // step 5
            // 调用切换回调
            if (sAccountCallback != null) {
                // Only the first non-null receiver is notified. Auto-login follows only for
                // AccountCallback and the old SwitchAccountListener, and only when the config flag
                // is on and the message carried an Activity. For example, with the flag on but a
                // null Activity, the game is told of the switch and no login is started here.
                sAccountCallback.onSwitchAccount();
                // 自动登录
                if (AppConfig.isSwitchAccountAutoLogin() && activity != null) {
                    EJYXApi.login(activity);
                }
            } else if (sOldSwitchAccountListener != null) {
                sOldSwitchAccountListener.onSwitch();
                if (AppConfig.isSwitchAccountAutoLogin() && activity != null) {
                    EJYXApi.login(activity);
                }
            } else if (sOldSwitchAccountNotLoginListener != null) {
                sOldSwitchAccountNotLoginListener.onSwitch();
            } else if (sUserApiListenerInfo != null) {
                // The oldest listener type gets a logout notice with the literal "logout" instead
                // of a switch event, and no auto-login follows.
                sUserApiListenerInfo.onLogout("logout");
            }
        }
    }
}
