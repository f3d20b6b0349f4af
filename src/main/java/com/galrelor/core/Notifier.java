/*
 * Turns init, login, pay, share, exit and account-switch outcomes into result objects and posts
 * each one to EJYXApi.handler under its own HANDLER_ constant. The no-argument variants look up a
 * default message from string resources by key. The failure paths for exit, login, pay and share
 * also show a toast. Every path ends in sendMessage. payResult also clears AppConfig.paying, so
 * any pay outcome posted through it ends the paying state.
 */
package com.galrelor.core;

import android.app.Activity;
import android.content.Context;

import com.galrelor.common.App;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.EJYXApi.ResultCode;
import com.galrelor.config.AppConfig;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.result.ExitResult;
import com.galrelor.model.result.InitResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.model.result.PayResult;
import com.galrelor.model.result.ShareResult;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

public class Notifier {

    private static class Holder {
        private static final Notifier INSTANCE = new Notifier();
    }

    private Notifier() {
    }

    public static Notifier getInstance() {
        return Holder.INSTANCE;
    }

    public void exitFailure() {
        // Looks up the default text each time it is called, then delegates to the overload that
        // takes a message.
        exitFailure(WrapStringUtil.getString("ej_msg_exit_failure"));
    }

    public void exitFailure(String msg) {
        // Only the exit failure path shows its message to the user; cancel and success just post
        // the result.
        ToastUtil.showToast(App.getContext(), msg);
        ExitResult result = new ExitResult();
        result.setResultCode(ResultCode.EXIT_FAILURE);
        result.setMsg(msg);
        exitResult(result);
    }

    public void exitCancel() {
        ExitResult result = new ExitResult();
        result.setResultCode(ResultCode.EXIT_CANCEL);
        result.setMsg(WrapStringUtil.getString("ej_msg_exit_cancel"));
        exitResult(result);
    }

    /**
     * All exit outcomes pass through here, and callers with a prebuilt ExitResult can post it
     * directly.
     */
    public void exitResult(ExitResult result) {
        sendMessage(EJYXApi.HANDLER_EXIT_RESULT, result);
    }

    public void exitSuccess() {
        ExitResult result = new ExitResult();
        result.setResultCode(ResultCode.EXIT_SUCCESS);
        result.setMsg(WrapStringUtil.getString("ej_msg_exit_success"));
        exitResult(result);
    }

    public void initFailure() {
        initFailure(WrapStringUtil.getString("ej_msg_init_failure"));
    }

    /**
     * Unlike the other failure methods, init failure shows no toast; it only posts the result.
     */
    public void initFailure(String msg) {
        InitResult result = new InitResult();
        result.setResultCode(ResultCode.INIT_FAILURE);
        result.setMsg(msg);
        initResult(result);
    }

    public void initResult(InitResult result) {
        sendMessage(EJYXApi.HANDLER_INIT_RESULT, result);
    }

    public void initSuccess() {
        initSuccess(WrapStringUtil.getString("ej_msg_init_success"));
    }

    public void initSuccess(String msg) {
        InitResult result = new InitResult();
        result.setResultCode(ResultCode.INIT_SUCCESS);
        result.setMsg(msg);
        initResult(result);
    }

    public void loginCancel() {
        loginResult(ResultCode.LOGIN_CANCEL, null);
    }

    public void loginFailure() {
        loginFailure(WrapStringUtil.getString("ej_msg_login_failure"));
    }

    public void loginFailure(String msg) {
        loginResult(ResultCode.LOGIN_FAILURE, msg);
    }

