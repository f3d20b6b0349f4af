/*
 * Deprecated ApiListener whose onSuccess does nothing with its argument, giving an empty default.
 */
package com.galrelor.common;

/**
 * api统一返回信息的回调接口
 */
@Deprecated
public class ApiListenerInfo implements ApiListener {

    public void onSuccess(Object o) {

    }
}
