/*
 * Gates an SDK call: filtration passes the arguments to the rule, then runs onBefore and onEnabled
 * on a pass, or hands the rule's message to onDisabled.
 */
package com.galrelor.sdk.call;

import com.galrelor.sdk.call.rule.FilterRule;

public abstract class CallFilter {

    /**
     * Must be set before filtration is called.
     */
    private FilterRule mFilterRule;

    public void filtration(Object... args) {

        boolean filtrationPass = mFilterRule.filter(args);

        if (filtrationPass) {
            mFilterRule.onBefore();
            onEnabled();
        } else {
            onDisabled(mFilterRule.getMsg());
        }
    }

    protected void onAfter() {
        mFilterRule.onAfter();
    }

    protected abstract void onDisabled(String message);

    protected abstract void onEnabled();

    public void setFilterRule(FilterRule filterRule) {
        this.mFilterRule = filterRule;
    }
}