    /**
     * How the payload is read depends on the code. For LOGIN_SUCCESS it is a RequestResult
     * carrying LoginInfo, for LOGIN_FAILURE it is the message, and for LOGIN_CANCEL it is ignored.
     * Whatever the code, a message is always posted.
     */
    public void loginResult(int loginResultCode, Object obj) {
        LoginResult result = new LoginResult();
        switch (loginResultCode) {
            // login success
            case ResultCode.LOGIN_SUCCESS:
                // A success payload that is not a RequestResult leaves every field of the posted
                // LoginResult unset, including the result code.
                if (obj instanceof RequestResult) {
                    RequestResult requestResult = (RequestResult) obj;
                    // The data is cast to LoginInfo. The session id below comes from AppConfig,
                    // not from the response.
                    LoginInfo loginInfo = (LoginInfo) requestResult.getData();
                    result.setResultCode(loginResultCode);
                    result.setMsg(requestResult.getMsg());
                    result.setTime(loginInfo.getTime());
                    result.setGameToken(loginInfo.getGameToken());
                    result.setUid(loginInfo.getUid());
                    result.setSessionId(AppConfig.getSessionId());
                    result.setGameUrl(loginInfo.getGameUrl());
                }
                break;
            // login failure
            case ResultCode.LOGIN_FAILURE:
                result.setResultCode(loginResultCode);
                // String.valueOf accepts any object, so a null payload becomes the text "null",
                // and that text is also what the toast shows.
                result.setMsg(String.valueOf(obj));
                ToastUtil.showToast(App.getContext(), result.getMsg());
                break;
            // login cancel
            case ResultCode.LOGIN_CANCEL:
                result.setResultCode(loginResultCode);
                result.setMsg(WrapStringUtil.getString("ej_msg_login_cancel"));
                break;
        }
        sendMessage(EJYXApi.HANDLER_LOGIN_RESULT, result);
    }

    public void loginSuccess(Object obj) {
        loginResult(ResultCode.LOGIN_SUCCESS, obj);
    }

    public void notSupportSwitchAccount(Context context) {
        // The context is sent as the message object so the handler can use it.
        sendMessage(EJYXApi.HANDLER_NOT_SUPPORT_SWITCH_ACCOUNT, context);
    }

    public void payFailure() {
        payFailure(WrapStringUtil.getString("ej_msg_pay_failure"));
    }

    public void payFailure(String msg) {
        PayResult result = new PayResult();
        result.setResultCode(ResultCode.PAY_FAILURE);
        result.setMsg(msg);
        ToastUtil.showToast(App.getContext(), msg);
        payResult(result);
    }

    public void payCancel() {
        PayResult result = new PayResult();
        result.setResultCode(ResultCode.PAY_CANCEL);
        result.setMsg(WrapStringUtil.getString("ej_msg_pay_cancel"));
        payResult(result);
    }

    public void payResult(PayResult result) {
        // The flag is cleared for every pay outcome routed here, including results built outside
        // this class.
        AppConfig.paying = false;
        sendMessage(EJYXApi.HANDLER_PAY_RESULT, result);
    }

    public void paySuccess() {
        paySuccess(WrapStringUtil.getString("ej_msg_pay_success"));
    }

    public void paySuccess(String msg) {
        PayResult result = new PayResult();
        result.setResultCode(ResultCode.PAY_SUCCESS);
        result.setMsg(msg);
        payResult(result);
    }

    public void sendMessage(int what, Object result) {
        // obtainMessage takes a pooled Message carrying what and the object, and sendToTarget
        // queues it on the handler, so the result is handled later on the handler's thread, not
        // during this call.
        EJYXApi.handler.obtainMessage(what, result).sendToTarget();
    }

    public void shareFailure() {
        shareFailure(WrapStringUtil.getString("ej_msg_share_failure"));
    }

    public void shareFailure(String msg) {
        ToastUtil.showToast(App.getContext(), msg);
        ShareResult result = new ShareResult();
        result.setResultCode(ResultCode.SHARE_FAILURE);
        result.setMsg(msg);
        shareResult(result);
    }

    public void shareCancel() {
        ShareResult result = new ShareResult();
        result.setResultCode(ResultCode.SHARE_CANCEL);
        result.setMsg(WrapStringUtil.getString("ej_msg_share_cancel"));
        shareResult(result);
    }

    public void shareResult(ShareResult result) {
        sendMessage(EJYXApi.HANDLER_SHARE_RESULT, result);
    }

    public void shareSuccess() {
        // There is no overload with a custom message for share success; it always uses the
        // resource text.
        ShareResult result = new ShareResult();
        result.setResultCode(ResultCode.SHARE_SUCCESS);
        result.setMsg(WrapStringUtil.getString("ej_msg_share_success"));
        shareResult(result);
    }

    public void switchAccount(Activity activity) {
        sendMessage(EJYXApi.HANDLER_SWITCH_ACCOUNT, activity);
    }

}
