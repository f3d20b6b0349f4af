/*
 * Implements the HTTP request abstraction on Retrofit: each request arrives as a URL plus a string
 * map, is matched to a typed ApiService method, and is enqueued asynchronously. The typed calls
 * and the avatar upload all finish in the same two handlers. On an HTTP success they pass the
 * decoded body to the listener, and on an error status or any failure they pass a localized
 * connection-failure message. The client built in the constructor logs every exchange through
 * LogInterceptor before the converters decode the reply.
 */
package com.galrelor.http.retrofit;

import android.content.Context;

import com.galrelor.http.AbsHttpApiRequest;
import com.galrelor.http.CommonHttpLog;
import com.galrelor.http.WebApi;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.WrapStringUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitApiRequest extends AbsHttpApiRequest {

    /**
     * Created once in the constructor and shared by every request made through this instance.
     */
    private ApiService mApiService;

    public RetrofitApiRequest() {
        // Retrofit asks converter factories in the order they were added, so
        // ResponseConverterFactor is consulted before the plain Gson factory for every reply type.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebApi.BASE_URL)
                .addConverterFactory(ResponseConverterFactor.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();

        mApiService = retrofit.create(ApiService.class);
    }

    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new LogInterceptor(new CommonHttpLog()));
        return builder.build();
    }


    @Override
    public void request(Context context, String url, Map<String, String> params, HttpRequestListener listener) {
        // 去掉 BASE_URL 后按接口路径分发
        switch (url.replace(WebApi.BASE_URL, "")) {
            case "Api/Common/SdkInit":
                request(mApiService.initConfig(params), listener);
                break;
            case "Api/Common/SdkUpdate":
                request(mApiService.checkUpdate(params), listener);
                break;
            case "Api/Common/RequestSMS":
                request(mApiService.getVerifyCode(params), listener);
                break;
            case "Api/Common/Register":
                request(mApiService.register(params), listener);
                break;
            case "Api/Common/Login":
                request(mApiService.login(params), listener);
                break;
            case "Api/Member/GetPay":
                request(mApiService.getPayConfig(params), listener);
                break;
            case "Api/Member/CenterToPay":
                request(mApiService.pay(params), listener);
                break;
            case "Api/Member/Loginout":
                request(mApiService.logout(params), listener);
                break;
            case "Api/Rolemember/Roleinfo":
                request(mApiService.uploadRoleInfo(params), listener);
                break;
            case "Api/Common/FusionInit":
                request(mApiService.fusionInit(params), listener);
                break;
            case "Api/Common/FusionLogin":
                request(mApiService.fusionLoginVerify(params), listener);
                break;
            case "Api/Member/FusionPay":
                request(mApiService.fusionPlaceOrder(params), listener);
                break;
            case "Api/PayBack/VerBack":
                request(mApiService.payCallback(params), listener);
                break;
            case "Api/Mycard/getAuthCode":
                request(mApiService.getAuthCode(params), listener);
                break;
            case "Api/PayBack/getPayconfig":
                request(mApiService.currencyConvert(params), listener);
                break;
            case "Api/Common/LineLogin":
            case "Api/Common/FBLogin":
                // These two share one method and pass the full original url, so the caller's path
                // is kept rather than one fixed in the interface.
                request(mApiService.thirdLogin(url, params), listener);
                break;
            case "Api/Member/GetOrderStatus":
                request(mApiService.getOrderStatus(params), listener);
                break;
            case "Api/Member/login_time":
                request(mApiService.uploadLoginTime(params),listener);
                break;
            case "Api/Member/Logshiming":
                request(mApiService.certification(params), listener);
                break;
            case "Api/common/HasVisitor":
                request(mApiService.hasVisitor(params), listener);
                break;
            case "home/Rolemember/memberinfo":
                request(mApiService.getRealNameInfo(params), listener);
                break;
            default:
                // Paths not listed here still go out through the dynamic-URL call, but their
                // payload is decoded as a plain Object.
                request(mApiService.commonRequest(url, params), listener);
                break;
        }
    }

    @Override
    public void uploadFile(Context context, String sessionId, File file, HttpRequestListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The form sends the session id as field sessid and the file as field avatar, named after
        // the file on disk.
        builder.addFormDataPart("sessid", sessionId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("avatar", file.getName(), requestBody);
        // Only the parts are passed on, because the interface method takes a part list and builds
        // its own multipart body from it.
        List<MultipartBody.Part> parts = builder.build().parts();

        mApiService.uploadFile(parts).enqueue(new Callback<RequestResult<Object>>() {
            @Override
            public void onResponse(Call<RequestResult<Object>> call, Response<RequestResult<Object>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<Object>> call, Throwable t) {
                RetrofitApiRequest.this.onError(t, listener);
            }
        });
    }

    private <T> void onResponse(Response<RequestResult<T>> response, HttpRequestListener listener) {
        if (listener == null) {
            return;
        }
        // Success means an HTTP status from 200 to 299, and the decoded body is then passed on as
        // is. Any status outside that range gives the listener the same message as a network
        // failure.
        if (response.isSuccessful()) {
            listener.onResponse(response.body());
        } else {
            String msg = WrapStringUtil.getString("ej_msg_network_connection_failed");
            Logger.w("errorCode: %d, msg: %s", response.code(), msg);
            listener.onError(msg);
        }
    }

    /**
     * Reached for network errors and also for IOExceptions raised while converting the reply, so a
     * malformed body is reported as a connection failure.
     */
    private void onError(Throwable t, HttpRequestListener listener) {
        Logger.e(t);
        if (listener != null) {
            listener.onError(WrapStringUtil.getString("ej_msg_network_connection_failed"));
        }
    }

    /**
     * Shared by every typed endpoint so each one reports through onResponse and onError in the
     * same way. With a null listener the reply is dropped, though failures are still logged.
     */
    private <T> void request(Call<RequestResult<T>> call, HttpRequestListener listener) {
        call.enqueue(new Callback<RequestResult<T>>() {
            @Override
            public void onResponse(Call<RequestResult<T>> call, Response<RequestResult<T>> response) {
                RetrofitApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onFailure(Call<RequestResult<T>> call, Throwable t) {
                RetrofitApiRequest.this.onError(t, listener);
            }
        });
    }
}
