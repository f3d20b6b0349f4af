/*
 * Three outcome hooks: finished with an adult flag, failed with a message, canceled.
 */
package com.galrelor.listener;

public interface CertificationCallback {

    /**
     * 认证结束
     */
    void onFinished(boolean isAdult);

    /**
     * 认证失败
     */
    void onFailed(String msg);

    /**
     * 取消认证
     */
    void onCanceled();

}
