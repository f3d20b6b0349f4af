/*
 * Turns the login outcomes that AccountSelectorHandler dispatches into screen changes for
 * EjAccountSelectorFragment. An error shows a toast, success starts certification by web and
 * closes the activity, and code 2 leads to the account login screen.
 */
package com.galrelor.fragment;

import com.galrelor.core.Certification;
import com.galrelor.utils.ToastUtil;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.utils.WrapStringUtil;

class AccountSelectorCallbackImpl implements EjAccountSelectorFragment.AccountSelectorCallback {
    final EjAccountSelectorFragment fragment;

    AccountSelectorCallbackImpl(EjAccountSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginFailure(String msg) {
        ToastUtil.showToast(fragment.getActivity(), msg);
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        Certification.startByWeb(fragment.getContext(), loginInfo);
        fragment.finishActivity();
    }

    @Override
    public void onToAccountLogin() {
        ToastUtil.showToast(fragment.getActivity(), WrapStringUtil.getString("ej_msg_pwd_error"));
        // Prefills the account login screen with the name of the account the selector currently
        // shows.
        fragment.addFragment(EjAccountLoginFragment.newInstance(
                EjAccountSelectorFragment.getCurrentAccount(fragment).getUserName()));
    }
}
