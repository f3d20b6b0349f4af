/*
 * Base for rules that gate calls: a caller asks filter, reads getMsg after a rejection, and
 * brackets each admitted call with onBefore and onAfter, which set and clear the shared isCalling
 * flag.
 */
package com.galrelor.sdk.call.rule;

public abstract class FilterRule {

    // 是否正在调用
    protected boolean isCalling;

    // 提示信息
    private String mMsg;

    /**
     * 过滤规则
     *
     * @param params 参数内容
     * @return 满足条件返回true，否则false
     */
    public abstract boolean filter(Object... params);

    /**
     * 规则过滤不通过的提示消息
     */
    public String getMsg() {
        // Returns null until a subclass calls setMsg, and a later passing check does not clear it.
        return mMsg;
    }

    protected void setMsg(String msg) {
        mMsg = msg;
    }

    /**
     * 获取结果后，提供一些回调后的处理
     */
    public void onAfter() {
        isCalling = false;
    }

    /**
     * 通过了前置的规则，给出一些前置的处理。例如，记录是否正在调用
     */
    public void onBefore() {
        isCalling = true;
    }
}
