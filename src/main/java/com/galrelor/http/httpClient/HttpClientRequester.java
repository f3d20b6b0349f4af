/*
 * Static shortcuts that build a form request or multipart upload with a CommonHttpLog attached and
 * start it at once; callers give only the url, the data and a listener, and each builder supplies
 * the default client.
 */
package com.galrelor.http.httpClient;

import android.content.Context;

import com.android.internal.http.multipart.Part;
import com.galrelor.http.CommonHttpLog;
import com.galrelor.listener.HttpClientListener;

import java.util.Map;

/**
 * A http requester
 *
 */
public class HttpClientRequester {

    /**
     * Invalid settings make build() throw IllegalArgumentException before anything is sent.
     */
    public static <T> void request(Context context,String url, String method, Map<String, String> params, HttpClientListener listener) {

        HttpClientRequest<T> request = new HttpClientRequest.Builder<T>(context)
                .url(url)
                .method(method)
                .params(params)
                .log(new CommonHttpLog())
                .listener(listener)
                .build();
        request.request();
    }

    public static <T> void upload(Context context,String url, Part[] parts, HttpClientListener listener) {

        HttpClientUpload<T> upload = new HttpClientUpload.Builder<T>(context)
                .url(url)
                .parts(parts)
                .log(new CommonHttpLog())
                .listener(listener)
                .build();
        upload.request();
    }

    public static <T> void request(Context context,String url, Map<String, String> params, HttpClientListener listener) {

        // This overload always uses POST.
        request(context,url, "POST", params, listener);
    }
}
