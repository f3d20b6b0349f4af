/*
 * Routes each response by its isResult flag: true passes the full result to onSuccess, and false
 * hands only getMsg to onFailure. onError stays unimplemented here.
 */
package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

public abstract class HttpRequestListenerHelper implements HttpRequestListener {

    @Override
    public <T> void onResponse(RequestResult<T> result) {
        if(result.isResult()) {
            onSuccess(result);
        } else {
            onFailure(result.getMsg());
        }
    }

    public abstract <T> void onSuccess(RequestResult<T> result);

    public abstract void onFailure(String error);

}
