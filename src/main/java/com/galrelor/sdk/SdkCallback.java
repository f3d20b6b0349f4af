/*
 * Holds one login, one pay and one share listener and routes outcome reports to them by a numeric
 * event code. The named helpers such as loginSuccess or payFailure each pass a fixed code to
 * result, which picks the matching listener method. Callers therefore register listeners with the
 * setters first and report outcomes afterwards. Each slot keeps only the last listener set, and a
 * report that arrives while its slot is null is silently dropped.
 */
package com.galrelor.sdk;

import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;

/**
 * <p>
 * SDK回调
 * </p>
 */
public class SdkCallback {

    /**
     * Null until setLoginCallback is called; result checks it before every login dispatch.
     */
    private SdkLoginCallback mLoginCallback;
    private SdkPayCallback mPayCallback;
    private SdkShareCallback mShareCallback;

    /**
     * 设置登录回调
     *
     * @param loginCallback {@link SdkLoginCallback}
     */
    public void setLoginCallback(final SdkLoginCallback loginCallback) {
        this.mLoginCallback = loginCallback;
    }

    /**
     * 设置支付回调
     *
     * @param payCallback {@link SdkPayCallback}
     */
    public void setPayCallback(SdkPayCallback payCallback) {
        this.mPayCallback = payCallback;
    }

    public void setShareCallback(SdkShareCallback shareCallback) {
        this.mShareCallback = shareCallback;
    }

    /**
     * @return 返回登录回调
     */
    public SdkLoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    /**
     * @return 返回支付回调
     */
    public SdkPayCallback getPayCallback() {
        return mPayCallback;
    }

    /**
     * 事件码: 10-12 登录(成功/失败/取消), 20-22 支付, 40-42 分享
     */
    public void result(int event, Object data) {
        // The tens digit picks the listener (1 login, 2 pay, 4 share) and the units digit the
        // outcome (0 success, 1 failure, 2 cancel), so result(21, "timeout") reaches
        // mPayCallback.onFailure("timeout"). Any other code, such as 30, falls to default and does
        // nothing.
        switch (event) {
            case 10: {
                if (mLoginCallback != null) {
                    mLoginCallback.onSuccess(data);
                }
                break;
            }
            case 11: {
                if (mLoginCallback != null) {
                    // String.valueOf turns a null data into the text "null" instead of passing
                    // null, and any other object into its toString result.
                    mLoginCallback.onFailure(String.valueOf(data));
                }
                break;
            }
            case 12: {
                if (mLoginCallback != null) {
                    mLoginCallback.onCancel();
                }
                break;
            }
            case 20: {
                if (mPayCallback != null) {
                    mPayCallback.onSuccess();
                }
                break;
            }
            case 21: {
                if (mPayCallback != null) {
                    mPayCallback.onFailure(String.valueOf(data));
                }
                break;
            }
            case 22: {
                if (mPayCallback != null) {
                    mPayCallback.onCancel();
                }
                break;
            }
            case 40: {
                if (mShareCallback != null) {
                    mShareCallback.onSuccess();
                }
                break;
            }
            case 41: {
                if (mShareCallback != null) {
                    mShareCallback.onFailure(String.valueOf(data));
                }
                break;
            }
            case 42: {
                if (mShareCallback != null) {
                    mShareCallback.onCancel();
                }
                break;
            }
            default: {
                // Nothing
            }
        }
    }

    /**
     * 调用该方法通知登录成功
     *
     * @param data {@link Object}
     */
    public void loginSuccess(Object data) {
        // data reaches onSuccess unchanged, while the failure paths convert it to a String.
        result(10, data);
    }

    /**
     * 调用该方法通知登录失败, 参数为异常信息
     *
     * @param data {@link Object}
     */
    public void loginFailure(Object data) {
        result(11, data);
    }

    /**
     * 调用该方法通知登录取消
     */
    public void loginCancel() {
        // Cancel carries no payload, so null is passed and the cancel branch never reads it.
        result(12, null);
    }

    /**
     * 调用该方法通知支付成功
     */
    public void paySuccess() {
        result(20, null);
    }

    /**
     * 调用该方法通知支付失败, 参数为异常信息
     *
     * @param msg {@link String}
     */
    public void payFailure(String msg) {
        result(21, msg);
    }

    /**
     * 调用该方法通知支付取消
     */
    public void payCancel() {
        result(22, null);
    }

    public void shareSuccess() {
        result(40, null);
    }

    public void shareFailure(String msg) {
        result(41, msg);
    }

    public void shareCancel() {
        result(42, null);
    }
}
