/*
 * Runnable unit that reports completion, can be cancelled, and receives a task queue.
 */
package com.galrelor.Handler;

import java.util.Queue;

public interface Task extends Result, Runnable {

    void setPool(Queue<Task> pool);
}
