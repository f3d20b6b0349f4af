/*
 * Sends an array of multipart parts as a single POST body and passes the reply to a listener,
 * mirroring the form request class. The Builder checks the settings and fills in a default client.
 * onRequest records the start time, builds the multipart entity and executes the post, sending
 * failures to onError; onResponse turns the reply into a Response, logs it when a log is set, and
 * calls the listener.
 */
package com.galrelor.http.httpClient;

import android.content.Context;
import android.text.TextUtils;

import com.android.internal.http.multipart.MultipartEntity;
import com.android.internal.http.multipart.Part;
import com.galrelor.http.AbsHttpRequestTask;
import com.galrelor.http.HttpLogDetails;
import com.galrelor.http.IHttpLog;
import com.galrelor.http.ResponseParser;
import com.galrelor.listener.HttpClientListener;
import com.galrelor.utils.HttpUtils;

import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

/**
 * A http upload class
 *
 */
public class HttpClientUpload<T> extends AbsHttpRequestTask {

    public static class Builder<T> {
        private String url;
        private Part[] parts;
        private HttpClient client;
        private IHttpLog log;
        private HttpClientListener listener;
        private Context context;
        public Builder(Context context) {
            this.context=context;
        }
        public HttpClientUpload build() {
            // Only url, parts and listener are checked: parts must be non-null but an empty array
            // passes; log may stay null and client falls back to the factory default.
            if (TextUtils.isEmpty(url) || parts == null || listener == null) {
                throw new IllegalArgumentException(String.format("params error: url=%s, parts=%s, listener=%s",
                        url, Arrays.toString(parts), listener));
            }

            if (client == null) {
                client = HttpClientFactory.getDefaultHttpClient(context);
            }

            return new HttpClientUpload<>(url, parts, client, log, listener);
        }

        public Builder client(HttpClient client) {
            this.client = client;
            return this;
        }

        public Builder listener(HttpClientListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder log(IHttpLog log) {
            this.log = log;
            return this;
        }

        public Builder parts(Part[] parts) {
            this.parts = parts;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }

    private final String mUrl;
    private final Part[] mParts;
    private final HttpClient mClient;
    private final HttpClientListener mListener;
    private final IHttpLog mLog;
    /**
     * Written in onRequest and read in onResponse for the logged elapsed time.
     */
    private long startRequestTime;

    public HttpClientUpload(String url, Part[] parts, HttpClient client, IHttpLog log, HttpClientListener listener) {
        mUrl = url;
        mParts = parts;
        mClient = client;
        mLog = log;
        mListener = listener;
    }

    @Override
    protected HttpResponse onRequest() {
        startRequestTime = System.currentTimeMillis();

        try {
            // The entity is built inside the try, so an exception while constructing it is
            // reported through onError like a failed execute, and null is returned.
            MultipartEntity entity = new MultipartEntity(mParts);
            HttpPost post = new HttpPost(mUrl);
            post.setEntity(entity);
            return mClient.execute(post);

        } catch (Exception e) {

            mListener.onError(e);

            return null;
        }
    }

    @Override
    protected void onResponse(HttpResponse response) {
        if (response == null) { // request failed
            return;
        }

        int code = response.getStatusLine().getStatusCode();
        String body = HttpUtils.getStringResponse(response);

        Response<T> resp = new Response<>();
        resp.setStatusCode(code);
        // As for form requests, only a 2xx status gets its body parsed; any other code leaves the
        // result null with the message "failure".
        if (resp.isSuccessful()) {
            resp.setMessage("ok");
            resp.setResult(ResponseParser.getInstance().parseResponse(mUrl, body));
        } else {
            resp.setMessage("failure");
        }

        if (mLog != null) {
            final HttpLogDetails details = new HttpLogDetails();
            // The method is logged as the fixed "POST", and params as Arrays.toString of the
            // parts, which relies on each Part's toString.
            details.setUrl(mUrl)
                    .setMethod("POST")
                    .setParams(Arrays.toString(mParts))
                    .setCode(String.valueOf(resp.getStatusCode()))
                    .setMessage(resp.getMessage())
                    .setResponse(body)
                    .setElapsedTime(System.currentTimeMillis() - startRequestTime);
            mLog.log(details);

        }

        // Reached for every non-null response, whatever its status.
        mListener.onResponse(resp);
    }
}
