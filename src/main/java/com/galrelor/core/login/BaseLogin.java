/*
 * Shared base for login views. It checks the input, sends the account-login request, runs guest
 * login with a real-name check, and routes the results to the Callback. Subclasses can override
 * `loginFailed` and `loginSucceed` to change how results are handled. The callback must not be
 * null.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

public abstract class BaseLogin<T extends BaseLogin.Callback> {

    protected Context mContext;
    /**
     * The callback is private, so subclasses that need it keep their own reference.
     */
    private T mCallback;

    public BaseLogin(@NonNull Context context, @NonNull T callback) {
        mContext = context;
        mCallback = callback;
    }

    public void initView(View rootView) {

    }

    public void initData() {
    }

    public abstract int getLayoutId();

    protected void login(String userName, String password) {
        // The checks run in order. If both fields are empty, only the account message is shown,
        // and no request is sent unless both fields are filled.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_account_is_not_null"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_pwd_is_not_null"));
            return;
        }
        CommonApiRequest.getDefault().accountLogin(mContext, userName, password, new HttpRequestListenerHelper() {
            @Override
            public void onFailure(String msg) {
                loginFailed(msg);
            }

            @Override
            public void onError(String msg) {
                loginFailed(msg);
            }

            @Override
            public <M> void onSuccess(RequestResult<M> result) {
                loginSucceed(result);
            }

        });
    }

    protected void visitor() {

        CommonApiRequest.getDefault().getVisitorAccount(mContext, new HttpRequestListenerHelper() {

            @Override
            public <M> void onSuccess(RequestResult<M> result) {
                // The cast assumes the guest response data is a LoginInfo.
                LoginInfo loginInfo = (LoginInfo) result.getData();
                // A guest account that must be real-named is not logged in: the player sees a
                // toast and the callback is asked to start real-name registration instead.
                if (loginInfo.isMustRealName()) {
                    // 必须实名
                    ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_msg_experience_end"));
                    mCallback.onRealNameRegister();
                } else {
                    // 登录
                    loginSucceed(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                loginFailed(msg);
            }

            @Override
            public void onError(String msg) {
                loginFailed(msg);
            }

        });
    }

    /**
     * 登录失败
     *
     * @param msg 错误提示
     */
    protected void loginFailed(String msg) {
        // The default failure handling is only a toast of the server or transport message.
        ToastUtil.showToast(mContext, msg);
    }

    /**
     * 登录成功
     *
     * @param result 登录结果
     */
    @SuppressWarnings("rawtypes")
    protected void loginSucceed(RequestResult result) {
        // The whole RequestResult is passed on, not just its data.
        mCallback.onLoginSuccess(result);
    }

    public interface Callback {

        void onRealNameRegister();

        void onLoginSuccess(@SuppressWarnings("rawtypes") RequestResult result);

    }

}
