/*
 * Acts on login results delivered by AccountLoginHandler: success starts web certification with
 * the LoginInfo, then closes the host activity; failure shows the message as a toast.
 */
package com.galrelor.fragment;

import com.galrelor.core.Certification;
import com.galrelor.utils.ToastUtil;
import com.galrelor.model.response.LoginInfo;

class LoginResultCallback implements EjAccountLoginFragment.AccountLoginCallback {
    final EjAccountLoginFragment fragment;

    LoginResultCallback(EjAccountLoginFragment ejAccountLoginFragment){
        this.fragment = ejAccountLoginFragment;
    }


    public void onLoginSuccess(LoginInfo loginInfo) {
        Certification.startByWeb(this.fragment.getContext(), loginInfo);
        this.fragment.finishActivity();
    }


    public void onLoginFailure(String msg) {
        ToastUtil.showToast(this.fragment.getActivity(), msg);

    }
}
