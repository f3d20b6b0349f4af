/*
 * Password step of phone login. newInstance stores the phone number in the arguments, initData
 * shows it in the message line, and the login button sends the number and the typed password to
 * phoneLogin. The network callbacks do not touch views directly. Instead they post
 * HANDLER_LOGIN_SUCCESS or HANDLER_LOGIN_FAILURE to mHandler, whose callback starts certification
 * and closes the activity on success, or shows a toast on failure. mHandler is only created in
 * initEvent, so login relies on initView having run first.
 */
package com.galrelor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.core.Certification;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.widget.MultiDrawableEditText;

public class EjPhoneLoginPwdFragment extends EjBaseFragment{


    private static final String KEY_PHONE_NUM = "key_phone_num";

    private TextView mMessageTv;
    private MultiDrawableEditText mEditText;
    private Button mLoginBtn;

    /**
     * Created in initEvent on the thread that runs it, so the login callbacks are delivered back
     * on that thread's looper.
     */
    private PhoneLoginPwdHandler mHandler;
    private String mPhoneNum;

    /**
     * Message codes shared by login, which posts them, and PhoneLoginPwdHandler, which switches on
     * them.
     */
    private static final int HANDLER_LOGIN_SUCCESS  = 0;
    private static final int HANDLER_LOGIN_FAILURE = 1;

    public static Fragment newInstance(String phoneNum){
        Fragment fragment = new EjPhoneLoginPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE_NUM, phoneNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_login_phone_pwd");
    }

    @Override
    protected void initView(View container) {
        this.mMessageTv = container.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_phone_pwd_msg_tv"));
        this.mEditText = container.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_phone_pwd_et"));
        this.mLoginBtn = container.findViewById(ResIdUtil.getViewId(getActivity(), "ej_login_phone_pwd_login_btn"));

        // Sets the field up as a password entry with a clear control.
        this.mEditText.preType(MultiDrawableEditText.PreType.TYPE_PASSWORD_AND_CLEAR);

        initEvent();
    }

    protected void initEvent() {
        this.mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mHandler = new PhoneLoginPwdHandler(new PhoneLoginPwdCallback() {
            @Override
            public void onLoginSuccess(LoginInfo loginInfo) {
                // Certification gets the LoginInfo before the activity is finished.
                Certification.startByWeb(getContext(), loginInfo);
                finishActivity();
            }

            @Override
            public void onLoginFailure(String message) {
                ToastUtil.showToast(getActivity(), message);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments mPhoneNum stays null and the message text is left as laid out.
        if (bundle != null) {
            mPhoneNum = bundle.getString(KEY_PHONE_NUM);
            mMessageTv.setText(getString(
                    ResIdUtil.getStringId(getActivity(), "ej_login_phone_pwd_msg"),
                    mPhoneNum)
            );
        }
    }

    private void login() {
        // The password is read untrimmed at click time. Failure and error both post the same
        // failure code, so the user sees a toast either way.
        CommonApiRequest.getDefault().phoneLogin(getActivity(), mPhoneNum, mEditText.getText().toString(), new HttpRequestListenerHelper() {
            public <T> void onSuccess(RequestResult<T> result) {
                // The SDK learns of the login before the success message is posted, so
                // loginSuccess precedes certification and the close.
                OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);
                sendMessage(HANDLER_LOGIN_SUCCESS, result.getData(), mHandler);
            }

            public void onFailure(String error) {
                sendMessage(HANDLER_LOGIN_FAILURE, error, mHandler);
            }

            @Override
            public void onError(String errorMsg) {
                sendMessage(HANDLER_LOGIN_FAILURE, errorMsg, mHandler);
            }
        });
    }

    private static class PhoneLoginPwdHandler extends Handler {

        private PhoneLoginPwdCallback mCallback;

        public PhoneLoginPwdHandler(@NonNull PhoneLoginPwdCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOGIN_SUCCESS:
                    // The success data must be a LoginInfo for this cast to hold. Codes other than
                    // the two constants are ignored.
                    mCallback.onLoginSuccess((LoginInfo) msg.obj);
                    break;
                case HANDLER_LOGIN_FAILURE:
                    mCallback.onLoginFailure((String) msg.obj);
                    break;
            }
        }
    }

    private interface PhoneLoginPwdCallback {

        void onLoginSuccess(LoginInfo loginInfo);

        void onLoginFailure(String message);
    }
}
