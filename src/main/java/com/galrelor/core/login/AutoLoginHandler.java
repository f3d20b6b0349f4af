/*
 * Chooses between automatic and manual login for the current login platform. `login` returns false
 * only when there is no login platform. Otherwise it auto-logs in when the config allows
 * auto-login, the platform supports it and no account switch is in progress; in every other case
 * it shows manual login. The automatic path shows a countdown dialog with the remembered account
 * on the main thread. When the countdown finishes, the platform's own login runs; if the player
 * cancels, the manual screen appears. Platform type 1 uses the last saved account and the default
 * manual screen, while other types show the platform name and use EjLoginFragment.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.fragment.EjLoginFragment;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.login.SdkLoginSucceedCallback;
import com.galrelor.model.account.Account;
import com.galrelor.platform.Platform;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.widget.AutoLoginDialog;

/**
 * <p>
 * 自动登录统一交由此类处理
 * </p>
 */

public class AutoLoginHandler {

    /**
     * 3 * 1000 = 3000, passed to the auto-login dialog as its timing.
     */
    public static final int DIALOG_TIMING = 3 * 1000;

    private AutoLoginHandler() {
    }

    private static class Holder {
        private static final AutoLoginHandler INSTANCE = new AutoLoginHandler();
    }

    public static AutoLoginHandler getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 登录
     *
     * @param context  context
     * @param callback sdk login callback
     * @return true 调用成功, false 无法调用
     */
    public boolean login(Context context, SdkLoginCallback callback) {

        final Platform loginPlatform = PlatformManager.getInstance().getLoginPlatform();

        if (loginPlatform == null) {
            return false;
        }

        if (AppConfig.isAutoLogin()
                && loginPlatform.isSupportAutoLogin()
                && !AppConfig.isSwitching()) {

            // 当自动登录开启、 登录平台支持自动登录、 并且不是切换账号时，自动登录
            showLoading(context, loginPlatform, callback);

        } else {

            // 反之，手动登录
            showLogin(context, loginPlatform, callback);
        }

        return true;
    }

    @SuppressWarnings("unchecked")
    private void showLoading(Context context, Platform platform, SdkLoginCallback callback) {
        // With no remembered account there is nothing to show in the dialog, so this falls back to
        // manual login.
        final String account = getAccount(platform);
        if (TextUtils.isEmpty(account)) {

            // 从登录页进入

            showLogin(context, platform, callback);
            return;
        }

        // Posting to the main looper lets `login` be called from any thread while the dialog is
        // still built on the UI thread.
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        // 从Dialog进入
                        new AutoLoginDialog.Builder(context)
                                .setAccount(account)
                                .setTiming(DIALOG_TIMING)
                                .setListener(new AutoLoginDialog.OnFinishListener() {
                                    @Override
                                    public void onCancel() {
                                        // 手动切换登录，显示登录框
                                        showLogin(context, platform, callback);
                                    }

                                    @Override
                                    public void onFinish() {
                                        // Only success is overridden here; it forwards the result
                                        // when a callback was supplied, and null is tolerated.
                                        platform.onPlatformLogin(context, new SdkLoginSucceedCallback(callback) {
                                            @Override
                                            public void onSuccess(Object result) {
                                                if (callback != null) {
                                                    callback.onSuccess(result);
                                                }
                                            }
                                        });
                                    }
                                })
                                .show();
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private void showLogin(Context context, Platform platform, SdkLoginCallback callback) {

        // Type 1 uses the SDK's default manual login screen; any other type passes EjLoginFragment
        // as the screen to show.
        if (platform.getPlatformType() == 1) {
            OfficialSdk.getInstance().manuallyLogin(context, callback);
        } else {
            OfficialSdk.getInstance().manuallyLogin(context, EjLoginFragment.class, callback);
        }
    }

    private String getAccount(Platform platform) {

        // For type 1, the label is the last saved account's user name. With no saved account this
        // returns null, which sends `showLoading` to manual login.
        if (platform.getPlatformType() == 1) {
            Account account = AccountManager.getDefault().getLastLoginAccount();
            if (account == null) {
                return null;
            }
            return account.getUserName();
        }

        // Other platforms show the platform name as the account label.
        return platform.getPlatformName();
    }
}
