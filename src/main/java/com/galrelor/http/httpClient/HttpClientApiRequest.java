/*
 * Sends API calls through HttpClientRequester and passes each outcome on to an
 * HttpRequestListener. Both request and uploadFile wrap the caller's listener in an
 * HttpClientListener whose callbacks forward to the two private helpers. Because of this, replies
 * and failures are handled the same way for either entry point, and both are posted through
 * Run.onUiAsync. Every error the caller sees carries the same localized network-failure message,
 * while the real cause goes only to the log.
 */
package com.galrelor.http.httpClient;

import android.content.Context;

import com.android.internal.http.multipart.FilePart;
import com.android.internal.http.multipart.Part;
import com.android.internal.http.multipart.StringPart;
import com.galrelor.Handler.Run;
import com.galrelor.http.AbsHttpApiRequest;
import com.galrelor.http.WebApi;
import com.galrelor.listener.HttpClientListener;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.utils.WrapStringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpClientApiRequest extends AbsHttpApiRequest {

    @Override
    public void uploadFile(Context context, String sessId, File file,
                              HttpRequestListener listener) {
        try {
            // 文件上传需要转换成multipart格式
            List<Part> parts = new ArrayList<>();
            // sessid and avatar are the form field names sent with the upload. The FilePart
            // constructor can throw FileNotFoundException before any request is sent, which is
            // what the catch below handles.
            parts.add(new StringPart("sessid", sessId, "utf-8"));
            parts.add(new FilePart("avatar", file, "multipart/form-data", "utf-8"));

            // The URL always comes from WebApi, so the upload goes to whichever host the region
            // check picked.
            HttpClientRequester.upload(context, WebApi.getApiUploadPortrait(),
                    parts.toArray(new Part[0]), new HttpClientListener() {

                        @Override
                        public <T> void onResponse(Response<T> response) {
                            HttpClientApiRequest.this.onResponse(response, listener);
                        }

                        @Override
                        public void onError(Throwable e) {
                            HttpClientApiRequest.this.onError(e, listener);
                        }
                    });

        } catch (FileNotFoundException e) {
            // A missing file reaches the listener as a failed request.
            e.printStackTrace();
            onError(e, listener);
        }
    }

    /**
     * Logs the real throwable but gives the listener only a generic localized string, posted
     * through Run.onUiAsync. With a null listener the error is still logged, but nothing is
     * delivered.
     */
    private void onError(Throwable e, HttpRequestListener listener) {
        Logger.e(e);
        if (listener != null) {
            Run.onUiAsync(() -> listener.onError(WrapStringUtil.getString("ej_msg_network_connection_failed")));
        }
    }

    /**
     * Returns early on a null listener, so unlike onError nothing is logged in that case. Success
     * depends on response.isSuccessful(). Otherwise the status code is logged and the listener
     * gets the same text used for exceptions, so callers cannot tell HTTP errors from connection
     * failures.
     */
    private <T> void onResponse(Response<T> response, HttpRequestListener listener) {
        if (listener == null) {
            return;
        }
        Run.onUiAsync(() -> {
            if (response.isSuccessful()) {
                listener.onResponse(response.getResult());
            } else {
                final String msg = WrapStringUtil.getString("ej_msg_network_connection_failed");
                Logger.w("errorCode: %d, msg: %s", response.getStatusCode(), msg);
                listener.onError(msg);
            }
        });
    }

    /**
     * The url is used exactly as given, so callers pass a full address such as one from WebApi,
     * and params go to HttpClientRequester unchanged.
     */
    @Override
    public void request(Context context, String url, Map<String, String> params, HttpRequestListener listener) {
        HttpClientRequester.request(context, url, params, new HttpClientListener() {
            @Override
            public <T> void onResponse(Response<T> response) {
                HttpClientApiRequest.this.onResponse(response, listener);
            }

            @Override
            public void onError(Throwable t) {
                HttpClientApiRequest.this.onError(t, listener);
            }
        });
    }
}
