/*
 * Declares the server calls the SDK makes for login, registration, real-name checks, payment,
 * configuration, file and role uploads. Each call takes an Android Context and reports through an
 * HttpRequestListener instead of returning a value. CommonApiRequest implements it by handing
 * every call to a second ApiRequest picked by platform level, and on some successes it also
 * updates local state. Callers can therefore code against this interface without knowing which
 * HTTP stack runs the request.
 */
package com.galrelor.http;

import android.content.Context;

import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.sdk.SdkPayParams;

import java.io.File;
import java.util.Map;

public interface ApiRequest {
    void accountLogin(Context context, String account, String pwd, HttpRequestListener listener);

    /**
     * realName and idCard travel with the registration. In CommonApiRequest a successful register
     * also saves the account with pwd as its password and records a registration event.
     */
    void accountRegister(Context context, String account, String pwd, String realName, String idCard, boolean isBindUid, HttpRequestListener listener);

    void certification(Context context, String realName, String identityNo, boolean check, HttpRequestListener listener);

    void checkUpdate(Context context, HttpRequestListener listener);

    void commonPay(Context context, SdkPayParams payParams, String payChar, HttpRequestListener listener);

    /**
     * Generic entry point for any action. CommonApiRequest passes action, params, verModule and
     * showLoading to its delegate unchanged and adds no bookkeeping.
     */
    void commonRequest(Context context, String action, Map<String, String> params, String verModule, boolean showLoading, HttpRequestListener listener);

    void currencyConvert(Context context, String from, String to, HttpRequestListener listener);

    void fusionInit(Context context, HttpRequestListener listener);

    void fusionLoginVerify(Context context, String verInfo, HttpRequestListener listener);

    void fusionPlaceOrder(Context context, SdkPayParams payParams, String verInfo, HttpRequestListener listener);

    /**
     * sandBoxMode is handed to the implementation as given, and nothing here interprets it.
     */
    void getAuthCode(Context context, SdkPayParams payParams, boolean sandBoxMode, HttpRequestListener listener);

    void getOrderStatus(Context context, String orderNo, HttpRequestListener listener);

    void getPayConfig(Context context, String productId, HttpRequestListener listener);

    void getRealNameInfo(Context context, HttpRequestListener listener);

    void getVerifyCode(Context context, String phone, HttpRequestListener listener);

    void getVisitorAccount(Context context, HttpRequestListener listener);

    void hasVisitor(Context context, HttpRequestListener listener);

    void initConfig(Context context, HttpRequestListener listener);

    void logout(Context context, HttpRequestListener listener);

    void pay(Context context, SdkPayParams payParams, String payChar, String payTarget, HttpRequestListener listener);

    void payCallback(Context context, Map<String, String> params, String verModule, HttpRequestListener listener);

    void phoneLogin(Context context, String phone, String password, HttpRequestListener listener);

    /**
     * In CommonApiRequest the code argument, not the phone, is stored as the saved account's
     * password when this succeeds.
     */
    void phoneRegister(Context context, String phone, String code, String realName, String idCard, boolean isBindUid, HttpRequestListener listener);

    void platformPay(Context context, SdkPayParams payParams, HttpRequestListener listener);

    void smsPay(Context context, SdkPayParams payParams, HttpRequestListener listener);

    void submitRealNameInfo(Context context, boolean isAdult, HttpRequestListener listener);

    /**
     * CommonApiRequest reuses loginType as the label for the login event. When the server marks
     * the user as newly registered, it is also the label for the registration event.
     */
    void thirdLogin(Context context, String loginType, String uid, HttpRequestListener listener);

    void uploadFile(Context context, File file, HttpRequestListener listener);

    void uploadLoginTime(Context context, HttpRequestListener listener);

    void uploadRoleInfo(Context context, RoleInfo roleInfo, HttpRequestListener listener);
}
