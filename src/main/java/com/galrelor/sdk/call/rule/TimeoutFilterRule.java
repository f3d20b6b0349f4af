/*
 * Adds a ten-second timeout to the in-progress check: onBefore records the start time, and filter
 * lets a call through once more than 10,000 ms have passed since then, even while isCalling is
 * still set.
 */
package com.galrelor.sdk.call.rule;

/**
 * 具有超时功能的等待客户端过滤规则
 */
public class TimeoutFilterRule extends CallbackFilterRule {

    private long mCallTime;

    @Override
    public void onBefore() {
        super.onBefore();

        // 记录调用发生的时间
        mCallTime = System.currentTimeMillis();
    }

    @Override
    public boolean filter(Object... params) {
        boolean valid = super.filter(params);

        // 超时了则放行
        return valid || System.currentTimeMillis() - mCallTime > 10 * 1000;
    }
}
