package com.galrelor.http.httpClient;

import com.galrelor.listener.HttpClientListener;
import com.galrelor.listener.HttpRequestListener;

/**
 * Listener that forwards a raw HTTP result or failure to the owning request object, passing along
 * the caller's listener unchanged.
 */
class HttpClientApiRequest$15 implements HttpClientListener {
   final HttpClientApiRequest apiRequest;
   private final HttpRequestListener listener;

   HttpClientApiRequest$15(HttpClientApiRequest request, HttpRequestListener requestListener) {
      this.apiRequest = request;
      this.listener = requestListener;
   }

   @Override
   public <T> void onResponse(Response<T> response) {
      // Delegates to the request's response handling, which posts the result to the UI thread.
      HttpClientApiRequest.access$0(this.apiRequest, response, this.listener);
   }

   @Override
   public void onError(Throwable t) {
      HttpClientApiRequest.access$1(this.apiRequest, t, this.listener);
   }
}
