/*
 * Handles the certification request result for EjCertificationFragment. Errors and failures both
 * show their text in a toast. Success reports the response's log-time flag to the shared static
 * callback and then closes the activity.
 */
package com.galrelor.fragment;

import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.CertificationRsp;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ToastUtil;

class CertificationRequestListener extends HttpRequestListenerHelper {
    final EjCertificationFragment fragment;

    CertificationRequestListener(EjCertificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public <T> void onSuccess(RequestResult<T> result) {
        CertificationRsp data = (CertificationRsp) result.getData();
        // Without a registered callback, success does nothing visible and the activity stays open.
        if (EjCertificationFragment.sCallback != null) {
            EjCertificationFragment.sCallback.onFinished(data.isLogTime());
            fragment.finishActivity();
        }
    }

    @Override
    public void onError(String errorMsg) {
        ToastUtil.showToast(fragment.getContext(), errorMsg);
    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtil.showToast(fragment.getContext(), errorMsg);
    }
}
