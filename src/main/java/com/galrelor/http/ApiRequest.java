package com.galrelor.http;

import android.content.Context;

import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.sdk.SdkPayParams;

import java.io.File;
import java.util.Map;

public interface ApiRequest {
    void accountLogin(Context context, String account, String pwd, HttpRequestListener listener);

    void accountRegister(Context context, String account, String pwd, String inviter, String code, boolean isSpread, HttpRequestListener listener);

    void certification(Context context, String realName, String identityNo, boolean alert, HttpRequestListener listener);

    void checkUpdate(Context context, HttpRequestListener listener);

    void commonPay(Context context, SdkPayParams payParams, String orderNo, HttpRequestListener listener);

    void commonRequest(Context context, String action, Map<String, String> params, String url, boolean showLoading, HttpRequestListener listener);

    void currencyConvert(Context context, String currency, String amount, HttpRequestListener listener);

    void fusionInit(Context context, HttpRequestListener listener);

    void fusionLoginVerify(Context context, String token, HttpRequestListener listener);

    void fusionPlaceOrder(Context context, SdkPayParams payParams, String orderNo, HttpRequestListener listener);

    void getAuthCode(Context context, SdkPayParams payParams, boolean showLoading, HttpRequestListener listener);

    void getOrderStatus(Context context, String orderNo, HttpRequestListener listener);

    void getPayConfig(Context context, String currency, HttpRequestListener listener);

    void getRealNameInfo(Context context, HttpRequestListener listener);

    void getVerifyCode(Context context, String phone, HttpRequestListener listener);

    void getVisitorAccount(Context context, HttpRequestListener listener);

    void hasVisitor(Context context, HttpRequestListener listener);

    void initConfig(Context context, HttpRequestListener listener);

    void logout(Context context, HttpRequestListener listener);

    void pay(Context context, SdkPayParams payParams, String orderNo, String extra, HttpRequestListener listener);

    void payCallback(Context context, Map<String, String> params, String payCode, HttpRequestListener listener);

    void phoneLogin(Context context, String phone, String code, HttpRequestListener listener);

    void phoneRegister(Context context, String phone, String code, String inviter, String spreadCode, boolean isSpread, HttpRequestListener listener);

    void platformPay(Context context, SdkPayParams payParams, HttpRequestListener listener);

    void smsPay(Context context, SdkPayParams payParams, HttpRequestListener listener);

    void submitRealNameInfo(Context context, boolean alert, HttpRequestListener listener);

    void thirdLogin(Context context, String loginType, String token, HttpRequestListener listener);

    void uploadFile(Context context, File f, HttpRequestListener listener);

    void uploadLoginTime(Context context, HttpRequestListener listener);

    void uploadRoleInfo(Context context, RoleInfo roleInfo, HttpRequestListener listener);
}
