/*
 * Builds and runs one GET or POST request with the Apache HttpClient from a map of string
 * parameters, then turns the reply into a Response for a listener. Builder.build checks the
 * settings and supplies a default client. onRequest records the start time, assembles the request
 * and executes it, sending any exception to the listener's onError. onResponse reads status and
 * body, parses the body only for 2xx codes, optionally logs the exchange with its elapsed time,
 * and calls the listener's onResponse.
 */
package com.galrelor.http.httpClient;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.http.AbsHttpRequestTask;
import com.galrelor.http.HttpLogDetails;
import com.galrelor.http.IHttpLog;
import com.galrelor.http.ResponseParser;
import com.galrelor.listener.HttpClientListener;
import com.galrelor.log.Logger;
import com.galrelor.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * A http GET/POST class
 *
 */
public class HttpClientRequest<T> extends AbsHttpRequestTask {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public static class Builder<T> {
        private HttpClient client;
        private HttpEntity entity;
        private HttpClientListener listener;
        private IHttpLog log;
        private String method;
        private Map<String, String> params;
        private String url;
        private Context context;

        public Builder(Context context) {
            this.context=context;
        }

        public HttpClientRequest build() {

            // Rejects the settings unless url is non-empty, method is exactly "GET" or "POST"
            // (case-sensitive, so "post" fails), params has at least one entry and a listener is
            // set; params is required even for a POST that supplies its own entity, while entity
            // and log may stay null.
            if (TextUtils.isEmpty(url)
                    || TextUtils.isEmpty(method)
                    || !"POST".equals(method) && !"GET".equals(method)
                    || params == null || params.size() <= 0
                    || listener == null) {

                throw new IllegalArgumentException(String.format("params error: url=%s, method=%s, params size=%s, listener=%s",
                        url, method, params != null ? params.size() : 0, listener));
            }

            // Without an explicit client, the factory's default one is created from the stored
            // Context.
            if (client == null) {
                client = HttpClientFactory.getDefaultHttpClient(context);
            }

            return new HttpClientRequest<>(url, method, entity, params, client, log, listener);
        }

        public Builder client(HttpClient client) {
            this.client = client;
            return this;
        }

        public Builder entity(HttpEntity entity) {
            this.entity = entity;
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

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }

    private final String mUrl;
    private final String mMethod;
    private final Map<String, String> mParams;
    private final HttpClient mClient;
    private final HttpClientListener mListener;
    private final IHttpLog mLog;
    /**
     * Not final because httpPost fills it with a form entity when none was given, and a later call
     * then reuses that entity.
     */
    private HttpEntity mEntity;
    /**
     * Set at the start of onRequest and read in onResponse to compute the logged elapsed time.
     */
    private long startRequestTime;

    public HttpClientRequest(String url, String method, HttpEntity entity, Map<String, String> params, HttpClient client, IHttpLog log, HttpClientListener listener) {
        mUrl = url;
        mMethod = method;
        mEntity = entity;
        mParams = params;
        mClient = client;
        mLog = log;
        mListener = listener;
    }

    /**
     * A caller-supplied entity is sent as is and the params map is ignored for the body; otherwise
     * each entry becomes a name/value pair and the list is form-encoded as UTF-8.
     */
    private HttpUriRequest httpPost() {

        if (mEntity == null) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            Set<Map.Entry<String, String>> entries = mParams.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
            try {
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // expected to run.
                mEntity = new UrlEncodedFormEntity(nvps, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                Logger.e(e);
            }

        }
        HttpPost post = new HttpPost(mUrl);
        post.setEntity(mEntity);

        return post;
    }

    private HttpUriRequest  httpGet() {
        // Appends every entry as key=value&, passing only values through URLEncoder: {q="a b"}
        // gives url + "?q=a+b&", with keys copied unchanged.
        StringBuilder builder = new StringBuilder();
        builder.append(mUrl);
        builder.append("?");
        Set<Map.Entry<String, String>> entries = mParams.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            try {
                builder.append(entry.getKey()).append("=")
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"))
                        .append("&");
            } catch (UnsupportedEncodingException e) {

                Logger.e(e);
            }
        }

        return new HttpGet(builder.toString());
    }

    /**
     * Renders params for the log without encoding: {a=1, b=2} first gives "a=1&b=2&", and the
     * delete drops the last '&' to leave "a=1&b=2", in the map's iteration order. build() rejects
     * an empty map, which matters because an empty builder would make delete start at index -1 and
     * throw.
     */
    private static String paramsToString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        builder.delete(builder.length() - 1, builder.length());
        return  builder.toString();
    }

    @Override
    protected HttpResponse onRequest() {
        startRequestTime = System.currentTimeMillis();


        HttpUriRequest request = null;

        // build() allows only these two exact strings, so request is never left null here.
        if ("POST".equals(mMethod)) {

            request=httpPost();

        }else if("GET".equals(mMethod)){

            request=httpGet();
        }

        try {
            // Any exception from execute goes to the listener's onError and null is returned;
            // onResponse returns early on null, so it adds no second callback.
            return mClient.execute(request);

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
        // Only a 2xx status, per Response.isSuccessful, has its body parsed; otherwise the result
        // stays null and only "failure" is set.
        if (resp.isSuccessful()) {
            resp.setMessage("ok");
            resp.setResult(ResponseParser.getInstance().parseResponse(mUrl, body));
        } else {
            resp.setMessage("failure");
        }

        if (mLog != null) {
            final HttpLogDetails details = new HttpLogDetails();
            details.setUrl(mUrl)
                    .setMethod(mMethod)
                    .setParams(paramsToString(mParams))
                    .setCode(String.valueOf(resp.getStatusCode()))
                    .setMessage(resp.getMessage())
                    .setResponse(body)
                    .setElapsedTime(System.currentTimeMillis() - startRequestTime);
            mLog.log(details);

        }

        // The listener is called for every non-null response, including non-2xx ones, so it must
        // check the status itself.
        mListener.onResponse(resp);
    }

    public HttpClient getClient() {
        return mClient;
    }
}
