package com.galrelor.Handler;

/**
 * Handle to a submitted task: callers can poll whether it has finished, or cancel it.
 */
public interface Result {

    /**
     * 任务是否完成
     *
     * @return true表示完成，false为未完成
     */
    boolean isDone();

    /**
     * 取消任务
     */
    void cancel();
}
