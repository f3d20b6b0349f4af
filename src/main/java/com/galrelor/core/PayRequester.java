/*
 * Starts a purchase. startPay builds a progress dialog and requests the product's pay config. On
 * success it merges the config into the pay params and opens the pay activity. On a failed
 * response or a request error it closes the dialog and reports the failure through the official
 * SDK callbacks. The dialog is held in a field of the shared instance, so each startPay replaces
 * the previous reference.
 */
package com.galrelor.core;

import android.content.Context;

import com.galrelor.activity.EjPayActivity;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

public class PayRequester {

    private CommonProgressDialog mProgressDialog;

    private static class Holder {
        private static final PayRequester INSTANCE = new PayRequester();
    }

    private PayRequester() {
    }

    public static PayRequester getInstance() {
        return Holder.INSTANCE;
    }

    public void startPay(final Context context, final SdkPayParams params) {
        // Touching outside the dialog does not cancel it; it stays until dismissProgressDialog
        // runs on one of the response paths.
        mProgressDialog = new CommonProgressDialog.Builder(context)
                .setMessage(WrapStringUtil.getString("ej_msg_creating_order"))
                .setCanceledOnTouchOutside(false)
                .create();
        CommonApiRequest.getDefault().getPayConfig(context, params.getProductId(), new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                if (result.isResult()) {
                    dismissProgressDialog();
                    // The params object is changed in place, and that same object is passed to the
                    // pay activity.
                    params.append((PayConfig) result.getData());
                    EjPayActivity.startAction(context, params);
                } else {
                    payFailure(result.getMsg());
                }
            }

            @Override
            public void onError(String errorMsg) {
                payFailure(errorMsg);
            }
        });
    }

    /**
     * Every failure path goes through here, so the dialog is closed before the failure reaches the
     * SDK callbacks.
     */
    private void payFailure(String msg) {
        dismissProgressDialog();
        OfficialSdk.getInstance().getSdkCallbacks().payFailure(msg);
    }

    private void dismissProgressDialog() {
        // Does nothing when there is no dialog or it is not showing, so calling it more than once
        // is harmless.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
