/*
 * Login screen that delegates its layout, views and data to a BaseLogin chosen by
 * AppConfig.isOverseas: LoginMethodSelector in overseas mode, AccountLogin otherwise. The choice
 * is made in initArgs because EjBaseFragment calls that first, and getLayoutId, initView and
 * initData all use mLoginMethodSelector. The callbacks open other fragments; on login success they
 * notify the SDK callbacks and close the activity.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galrelor.config.AppConfig;
import com.galrelor.core.login.AccountLogin;
import com.galrelor.core.login.BaseLogin;
import com.galrelor.core.login.LoginMethodSelector;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;

public class EjLoginFragment extends EjBaseFragment {
    public static final String KEY_USER_NAME = "key_user_name";
    public static final String KEY_PASSWORD = "key_password";

    /**
     * Holds either a LoginMethodSelector or an AccountLogin, set in initArgs.
     */
    private BaseLogin mLoginMethodSelector;
    private String userName;
    private String password;

    /**
     * Stores the credentials in the arguments so initArgs reads them back, including after the
     * fragment is recreated.
     */
    public static Fragment newInstance(String userName, String password) {
        Fragment fragment = new EjLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_NAME, userName);
        bundle.putString(KEY_PASSWORD, password);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // With no arguments, as from the no-argument newInstance, userName and password stay null.
        if (bundle != null) {
            userName = bundle.getString(KEY_USER_NAME);
            password = bundle.getString(KEY_PASSWORD);
        }
        // Only the AccountLogin branch receives the name and password; the overseas selector does
        // not.
        if (AppConfig.isOverseas()) {
            mLoginMethodSelector = new LoginMethodSelector(getActivity(),
                    getChildFragmentManager(), new LoginMethodSelector.Callback() {
                @Override
                public void onToAccountLogin() {
                    toAccountLogin();
                }

                @Override
                public void onLoginSuccess(RequestResult result) {
                    loginSuccess(result);
                }

                @Override
                public void onRealNameRegister() {
                    addFragment(EjPhoneRegisterFragment.newInstance());
                }
            });
        } else {
            mLoginMethodSelector = new AccountLogin(getActivity(),
                    userName, password, new AccountLogin.Callback() {
                @Override
                public void onToForgetPass() {
                    // Forgot-password opens the configured URL in a web drawer dialog.
                    startDrawerWebView(AppConfig.getDrawerForgetPwUrl());
                }

                @Override
                public void onToRegister() {
                    addFragment(EjPhoneRegisterFragment.newInstance());
                }

                @Override
                public void onRealNameRegister() {
                    addFragment(EjPhoneRegisterFragment.newInstance());
                }

                @Override
                public void onLoginSuccess(RequestResult result) {
                    loginSuccess(result);
                }
            });
        }
        // Always returns true, so this fragment never triggers the base class's argument
        // exception.
        return true;
    }

    /**
     * Reports the raw request result to the SDK before closing the host activity.
     */
    private void loginSuccess(RequestResult result) {
        OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
        finishActivity();
    }

    public static Fragment newInstance() {
        return new EjLoginFragment();
    }

    private void toAccountLogin() {
        addFragment(EjAccountLoginFragment.newInstance());
    }

    @Override
    protected int getLayoutId() {
        return mLoginMethodSelector.getLayoutId();
    }

    @Override
    protected void initData() {
        mLoginMethodSelector.initData();
    }

    @Override
    protected void initView(View view) {
        mLoginMethodSelector.initView(view);
    }
}
