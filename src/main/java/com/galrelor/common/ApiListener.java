/*
 * Deprecated single-method callback that hands an untyped result object to its implementer.
 */
package com.galrelor.common;

/**
 * api接口回调接口
 */
@Deprecated
public interface ApiListener {

    public void onSuccess(Object o);
}
