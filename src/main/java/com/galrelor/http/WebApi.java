/*
 * Holds the relative paths of the backend endpoints and turns each into an absolute URL by putting
 * a shared base address in front of it. The base is chosen once, in a static initializer, from
 * AppConfig's region flag. Every getter goes through join, so they all share that single choice.
 * Callers such as HttpClientApiRequest hand these full URLs to the HTTP layer.
 */
package com.galrelor.http;

import com.galrelor.config.AppConfig;

public class WebApi {

    /**
     * Not final: the static block below may replace it, and join reads it on every call, so any
     * later assignment changes every URL built after it. Paths are appended directly, so the base
     * must keep its trailing slash.
     */
    public static String BASE_URL = "https://api.example/";

    static {
        // Runs once, when WebApi is first used, so the region AppConfig reports at that moment
        // fixes the host for the life of the class. A region change made afterwards is not picked
        // up.
        if (AppConfig.isOverseas()) {
            BASE_URL = "https://api-overseas.example/";
        }
    }

    public static final String API_INIT = "Api/Common/SdkInit"; //初始化
    public static final String API_LOGIN = "Api/Common/Login"; //登录
    public static final String API_LOGIN_TIME = "Api/Member/login_time"; //查询登陆开始时间
    public static final String API_SMS = "Api/Common/RequestSMS"; // 发送短信
    public static final String API_REGISTER = "Api/Common/Register"; // 注册
    public static final String API_LOGOUT = "Api/Member/Loginout"; // 退出
    public static final String API_RESET_PWD = "Api/Common/ResetPwd"; // 重置密码
    public static final String API_PAY = "Api/Member/CenterToPay"; // 支付
    public static final String API_CERTIFICATION = "Api/Member/Logshiming"; // 实名认证
    public static final String API_REAL_NAME = "Api/Member/Isshiming"; //是否完成实名认证
    public static final String API_ROLE_INFO = "Api/Rolemember/Roleinfo"; //角色信息上报
    public static final String API_UPLOAD_PORTRAIT = "Api/Game/avatarUpload"; //上传用户头像
    public static final String API_UPDATE = "Api/Common/SdkUpdate"; //检查更新
    public static final String API_USER_AGREEMENT = "/Api/Game/agreement"; //用戶協議
    public static final String API_CURRENCY_CONVERT = "Api/PayBack/getPayconfig"; //汇率转换
    public static final String API_GET_PAY_CONFIG = "Api/Member/GetPay"; //查询可用的支付方式
    public static final String API_GET_REAL_NAME_INFO = "home/Rolemember/memberinfo"; //查询实名信息
    public static final String API_HAS_VISITOR = "Api/common/HasVisitor"; //游客是否可以登录

    /**
     * Of this order-status and MyCard group, only API_GET_ORDER_STATUS and API_GET_AUTH_CODE have
     * getters below.
     */
    public static final String API_GET_ORDER_STATUS = "Api/Member/GetOrderStatus"; //查询订单状态
    public static final String API_MYCARD_PAY_CALLBACK = "Api/Mycard/checkMycardPay"; //MYCARD支付回调接口
    public static final String API_GET_AUTH_CODE = "Api/Mycard/getAuthCode";

    public static final String API_THIRD_LOGIN = "Api/Common/FBLogin"; //第三方账号登陆
    public static final String API_LINE_LOGIN = "Api/Common/LineLogin"; //line账号登录
    public static final String API_FUSION_INIT = "Api/Common/FusionInit"; //Fusion初始化
    public static final String API_FUSION_LOGIN = "Api/Common/FusionLogin"; //Fusion登录
    public static final String API_FUSION_PAY = "Api/Member/FusionPay"; //Fusion支付
    public static final String API_FUSION_PAY_CALLBACK = "Api/PayBack/VerBack"; //Fusion支付回调

    public static String join(String api) {
        return BASE_URL + api;
    }

    public static String getApiInit() {
        return join(API_INIT);
    }

    public static String getApiLogin() {
        return join(API_LOGIN);
    }

    public static String getApiSms() {
        return join(API_SMS);
    }

    public static String getApiRegister() {
        return join(API_REGISTER);
    }

    public static String getApiLogout() {
        return join(API_LOGOUT);
    }

    public static String getApiResetPwd() {
        return join(API_RESET_PWD);
    }

    public static String getApiOrderStatus() {
        return join(API_GET_ORDER_STATUS);
    }

    /**
     * Resolves to the Fusion payment callback path, API_FUSION_PAY_CALLBACK, even though the
     * method name says Sdk.
     */
    public static String getApiSdkPayCallback() {
        return join(API_FUSION_PAY_CALLBACK);
    }

    public static String getApiAuthCode() {
        return join(API_GET_AUTH_CODE);
    }

    public static String getApiPay() {
        return join(API_PAY);
    }

    public static String getApiCertification() {
        return join(API_CERTIFICATION);
    }

    public static String getApiRealName() {
        return join(API_REAL_NAME);
    }

    public static String getApiRoleInfo() {
        return join(API_ROLE_INFO);
    }

    public static String getApiUploadPortrait() {
        return join(API_UPLOAD_PORTRAIT);
    }

    public static String getApiUpdate() {
        return join(API_UPDATE);
    }

    public static String getApiUserAgreement() {
        return join(API_USER_AGREEMENT);
    }

    public static String getApiThirdLogin() {
        return join(API_THIRD_LOGIN);
    }

    public static String getApiLineLogin() {
        return join(API_LINE_LOGIN);
    }

    public static String getApiCurrencyConvert() {
        return join(API_CURRENCY_CONVERT);
    }

    public static String getApiGetPayConfig() {
        return join(API_GET_PAY_CONFIG);
    }

    public static String getApiGetRealNameInfo() {
        return join(API_GET_REAL_NAME_INFO);
    }

    public static String getApiLoginTime() {
        return join(API_LOGIN_TIME);
    }

    public static String getApiHasVisitor() {
        return join(API_HAS_VISITOR);
    }

    /**
     * The three Fusion getters cover init, login and pay, and each is built through join like the
     * rest.
     */
    public static String getApiFusionInit() {
        return join(API_FUSION_INIT);
    }

    public static String getApiFusionLogin() {
        return join(API_FUSION_LOGIN);
    }

    public static String getApiFusionPay() {
        return join(API_FUSION_PAY);
    }

}
