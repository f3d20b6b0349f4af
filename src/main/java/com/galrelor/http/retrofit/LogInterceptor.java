/*
 * Records each HTTP exchange made through the client. It reads the request body as text, lets the
 * call proceed, and reads the whole reply. It then passes the URL, method, parameters, status,
 * decoded reply and elapsed time to the wrapped logger. Because reading the reply drains it, the
 * response is rebuilt with a fresh body that holds the same text before it is returned.
 */
package com.galrelor.http.retrofit;

import com.galrelor.http.HttpLogDetails;
import com.galrelor.http.IHttpLog;
import com.galrelor.utils.StringUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.apache.commons.codec.Charsets;

/**
 * Also implements IHttpLog itself, so log() forwards to the wrapped logger and does nothing when
 * none was given.
 */
public class LogInterceptor implements IHttpLog, Interceptor {

    private IHttpLog mLog;

    public LogInterceptor(IHttpLog log) {
        mLog = log;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();

        // Timing starts before the request body is copied and ends after the whole reply is read,
        // so elapsed time includes both steps.
        long startTime = System.currentTimeMillis();
        String params = getRequestParams(requestBody);

        try {
            // Form bodies arrive percent-encoded, so a=1%2B1 becomes a=1+1; when params is null or
            // decoding fails, the exception is ignored and params keeps its earlier value.
            params = URLDecoder.decode(params, "utf-8");
        } catch (Exception e) {
            //ignore
        }
        Response response = chain.proceed(chain.request());
        String message = response.body().string();
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;

        HttpLogDetails logDetails = new HttpLogDetails();
        logDetails.setUrl(request.url().toString())
                .setMethod(request.method())
                .setParams(params)
                .setMessage(response.message())
                .setCode(String.valueOf(response.code()))
                .setResponse(StringUtil.smartUnicodeToString(message))
                .setElapsedTime(elapsedTime);
        log(logDetails);

        // The new body keeps the response's own content type.
        MediaType mediaType = response.body().contentType();
        ResponseBody responseBody = ResponseBody.create(mediaType, message);
        // 不影响调用网络请求数据的回调
        return response.newBuilder().body(responseBody).build(); // 更新body
    }

    /**
     * 获取请求参数
     */
    private String getRequestParams(RequestBody requestBody) throws IOException {
        Buffer buffer = new Buffer();
        if (requestBody != null) {
            requestBody.writeTo(buffer);

            MediaType mediaType = requestBody.contentType();

            // Multipart bodies and bodies without a content type get no charset, so the method
            // returns null for them; other types use their declared charset, or UTF-8 when none is
            // declared.
            Charset charset = mediaType == null || mediaType.subtype().equals("form-data") ? null :
                    mediaType.charset(Charsets.UTF_8);

            if (charset != null) {
                return buffer.readString(charset);
            }
        }
        return null;
    }

    @Override
    public void log(HttpLogDetails logDetails) {
        if (mLog != null) {
            mLog.log(logDetails);
        }
    }
}
