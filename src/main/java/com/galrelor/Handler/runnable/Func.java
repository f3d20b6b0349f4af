/*
 * Callback that takes no arguments and produces a value of type Ret from call().
 */
package com.galrelor.Handler.runnable;

public interface Func<Ret> {

    Ret call();
}
