/*
 * Asks CommonApiRequest.hasVisitor and turns the outcome into a single boolean for the caller. On
 * success it stores the uid from the VisitorRsp payload in AppConfig and shows a confirm/cancel
 * dialog whose buttons report true or false. Failure and error are logged and report false.
 */
package com.galrelor.common;

import android.content.Context;

import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.log.Logger;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.response.VisitorRsp;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

public class BindVisitor {

    public static void queryBind(Context context, Callback callback) {
        CommonApiRequest.getDefault().hasVisitor(context, new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> data) {
                // A null callback returns here before the uid is stored, so AppConfig stays
                // unchanged in that case.
                if (callback == null) {
                    return;
                }
                // The cast assumes the success payload is a VisitorRsp. Any other type throws
                // ClassCastException inside this listener.
                VisitorRsp visitorRsp = (VisitorRsp) data.getData();
                AppConfig.setUid(visitorRsp.getUid());
                new CommonDialog.Builder(context)
                        .setMessage(WrapStringUtil.getString("ej_is_bind_visitor"))
                        .setPositiveButton(WrapStringUtil.getString("ej_text_confirm"), view -> callback.onResult(true))
                        .setNegativeButton(WrapStringUtil.getString("ej_text_cancel"), view -> callback.onResult(false))
                        .build().show();
            }

            @Override
            public void onFailure(String msg) {
                Logger.d(msg);
                if (callback == null) {
                    return;
                }
                callback.onResult(false);
            }

            @Override
            public void onError(String msg) {
                Logger.d(msg);
                if (callback == null) {
                    return;
                }
                callback.onResult(false);
            }
        });
    }


    /**
     * Gets true only from the dialog's confirm button. Every other path shown here passes false.
     */
    public interface Callback {

        void onResult(boolean has);

    }
}
