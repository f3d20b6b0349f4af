/*
 * Base for login-method screens. Subclasses supply the layout, view, event and data setup, and the
 * base supplies the guest path: `visitor` fetches a guest account and then logs in with its name
 * and password. Network results are turned into Handler messages, so the subclass hooks run on the
 * handler's looper. The handler holds the selector only weakly, so results that arrive after the
 * screen has been collected are dropped. Codes 101 to 103 are handled here; any other code a
 * subclass posts through `sendMessage` reaches `onHandleMessage`.
 */
package com.galrelor.core.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galrelor.utils.ToastUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 登录方式选择
 * </p>
 */
public abstract class AbstractLoginMethodSelector {

    /**
     * These codes are reserved. A subclass that posts its own messages must pick other values, or
     * they will be routed to the built-in hooks.
     */
    private static final int HANDLER_GET_VISITOR_ACCOUNT_FAILURE = 101;
    private static final int HANDLER_LOGIN_SUCCESS = 102;
    private static final int HANDLER_LOGIN_FAILURE = 103;

    private LoginMethodSelectorHandler mHandler;

    protected Context mContext;

    public AbstractLoginMethodSelector(Context context) {
        mContext = context;

        // A Handler built without a looper binds to the constructing thread's looper. The selector
        // must therefore be created on a thread that has one, normally the main thread, and that
        // is where the hooks will run.
        mHandler = new LoginMethodSelectorHandler(this);
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initEvent();

    public abstract void initData();

    abstract void onLoginSuccess(LoginInfo loginInfo);

    /**
     * The default failure handling is only a toast; subclasses override this to change it.
     */
    protected void onGetVisitorAccountFailure(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    protected void onLoginFailure(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    abstract void onHandleMessage(Message msg);

    protected void visitor() {
        CommonApiRequest.getDefault().getVisitorAccount(mContext, new HttpRequestListenerHelper() {

            public <T> void onSuccess(RequestResult<T> result) {
                // The cast assumes the guest response data is a LoginInfo; the guest credentials
                // are then fed straight into a normal account login.
                LoginInfo loginInfo = (LoginInfo) result.getData();
                // 登录
                login(loginInfo.getUserName(), loginInfo.getPwd());
            }

            public void onFailure(String msg) {
                sendMessage(HANDLER_GET_VISITOR_ACCOUNT_FAILURE, msg);
            }

            @Override
            public void onError(String msg) {
                sendMessage(HANDLER_GET_VISITOR_ACCOUNT_FAILURE, msg);
            }

        });

    }

    private void login(String userName, String pwd) {
        CommonApiRequest.getDefault().accountLogin(mContext, userName, pwd, new HttpRequestListenerHelper() {
            public <T> void onSuccess(RequestResult<T> result) {
                // The SDK callbacks receive the full result before the screen hears of it. The
                // screen is then given only the result's data.
                OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(result);

                sendMessage(HANDLER_LOGIN_SUCCESS, result.getData());
            }

            public void onFailure(String msg) {
                sendMessage(HANDLER_LOGIN_FAILURE, msg);
            }

            @Override
            public void onError(String msg) {
                sendMessage(HANDLER_LOGIN_FAILURE, msg);
            }
        });
    }

    protected void sendMessage(int what, Object obj) {
        // `obtainMessage` takes a Message from the pool, and `sendToTarget` queues it on this
        // handler's looper.
        mHandler.obtainMessage(what, obj)
                .sendToTarget();
    }

    private static class LoginMethodSelectorHandler extends Handler {

        private WeakReference<AbstractLoginMethodSelector> mWeakReference;

        public LoginMethodSelectorHandler(AbstractLoginMethodSelector selector) {
            mWeakReference = new WeakReference<>(selector);
        }

        @Override
        public void handleMessage(Message msg) {

            // If the selector has been garbage collected, the message is dropped without any
            // callback.
            if (mWeakReference.get() == null) {
                return;
            }

            switch (msg.what) {
                case HANDLER_GET_VISITOR_ACCOUNT_FAILURE: {
                    mWeakReference.get().onGetVisitorAccountFailure((String) msg.obj);
                    break;
                }
                case HANDLER_LOGIN_SUCCESS: {
                    // The cast assumes the data is a LoginInfo, which matches the data posted by
                    // the account-login success path.
                    mWeakReference.get().onLoginSuccess((LoginInfo) msg.obj);
                    break;
                }
                case HANDLER_LOGIN_FAILURE: {
                    mWeakReference.get().onLoginFailure((String) msg.obj);
                    break;
                }
                default: {
                    mWeakReference.get().onHandleMessage(msg);
                }
            }

        }

    }

}
