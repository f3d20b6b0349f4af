package com.galrelor.Handler;

/**
 * ASYNC and SYNC are the two modes named here for running a Task.
 */
public interface Poster {

    /**
     * 异步执行
     */
    int ASYNC = 1;

    /**
     * 同步执行
     */
    int SYNC = 2;

    /**
     * 异步执行任务
     *
     * @param task 任务
     */
    void async(Task task);

    /**
     * 同步执行任务
     *
     * @param task 任务
     */
    void sync(Task task);

    /**
     * 销毁
     */
    void dispose();
}
