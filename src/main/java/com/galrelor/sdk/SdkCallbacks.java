/*
 * Keeps one login, one pay and one share listener and dispatches outcome reports to them through a
 * numeric event code, with fixed-code wrappers such as loginCancel or shareFailure calling result.
 * Listeners must be installed with the setters before a report arrives. ChannelSdk creates one
 * instance and fills its login and pay slots when its login or pay is called.
 */
package com.galrelor.sdk;

import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;

public class SdkCallbacks {

    private SdkLoginCallback mLoginCallback;
    private SdkPayCallback mPayCallback;
    private SdkShareCallback mShareCallback;

    /**
     * 事件码: 10-12 登录(成功/失败/取消), 20-22 支付, 40-42 分享
     */
    public void result(final int event, final Object data) {
        // The tens digit picks the listener and the units digit the outcome (0 success, 1 failure,
        // 2 cancel), so 41 calls mShareCallback.onFailure. Codes outside the nine listed match no
        // case and are ignored, as is any code whose listener is null.
        switch (event) {
            case 10:
                if (mLoginCallback != null) mLoginCallback.onSuccess(data);
                break;
            case 11:
                // The failure text comes from String.valueOf, so a null data arrives as the string
                // "null".
                if (mLoginCallback != null)
                    mLoginCallback.onFailure(String.valueOf(data));
                break;
            case 12:
                if (mLoginCallback != null) mLoginCallback.onCancel();
                break;
            case 20:
                if (mPayCallback != null) mPayCallback.onSuccess();
                break;
            case 21:
                if (mPayCallback != null)
                    mPayCallback.onFailure(String.valueOf(data));
                break;
            case 22:
                if (mPayCallback != null) mPayCallback.onCancel();
                break;
            case 40:
                if (mShareCallback != null) mShareCallback.onSuccess();
                break;
            case 41:
                if (mShareCallback != null)
                    mShareCallback.onFailure(String.valueOf(data));
                break;
            case 42:
                if (mShareCallback != null) mShareCallback.onCancel();
                break;
        }
    }

    public SdkLoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    public SdkPayCallback getPayCallback() {
        return mPayCallback;
    }

    public void loginCancel() {
        result(12, null);
    }

    public void loginFailure(final Object data) {
        result(11, data);
    }

    public void loginSuccess(final Object data) {
        result(10, data);
    }

    public void payCancel() {
        result(22, null);
    }

    /**
     * msg travels as the data object and is converted back to a String in result.
     */
    public void payFailure(final String msg) {
        result(21, msg);
    }

    public void paySuccess() {
        result(20, null);
    }

    /**
     * Replaces any earlier login listener; passing null turns login dispatch off.
     */
    public void setLoginCallback(final SdkLoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    public void setPayCallback(final SdkPayCallback payCallback) {
        mPayCallback = payCallback;
    }

    public void setShareCallback(final SdkShareCallback shareCallback) {
        mShareCallback = shareCallback;
    }

    public void shareCancel() {
        result(42, null);
    }

    public void shareFailure(final String msg) {
        result(41, msg);
    }

    public void shareSuccess() {
        result(40, null);
    }
}
