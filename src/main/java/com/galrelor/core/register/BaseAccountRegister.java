/*
 * Common base of the registration forms: it holds the context and the result callback, declares
 * the layout and setup hooks a host calls, and sends the registration request. register passes the
 * form values to CommonApiRequest.accountRegister and maps the listener outcomes onto Callback,
 * with both onError and onFailure reported as onRegisterFailed.
 */
package com.galrelor.core.register;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;

public abstract class BaseAccountRegister<T extends BaseAccountRegister.Callback> {
    protected Context mContext;
    private T mCallback;

    /**
     * Both arguments are marked non-null; the callback is then used unchecked in every listener
     * method.
     */
    public BaseAccountRegister(@NonNull Context context,@NonNull  T callback) {
        mContext = context;
        mCallback = callback;
    }

    public abstract int getLayoutId();

    public void initData() {
    }

    public void initEvent() {
    }

    public void initView(View view) {
    }

    protected void register(String userName, String password,
                            String realName, String idNumber, boolean phoneBound) {
        CommonApiRequest.getDefault().accountRegister(mContext, userName,
                password,
                realName,
                idNumber,
                phoneBound,
                new HttpRequestListenerHelper() {

                    @Override
                    public void onError(String msg) {
                        mCallback.onRegisterFailed(msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mCallback.onRegisterFailed(msg);
                    }

                    @Override
                    public <M> void onSuccess(RequestResult<M> data) {
                        mCallback.onRegisterSucceed(data);
                    }
                });
    }

    public interface Callback {
        void onRegisterSucceed(RequestResult result);

        void onRegisterFailed(String msg);
    }

}
