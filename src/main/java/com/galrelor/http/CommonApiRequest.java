/*
 * Forwards every ApiRequest call to one delegate transport and layers local bookkeeping on the
 * successful results of login, registration, init and pay-config calls. On those calls the
 * caller's listener is wrapped so that session data is written to AppConfig, credentials are saved
 * through AccountManager and login or registration events go to FusionSdk. All other calls pass
 * straight through with the caller's listener. A single instance is created lazily through Holder,
 * and createInstance chooses the transport by platform level.
 */
package com.galrelor.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.http.httpClient.HttpClientApiRequest;
import com.galrelor.http.retrofit.RetrofitApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.HttpRequestSuccessListener;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.Base64;

import java.io.File;
import java.util.Map;

/**
 * design to forward requests
 * 做一些通用的事
 */

public class CommonApiRequest implements ApiRequest {

    /**
     * The transport that performs every request. It is set once in the constructor and never
     * replaced, so every call on the singleton goes through the same delegate.
     */
    private final ApiRequest mApiRequest;

    /**
     * Shared by phone login and phone registration. The stored secret is whatever the caller
     * passes: the login password, or the SMS code for registration. The account is tagged PHONE,
     * while accountLoginSuccess tags it ACCOUNT.
     */
    private void phoneLoginSuccess(Context context, LoginInfo loginInfo, String code) {
        loginSuccess(loginInfo);
        logUserLoginEvent("official");
        // save user type
        Account account = new Account(loginInfo.getUserName(), code, loginInfo.getUid());
        account.setUserType(Account.UserType.PHONE);
        AccountManager.getDefault().addAccount(context, account);
    }

    private void accountLoginSuccess(Context context, LoginInfo loginInfo, String pwd) {
        loginSuccess(loginInfo);
        logUserLoginEvent("official");
        // 保存用户类型
        Account account = new Account(loginInfo.getUserName(), pwd, loginInfo.getUid());
        account.setUserType(Account.UserType.ACCOUNT);
        AccountManager.getDefault().addAccount(context, account);
    }

