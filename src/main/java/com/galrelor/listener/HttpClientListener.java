/*
 * Receives either a typed Response or a Throwable from an HTTP client.
 */
package com.galrelor.listener;

import com.galrelor.http.httpClient.Response;

public interface HttpClientListener {

    <T> void onResponse(Response<T> response);

    void onError(Throwable throwable);

}
