/*
 * Login method chooser that delegates layout, views, events and data to an
 * AbstractLoginMethodSelector chosen by AppConfig.isOverseas. Android runs onCreate before
 * onCreateView, so building the selector there means getLayoutId, initView and initData find it
 * set. Its callbacks open the account, registration, password or verification-code screens. A
 * successful login starts certification by web and closes the activity.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galrelor.config.AppConfig;
import com.galrelor.core.Certification;
import com.galrelor.core.login.AbstractLoginMethodSelector;
import com.galrelor.core.login.EnLoginMethodSelector;
import com.galrelor.core.login.ZhLoginMethodSelector;
import com.galrelor.model.response.LoginInfo;

public class EjLoginMethodSelectorFragment extends EjBaseFragment {
    private AbstractLoginMethodSelector mLoginMethodSelector;

    public static Fragment newInstance() {
        return new EjLoginMethodSelectorFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.isOverseas()) {
            // The overseas selector gets the child fragment manager and offers only account login
            // and login success.
            mLoginMethodSelector = new EnLoginMethodSelector(getActivity(),
                    getChildFragmentManager(), new EnLoginMethodSelector.EnLoginMethodSelectorCallback() {
                @Override
                public void onToAccountLogin() {
                    toAccountLogin();
                }

                @Override
                public void onLoginSuccess(LoginInfo loginInfo) {
                    loginSuccess(loginInfo);
                }
            });
        } else {
            // The other selector is built from the activity alone and can also open registration
            // and the two phone-number screens.
            mLoginMethodSelector = new ZhLoginMethodSelector(getActivity(),
                    new ZhLoginMethodSelector.ZhLoginMethodSelectorCallback() {
                @Override
                public void onToAccountLogin() {
                    toAccountLogin();
                }

                @Override
                public void onToRegister() {
                    addFragment(new EjAccountRegisterFragment());
                }

                // The phone number entered in the selector is passed on to the next screen.
                @Override
                public void onToPasswordLogin(String phoneNum) {
                    addFragment(EjPhoneLoginPwdFragment.newInstance(phoneNum));
                }

                @Override
                public void onToPhoneVerifyCode(String phoneNum) {
                    addFragment(EjPhoneVerifyCodeFragment.newInstance(phoneNum));
                }

                @Override
                public void onLoginSuccess(LoginInfo loginInfo) {
                    loginSuccess(loginInfo);
                }
            });
        }
    }

    private void loginSuccess(LoginInfo loginInfo) {
        // Unlike EjLoginFragment, success here starts certification with the LoginInfo instead of
        // notifying the SDK callbacks directly.
        Certification.startByWeb(getContext(), loginInfo);
        finishActivity();
    }

    private void toAccountLogin() {
        addFragment(EjAccountLoginFragment.newInstance());
    }

    @Override
    protected int getLayoutId() {
        return mLoginMethodSelector.getLayoutId();
    }

    @Override
    protected void initView(View view) {
        // Views must be bound before initEvent attaches listeners to them.
        mLoginMethodSelector.initView(view);
        initEvent();
    }

    /**
     * Not called by EjBaseFragment; initView calls it once the selector's views are found.
     */
    protected void initEvent() {
        mLoginMethodSelector.initEvent();
    }

    @Override
    protected void initData() {
        mLoginMethodSelector.initData();
    }

}
