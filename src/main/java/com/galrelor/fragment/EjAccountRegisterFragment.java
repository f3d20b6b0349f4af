/*
 * Hosts the registration screen and delegates the form to a BaseAccountRegister chosen in
 * onCreate. It uses the overseas form when AppConfig.isOverseas() is true, otherwise the domestic
 * form, which can also open phone registration. Form results go to registerSucceed or
 * registerFailed, which feed a fresh RegisterRequestListener; that listener posts message 0 or 1
 * to mHandler. AccountRegisterHandler then closes the activity or shows a toast. Layout id, view
 * setup and data setup all come from the chosen form, so they need onCreate to have run.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galrelor.config.AppConfig;
import com.galrelor.core.register.AccountRegister;
import com.galrelor.core.register.AccountRegisterOversea;
import com.galrelor.core.register.BaseAccountRegister;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ToastUtil;

/**
 * app注册账号的页面
 */

public class EjAccountRegisterFragment extends EjBaseFragment {
    private BaseAccountRegister mAccountRegister;
    // Target handler of the message-based register listener
    Handler mHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On success only the activity is closed; the LoginInfo in the message is not used here.
        mHandler = new AccountRegisterHandler(new AccountRegisterCallback() {
            @Override
            public void onRegisterSuccess(LoginInfo loginInfo) {
                finishActivity();
            }

            @Override
            public void onRegisterFailure(String msg) {
                ToastUtil.showToast(getContext(), msg);
            }
        });
        if (AppConfig.isOverseas()) {
            mAccountRegister = new AccountRegisterOversea(getContext(), new BaseAccountRegister.Callback() {
                @Override
                public void onRegisterSucceed(RequestResult result) {
                    registerSucceed(result);
                }

                @Override
                public void onRegisterFailed(String msg) {
                    registerFailed(msg);
                }

            });
        } else {
            mAccountRegister = new AccountRegister(getContext(), new AccountRegister.Callback() {
                @Override
                public void onToPhoneRegister() {
                    EjAccountRegisterFragment.this.addFragment(EjPhoneRegisterFragment.newInstance());
                }

                @Override
                public void onRegisterSucceed(RequestResult result) {
                    EjAccountRegisterFragment.this.registerSucceed(result);
                }

                @Override
                public void onRegisterFailed(String msg) {
                    EjAccountRegisterFragment.this.registerFailed(msg);
                }

            });
        }
    }

    /**
     * Reuses RegisterRequestListener's success path, which also reports loginSuccess to the SDK
     * callbacks before posting message 0.
     */
    private void registerSucceed(RequestResult result) {
        new RegisterRequestListener(this).onSuccess(result);
    }

    private interface AccountRegisterCallback {
        void onRegisterSuccess(LoginInfo loginInfo);

        void onRegisterFailure(String msg);
    }

    /**
     * Uses the same codes as RegisterRequestListener: 0 with the data cast to LoginInfo, 1 with an
     * error string; other codes are ignored.
     */
    static class AccountRegisterHandler extends Handler {

        private AccountRegisterCallback mCallback;

        public AccountRegisterHandler(@NonNull AccountRegisterCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCallback.onRegisterSuccess((LoginInfo) msg.obj);
                    break;
                case 1:
                    mCallback.onRegisterFailure((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void initView(View view) {
        // initView must precede initEvent because the form's listeners go on views it looks up.
        mAccountRegister.initView(view);
        mAccountRegister.initEvent();
    }

    public static Fragment newInstance() {
        return new EjAccountRegisterFragment();
    }

    /**
     * Both failure kinds arrive here already merged by BaseAccountRegister, so only onFailure is
     * needed.
     */
    private void registerFailed(String msg) {
        new RegisterRequestListener(this).onFailure(msg);
    }

    @Override
    protected int getLayoutId() {
        return mAccountRegister.getLayoutId();
    }

    @Override
    protected void initData() {
        mAccountRegister.initData();
    }
}
