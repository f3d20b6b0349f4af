/*
 * Receives either a typed RequestResult or a plain error message string.
 */
package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

public interface HttpRequestListener {

    <T> void onResponse(RequestResult<T> result);

    void onError(String msg);

}
