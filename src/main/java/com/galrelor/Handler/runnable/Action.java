/*
 * Callback that takes no arguments and returns nothing, run through call().
 */
package com.galrelor.Handler.runnable;

public interface Action {

    void call();
}
