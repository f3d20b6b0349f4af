/*
 * Turns a raw reply body into the declared result type. A body that is not a JSON object is mapped
 * straight to a RequestResult whose flag is true only for the exact text success. Anything else
 * goes through the Gson adapter after empty arrays are rewritten to null.
 */
package com.galrelor.http.retrofit;

import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Accepts non-JSON replies and maps them to a RequestResult, and fails the call on a malformed
 * JSON object.
 */
public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String result = value.string();

        JsonParser jsonParser = new JsonParser();
        // The cast below is unchecked and relies on T being a RequestResult type; a top-level
        // array or a bare value such as 1 also takes this branch and comes back as a failed
        // result.
        if (!jsonParser.parse(result).isJsonObject()) {
            RequestResult<Object> requestResult = new RequestResult<>();
            // 接口返回 success 字样
            if ("success".equals(result)) {
                requestResult.setResult(true);
                requestResult.setMsg(result);
            } else {
                requestResult.setResult(false);
                requestResult.setMsg("fail");
            }
            return (T) requestResult;
        }

        // 兼容处理
        result = result.replace("[]", "null");

        JsonReader jsonReader = gson.newJsonReader(new StringReader(result));
        try {
            T t = adapter.read(jsonReader);
            // Trailing content after the first value, as in {} {}, makes the read fail.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return t;
        } catch (Exception e) {
            Logger.e(e);
            // A parse failure fails the call, so the listener gets onError.
            throw new IOException(e);
        } finally {
            value.close();
        }
    }

}
