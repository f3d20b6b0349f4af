/*
 * Runs the account-and-password login screen. A login click goes through LoginClickListener to
 * login, which validates the trimmed fields and calls CommonApiRequest.accountLogin with a
 * LoginRequestListener. That listener posts message 0 with the login data or 1 with an error text
 * to mHandler. AccountLoginHandler hands these to LoginResultCallback, which starts web
 * certification and closes the activity, or shows a toast. Fields are prefilled from the last
 * saved account and, when given, a phone number argument.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.http.WebApi;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.SpannableStringUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.MultiDrawableEditText;

/**
 * app的登录页面
 */

public class EjAccountLoginFragment extends EjBaseFragment  {
    /**
     * Package-private so LoginClickListener can read the typed account and password.
     */
    MultiDrawableEditText mAccountEt;
    MultiDrawableEditText mPasswordEt;
    private Button mLoginBtn;
    private TextView mRegisterTv;
    private TextView mForgetPassword;
    // Target handler of the message-based login listener
    Handler mHandler;

    private final static String KEY_PHONE_NUM = "key_phone_num";

    /**
     * Stores the phone number in the arguments under KEY_PHONE_NUM for initData to put into the
     * account field; the no-argument newInstance sets no arguments, so the field keeps its
     * prefilled account.
     */
    public static Fragment newInstance(String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUM, phoneNum);
        Fragment fragment = new EjAccountLoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    interface AccountLoginCallback {

        void onLoginSuccess(LoginInfo loginInfo);

        void onLoginFailure(String msg);
    }

    /**
     * Dispatches by message code: 0 carries a LoginInfo and 1 an error string, matching what
     * LoginRequestListener sends; other codes are ignored. Its implicit super() uses Handler's
     * no-argument constructor, binding it to the looper of the creating thread.
     */
    static class AccountLoginHandler extends Handler {

        private AccountLoginCallback mCallback;

        public AccountLoginHandler(@NonNull AccountLoginCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mCallback.onLoginSuccess((LoginInfo) msg.obj);
                    break;
                case 1:
                    mCallback.onLoginFailure((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void initView(View view) {
        mAccountEt = ResUtil.getView(view, "ej_login_account_et");
        mPasswordEt = ResUtil.getView(view, "ej_login_account_password_et");
        mLoginBtn = ResUtil.getView(view, "ej_login_account_login_btn");
        mRegisterTv = ResUtil.getView(view, "ej_login_account_register_tv");
        mForgetPassword = ResUtil.getView(view, "ej_login_account_forget_password_tv");
        TextView userAgreementTv = ResUtil.getView(view, "ej_account_login_user_agreement");
        mAccountEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mPasswordEt.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);

        SpannableStringUtil.setClickableSpan(userAgreementTv,
                ResUtil.getString(getContext(), "ej_login_user_agreement"),
                ResUtil.getString(getContext(), "ej_user_agreement_link"),
                ResUtil.getColor(getContext(), "ej_user_agreement_link"),
                widget-> EjWebDialogActivity.startAction(getContext(), WebApi.getApiUserAgreement()));

        autoInputAccount();
        // initEvent is called here rather than elsewhere, so the listeners and mHandler exist once
        // initView returns.
        initEvent();
    }

    private void autoInputAccount() {
        Account account = AccountManager.getDefault().getLastLoginAccount();
        // With no saved account, both fields keep whatever the layout gave them.
        if (account != null) {
            mAccountEt.setText(account.getUserName());
            mPasswordEt.setText(account.getPassword());
        }
    }

    protected void initEvent() {
        mRegisterTv.setOnClickListener(view -> {
            addFragment(EjAccountRegisterFragment.newInstance());
        });

        mLoginBtn.setOnClickListener(new LoginClickListener(this));

        mForgetPassword.setOnClickListener(new ForgetPasswordClickListener(this));

        // LoginRequestListener reads this field when the response arrives, not when the request is
        // sent, so the handler set here is the one used.
        mHandler = new AccountLoginHandler(new LoginResultCallback(this));
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // With arguments from newInstance(String), the stored phone number replaces whatever the
        // account field holds.
        if (bundle != null) {
            String phoneNum = bundle.getString(KEY_PHONE_NUM);
            mAccountEt.setText(phoneNum);
        }
    }

    void login(String userName, String password) {
        if (!checkInput(userName, password)) {
            return;
        }
        // The outcome arrives later through LoginRequestListener, not as a return value.
        CommonApiRequest.getDefault().accountLogin(getActivity(),userName, password, new LoginRequestListener(this));

    }

    /**
     * Only emptiness is checked here; unlike registration there are no length limits.
     */
    private boolean checkInput(String userName, String password) {
        if(TextUtils.isEmpty(userName)){
            ToastUtil.showToast(getActivity(),WrapStringUtil.getString("ej_msg_account_is_not_null"));
            return false;
        }
        if(TextUtils.isEmpty(password)){
            ToastUtil.showToast(getActivity(),WrapStringUtil.getString("ej_msg_pwd_is_not_null"));
            return false;
        }
        return true;
    }


    public static Fragment newInstance() {
        return new EjAccountLoginFragment();
    }


    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(),"ej_view_account_login");
    }

}
