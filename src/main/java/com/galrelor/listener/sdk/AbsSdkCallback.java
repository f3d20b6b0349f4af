/*
 * Holds a possibly null wrapped callback of type T for subclasses.
 */
package com.galrelor.listener.sdk;

public abstract class AbsSdkCallback<T> {

    protected T mCallback;

    public AbsSdkCallback(T callback) {
        mCallback = callback;
    }

}
