package com.galrelor.Handler;

import android.os.Handler;
import android.os.Looper;

import com.galrelor.Handler.runnable.Action;

public class Run {

    /**
     * 在主线程异步执行
     * <p>
     * The action is always posted to the main looper's queue, also when called on the main
     * thread, so it never runs before this returns.
     *
     * @param action 任务
     */
    public static void onUiAsync(Action action) {
        // A new Handler per call is enough; every one feeds the same main looper queue, in the
        // order posted.
        new Handler(Looper.getMainLooper()).post(action::call);
    }
}
