/*
 * Turns raw HTTP response bodies into RequestResult objects with Gson, choosing the payload type
 * from the request URL's path. A body that is a JSON object is deserialized into the type getType
 * picks. Any other body is treated as a bare status word, and only "success" counts as a success.
 * The stream overload reads the whole body into a string and hands it to the string overload. One
 * shared instance comes from getInstance and reuses a single Gson for every parse.
 */
package com.galrelor.http;

import com.galrelor.log.Logger;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.CertificationRsp;
import com.galrelor.model.response.CurrencyConvertResult;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.MyCardOrderInfo;
import com.galrelor.model.response.MyCardPayResult;
import com.galrelor.model.response.OrderInfo;
import com.galrelor.model.response.OrderStatus;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.PlaceOrderInfo;
import com.galrelor.model.response.RealNameInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.response.VisitorRsp;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class ResponseParser {
    private final Gson mGson = new Gson();

    private ResponseParser() {
    }

    /**
     * T is unchecked here: the real payload class comes from getType(url), so a caller expecting
     * another type gets a ClassCastException where it uses the data.
     */
    public <T> RequestResult<T> parseResponse(String url, String response) {
        // The body is parsed once only to check its shape. The object branch then parses the text
        // again with Gson.
        if (new JsonParser().parse(response).isJsonObject()) {
            // Every literal "[]" in the text is replaced, including inside string values. For
            // example, {"data":[],"msg":"ok"} becomes {"data":null,"msg":"ok"}, so a field typed
            // as an object gets null instead of failing on an array.
            String json = response.replace("[]", "null");//空数组替换为null，避免Gson解析时数据类型不一致
            return mGson.fromJson(json, getType(url));
        } else {
            RequestResult<T> result = new RequestResult<>();
            // The match is exact and case-sensitive: "success" gives result true with that word as
            // msg. Any other value, e.g. "error", gives result false with msg "fail", and the
            // server's text is dropped.
            if ("success".equals(response)) {
                result.setResult(true);
                result.setMsg(response);
            } else {
                result.setResult(false);
                result.setMsg("fail");
            }
            return result;
        }
    }

    /**
     * readLine strips line terminators, so a multi-line body is joined without newlines, which
     * JSON tolerates. The reader decodes with the platform default charset.
     */
    public <T> RequestResult<T> parseResponse(String url, InputStream inputStream) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a read error the exception is only logged, and whatever was read so far is still
            // parsed below.
            Logger.e(e);
        } finally {
            if (bufferedReader != null) {
                try {
                    // Closing the BufferedReader also closes the wrapped InputStream, so callers
                    // must not reuse the stream afterwards.
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return parseResponse(url, stringBuilder.toString());
    }

    /**
     * Returns the full generic type Gson needs to build RequestResult with a concrete payload
     * class. Anonymous TypeToken subclasses keep the type argument at runtime, which a plain
     * RequestResult.class could not.
     */
    private Type getType(String url) {
        Type type;
        // The url must start with WebApi.BASE_URL. That prefix is cut off and the rest is matched
        // exactly, case and any query string included. For example, BASE_URL + "Api/Member/GetPay"
        // resolves to PayConfig, while a url shorter than BASE_URL makes substring throw.
        switch (url.substring(WebApi.BASE_URL.length())) {
            case "Api/Common/SdkInit":
            case "Api/Common/FusionInit":
                type = new TypeToken<RequestResult<InitInfo>>() {
                }.getType();
                break;

            case "Api/Common/SdkUpdate":
                type = new TypeToken<RequestResult<AppUpdateInfo>>() {
                }.getType();
                break;

            case "Api/Member/FusionPay":
                type = new TypeToken<RequestResult<PlaceOrderInfo>>() {
                }.getType();
                break;

            case "Api/Member/GetOrderStatus":
                type = new TypeToken<RequestResult<OrderStatus>>() {
                }.getType();
                break;

            case "Api/Mycard/getAuthCode":
                type = new TypeToken<RequestResult<MyCardOrderInfo>>() {
                }.getType();
                break;

            case "Api/Mycard/checkMycardPay":
                type = new TypeToken<RequestResult<MyCardPayResult>>() {
                }.getType();
                break;

            case "Api/Common/Register":
            case "Api/Common/Login":
            case "Api/Common/LineLogin":
            case "Api/Common/FBLogin":
            case "Api/Common/FusionLogin":
                type = new TypeToken<RequestResult<LoginInfo>>() {
                }.getType();
                break;

            // This path is spelled with a lowercase "common", so only a url with exactly that
            // casing maps to VisitorRsp.
            case "Api/common/HasVisitor":
                type = new TypeToken<RequestResult<VisitorRsp>>() {
                }.getType();
                break;

            // These paths are typed like the default branch, so their data arrives in Gson's
            // generic form.
            case "Api/Member/Loginout":
            case "Api/Rolemember/Roleinfo":
            case "Api/Common/RequestSMS":
                type = new TypeToken<RequestResult<Object>>() {
                }.getType();
                break;

            case "Api/Member/GetPay":
                type = new TypeToken<RequestResult<PayConfig>>() {
                }.getType();
                break;

            case "Api/Member/CenterToPay":
                type = new TypeToken<RequestResult<OrderInfo>>() {
                }.getType();
                break;

            case "Api/PayBack/getPayconfig":
                type = new TypeToken<RequestResult<CurrencyConvertResult>>() {
                }.getType();
                break;

            case "Api/Member/Logshiming":
                type = new TypeToken<RequestResult<CertificationRsp>>() {
                }.getType();
                break;
            case "home/Rolemember/memberinfo":
                type = new TypeToken<RequestResult<RealNameInfo>>() {
                }.getType();
                break;
            // Any unlisted path lands here, so Gson fills data with generic maps, lists, strings,
            // doubles or booleans.
            default:
                type = new TypeToken<RequestResult<Object>>() {
                }.getType();
                break;
        }
        return type;
    }

    public static ResponseParser getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: the single instance is built on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static class Holder {
        private static final ResponseParser INSTANCE = new ResponseParser();
    }
}
