package com.galrelor.sdk;

import android.content.Context;

import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.FusionPayParams;

/**
 * Carries out the pay step after an order result, choosing OfficialSdk or the channel SDK in the
 * same way as ChannelSdkProxy.pay.
 */
class PayResultRunnable implements Runnable {
    private final RequestResult result;
    private final Context context;
    private final Object params;
    private final SdkPayCallback callback;
    final ChannelSdkProxy proxy;

    PayResultRunnable(ChannelSdkProxy proxy, RequestResult result, Context context, Object params, SdkPayCallback callback) {
        this.proxy = proxy;
        this.result = result;
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Assumes the result data is a FusionPayParams; any other type throws ClassCastException.
        FusionPayParams orderInfo = (FusionPayParams) result.getData();
        if ("1".equals(orderInfo.getPaySelf())) {
            OfficialSdk.getInstance().pay(context, params, callback);
        } else {
            // The channel gets the server's order object, not the original params. Requires
            // proxy.mChannelSdk to be loaded.
            proxy.mChannelSdk.pay(context, orderInfo, callback);
        }
    }
}
