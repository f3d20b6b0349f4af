package com.galrelor.http;

import com.galrelor.listener.HttpRequestListener;
import com.galrelor.listener.HttpRequestListenerImpl;
import com.galrelor.model.PayParams;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.FusionPayParams;
import com.galrelor.model.sdk.PlaceOrderInfo;

class FusionPayListener extends HttpRequestListenerImpl {

    private final CommonApiRequest request;
    private final HttpRequestListener listener;
    private final PayParams payParams;

    FusionPayListener(CommonApiRequest request, HttpRequestListener imListener, HttpRequestListener listener, PayParams payParams) {
        super(imListener);
        this.request = request;
        this.listener = listener;
        this.payParams = payParams;
    }

    @Override
    public <T> void onSuccess(RequestResult<T> result) {
        if (listener != null) {
            RequestResult<FusionPayParams> r = request.fusionPayResult(this.payParams, (PlaceOrderInfo) result.getData());
            listener.onSuccess(r);
        }
    }
}
