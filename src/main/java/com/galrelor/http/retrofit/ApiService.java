/*
 * Declares the server endpoints as a Retrofit interface: each method maps to one POST, and calling
 * it only builds a Call that the caller then enqueues or executes. All but one send their
 * parameters as a URL-encoded form built from a string map, while the avatar upload sends
 * multipart parts instead. Every reply is typed as RequestResult wrapping an endpoint-specific
 * payload, with Object where the payload is not read. Two methods take the target URL at call time
 * rather than from the annotation.
 */
package com.galrelor.http.retrofit;

import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.CertificationRsp;
import com.galrelor.model.response.CurrencyConvertResult;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.MyCardOrderInfo;
import com.galrelor.model.response.OrderInfo;
import com.galrelor.model.response.OrderStatus;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.PlaceOrderInfo;
import com.galrelor.model.response.RealNameInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.response.VisitorRsp;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * bean 请求接口
 *
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("Api/Member/Logshiming")
    Call<RequestResult<CertificationRsp>> certification(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/RequestSMS")
    Call<RequestResult<Object>> getVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/SdkInit")
    Call<RequestResult<InitInfo>> initConfig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/FusionInit")
    Call<RequestResult<InitInfo>> fusionInit(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/Register")
    Call<RequestResult<LoginInfo>> register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/Login")
    Call<RequestResult<LoginInfo>> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/FusionLogin")
    Call<RequestResult<LoginInfo>> fusionLoginVerify(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Member/GetPay")
    Call<RequestResult<PayConfig>> getPayConfig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Member/CenterToPay")
    Call<RequestResult<OrderInfo>> pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Member/FusionPay")
    Call<RequestResult<PlaceOrderInfo>> fusionPlaceOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/PayBack/VerBack")
    Call<RequestResult<Object>> payCallback(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Rolemember/Roleinfo")
    Call<RequestResult<Object>> uploadRoleInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Member/Loginout")
    Call<RequestResult<Object>> logout(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Common/SdkUpdate")
    Call<RequestResult<AppUpdateInfo>> checkUpdate(@FieldMap Map<String, String> params);

    /**
     * Although the path reads like a pay configuration call, the reply is decoded as
     * CurrencyConvertResult, so it is a separate endpoint from getPayConfig.
     */
    @FormUrlEncoded
    @POST("Api/PayBack/getPayconfig")
    Call<RequestResult<CurrencyConvertResult>> currencyConvert(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Mycard/getAuthCode")
    Call<RequestResult<MyCardOrderInfo>> getAuthCode(@FieldMap Map<String, String> params);

    /**
     * The parts list is taken as built by the caller, so field names and each part's content type
     * come from there; nothing is added here.
     */
    @Multipart
    @POST("Api/Game/avatarUpload")
    Call<RequestResult<Object>> uploadFile(@Part List<MultipartBody.Part> body);


    /**
     * 登入上傳時間
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("Api/Member/login_time")
    Call<RequestResult<Object>> uploadLoginTime(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Call<RequestResult<Object>> commonRequest(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Same dynamic-URL form as commonRequest, but the reply is decoded as login data.
     */
    @FormUrlEncoded
    @POST
    Call<RequestResult<LoginInfo>> thirdLogin(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("Api/Member/GetOrderStatus")
    Call<RequestResult<OrderStatus>> getOrderStatus(@FieldMap Map<String, String> params);

    /**
     * Paths are case-sensitive, and this one uses lowercase common, unlike the other Common paths.
     */
    @FormUrlEncoded
    @POST("Api/common/HasVisitor")
    Call<RequestResult<VisitorRsp>> hasVisitor(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("home/Rolemember/memberinfo")
    Call<RequestResult<RealNameInfo>> getRealNameInfo(@FieldMap Map<String, String> params);

}