    /**
     * Used only after fusion verification, so the password comes from the server's encoded pwd
     * rather than from user input. It is saved only when both the user name and the decoded
     * password are non-empty.
     */
    private void saveFusionAccount(Context context, LoginInfo loginInfo) {
        String userName = loginInfo.getUserName();
        String password = Base64.decode(loginInfo.getPwd());
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            // Drops a trailing run of userName.length() + 6 characters from the decoded value. For
            // example, with userName "abc" and a 15-character decoded value, substring(0, 15 - 3 -
            // 6) keeps the first 6 characters. A decoded value shorter than userName.length() + 6
            // makes substring throw.
            password = password.substring(0, password.length() - userName.length() - 6);
            AccountManager.getDefault().addAccount(context, new Account(userName, password, loginInfo.getUid()));
        }
    }

    public static CommonApiRequest getDefault() {
        return Holder.INSTANCE;
    }

    private void logCompleteRegistrationEvent(String loginType) {
        FusionSdk.getInstance().onCompleteRegistration(loginType);
    }

    private void logUserLoginEvent(String loginType) {
        FusionSdk.getInstance().onUserLogin(loginType);
    }

    /**
     * Every login path funnels through here before any account is saved, so AppConfig holds the
     * session before AccountManager is touched.
     */
    private void loginSuccess(LoginInfo loginInfo) {
        AppConfig.loginConfig(loginInfo);
    }

    @Override
    public void accountLogin(final Context context, final String account, final String pwd, HttpRequestListener listener) {
        // Wraps the caller's listener in an HttpRequestSuccessListener and overrides only
        // onSuccess. That override saves the password the user typed, together with the user name
        // and uid the server returned.
        mApiRequest.accountLogin(context, account, pwd, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // Assumes the delegate parsed the body into a LoginInfo; any other payload type
                // fails here with a ClassCastException.
                LoginInfo loginInfo = (LoginInfo) result.getData();
                accountLoginSuccess(context, loginInfo, pwd);
            }
        });
    }

    @Override
    public void accountRegister(final Context context, final String account, final String pwd, String realName, String idCard, boolean isBindUid, HttpRequestListener listener) {
        mApiRequest.accountRegister(context, account, pwd, realName, idCard, isBindUid, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                accountLoginSuccess(context, loginInfo, pwd);
                logCompleteRegistrationEvent("official");
            }
        });
    }

    @Override
    public void certification(Context context, String realName, String identityNo, boolean check, HttpRequestListener listener) {
        mApiRequest.certification(context, realName, identityNo, check, listener);
    }

    @Override
    public void checkUpdate(Context context, HttpRequestListener listener) {
        mApiRequest.checkUpdate(context, listener);
    }

    @Override
    public void commonPay(Context context, SdkPayParams payParams, String payChar, HttpRequestListener listener) {
        mApiRequest.commonPay(context, payParams, payChar, listener);
    }

    @Override
    public void commonRequest(Context context, String action, Map<String, String> params, String verModule, boolean showLoading, HttpRequestListener listener) {
        mApiRequest.commonRequest(context, action, params, verModule, showLoading, listener);
    }

    @Override
    public void currencyConvert(Context context, String from, String to, HttpRequestListener listener) {
        mApiRequest.currencyConvert(context, from, to, listener);
    }

    @Override
    public void fusionInit(Context context, HttpRequestListener listener) {
        // fusionInit and initConfig both feed the returned InitInfo to AppConfig.initConfig, so
        // whichever succeeds last sets the stored init state.
        mApiRequest.fusionInit(context, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                AppConfig.initConfig((InitInfo) result.getData());
            }
        });
    }

    @Override
    public void fusionLoginVerify(final Context context, String verInfo, HttpRequestListener listener) {
        // No login event is logged on this path. The account comes from saveFusionAccount, which
        // runs after loginSuccess.
        mApiRequest.fusionLoginVerify(context, verInfo, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                loginSuccess(loginInfo);
                saveFusionAccount(context, loginInfo);
            }
        });
    }

    @Override
    public void fusionPlaceOrder(Context context, SdkPayParams payParams, String verInfo, HttpRequestListener listener) {
        mApiRequest.fusionPlaceOrder(context, payParams, verInfo, listener);
    }

    @Override
    public void getAuthCode(Context context, SdkPayParams payParams, boolean sandBoxMode, HttpRequestListener listener) {
        mApiRequest.getAuthCode(context, payParams, sandBoxMode, listener);
    }

    @Override
    public void getOrderStatus(Context context, String orderNo, HttpRequestListener listener) {
        mApiRequest.getOrderStatus(context, orderNo, listener);
    }

    @Override
    public void getPayConfig(Context context, String productId, HttpRequestListener listener) {
        // Caches the returned PayConfig in AppConfig. The productId only shapes the request and is
        // not stored here.
        mApiRequest.getPayConfig(context, productId, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                AppConfig.payConfig((PayConfig) result.getData());
            }
        });
    }

    @Override
    public void getRealNameInfo(Context context, HttpRequestListener listener) {
        mApiRequest.getRealNameInfo(context, listener);
    }

    @Override
    public void getVerifyCode(Context context, String phone, HttpRequestListener listener) {
        mApiRequest.getVerifyCode(context, phone, listener);
    }

    @Override
    public void getVisitorAccount(final Context context, final HttpRequestListener listener) {
        // Uses a plain HttpRequestListener so the adjusted LoginInfo can be written back into
        // result before the caller sees it. Failed results (isResult false) and errors are
        // forwarded untouched, and a null caller listener is allowed.
        mApiRequest.getVisitorAccount(context, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                if (result.isResult()) {
                    LoginInfo loginInfo = (LoginInfo) result.getData();
                    loginInfo.setVisitor(true);
                    // 游客账号隐藏浮点
                    loginInfo.setFloatUrl(loginInfo.getFloatUrl() + "&hide=1");
                    loginSuccess(loginInfo);
                    // Visitor credentials go to AccountManager only when AppConfig reports
                    // overseas. The server's pwd is stored as returned, without the Base64
                    // decoding used by saveFusionAccount.
                    if (AppConfig.isOverseas()) {
                        Account account = new Account(loginInfo.getUserName(), loginInfo.getPwd(), loginInfo.getUid());
                        account.setUserType(Account.UserType.ACCOUNT);
                        AccountManager.getDefault().addAccount(context, account);
                    }
                    // Puts the same mutated object back into result. The unchecked cast only
                    // satisfies the generic type.
                    result.setData((T) loginInfo);
                }
                // The caller is notified last, so any listener logic already sees the visitor
                // session in AppConfig.
                if (listener != null) {
                    listener.onResponse(result);
                }
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    @Override
    public void hasVisitor(Context context, HttpRequestListener listener) {
        mApiRequest.hasVisitor(context, listener);
    }

    @Override
    public void initConfig(Context context, HttpRequestListener listener) {
        mApiRequest.initConfig(context, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                AppConfig.initConfig((InitInfo) result.getData());
            }
        });
    }

    @Override
    public void logout(Context context, HttpRequestListener listener) {
        mApiRequest.logout(context, listener);
    }

    @Override
    public void pay(Context context, SdkPayParams payParams, String payChar, String payTarget, HttpRequestListener listener) {
        mApiRequest.pay(context, payParams, payChar, payTarget, listener);
    }

    @Override
    public void payCallback(Context context, Map<String, String> params, String verModule, HttpRequestListener listener) {
        mApiRequest.payCallback(context, params, verModule, listener);
    }

    @Override
    public void phoneLogin(final Context context, final String phone, final String password, HttpRequestListener listener) {
        mApiRequest.phoneLogin(context, phone, password, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                phoneLoginSuccess(context, loginInfo, password);
            }
        });
    }

    @Override
    public void phoneRegister(final Context context, final String phone, final String code, String realName, String idCard, boolean isBindUid, HttpRequestListener listener) {
        mApiRequest.phoneRegister(context, phone, code, realName, idCard, isBindUid, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                // Registration reuses the phone-login bookkeeping with the SMS code as the saved
                // secret, then logs completion under "official".
                phoneLoginSuccess(context, loginInfo, code);
                logCompleteRegistrationEvent("official");
            }
        });
    }

    @Override
    public void platformPay(Context context, SdkPayParams payParams, HttpRequestListener listener) {
        mApiRequest.platformPay(context, payParams, listener);
    }

    @Override
    public void smsPay(Context context, SdkPayParams payParams, HttpRequestListener listener) {
        mApiRequest.smsPay(context, payParams, listener);
    }

    @Override
    public void submitRealNameInfo(Context context, boolean isAdult, HttpRequestListener listener) {
        mApiRequest.submitRealNameInfo(context, isAdult, listener);
    }

    @Override
    public void thirdLogin(Context context, final String loginType, String uid, HttpRequestListener listener) {
        mApiRequest.thirdLogin(context, loginType, uid, new HttpRequestSuccessListener(listener) {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                // For third-party logins the registration event (only when the server flags a new
                // user) is logged before the login event, both under the caller's loginType. No
                // account is saved to AccountManager.
                if (loginInfo.isRegister()) {
                    logCompleteRegistrationEvent(loginType);
                }
                logUserLoginEvent(loginType);
                loginSuccess(loginInfo);
            }
        });
    }

    @Override
    public void uploadFile(Context context, File file, HttpRequestListener listener) {
        mApiRequest.uploadFile(context, file, listener);
    }

    @Override
    public void uploadLoginTime(Context context, HttpRequestListener listener) {
        mApiRequest.uploadLoginTime(context, listener);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo, HttpRequestListener listener) {
        mApiRequest.uploadRoleInfo(context, roleInfo, listener);
    }

    private CommonApiRequest(ApiRequest apiRequest) {
        this.mApiRequest = apiRequest;
    }

    /**
     * Chooses the transport by platform level: RetrofitApiRequest on API 21 (LOLLIPOP) and above,
     * HttpClientApiRequest below it. The chosen one becomes the delegate.
     */
    private static CommonApiRequest createInstance() {
        AbsHttpApiRequest httpRequest;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            httpRequest = new RetrofitApiRequest();
        } else {
            httpRequest = new HttpClientApiRequest();
        }
        return new Builder()
                .httpRequest(httpRequest)
                .build();
    }

    /**
     * Carries only the delegate. If httpRequest is never called, build creates a CommonApiRequest
     * whose delegate is null.
     */
    private static class Builder {
        private ApiRequest mApiRequest;

        Builder() {
        }

        public Builder httpRequest(ApiRequest apiRequest) {
            this.mApiRequest = apiRequest;
            return this;
        }

        public CommonApiRequest build() {
            return new CommonApiRequest(mApiRequest);
        }
    }

    private static class Holder {
        /**
         * Holder idiom: createInstance runs only when getDefault first touches Holder, and JVM
         * class initialisation guarantees it runs once, even across threads.
         */
        private static final CommonApiRequest INSTANCE = createInstance();
    }
}
