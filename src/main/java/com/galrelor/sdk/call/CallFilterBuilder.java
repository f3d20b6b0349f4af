/*
 * Wraps an existing CallFilter so a rule can be attached in a chain; build returns the same
 * instance that was passed in, not a copy.
 */
package com.galrelor.sdk.call;

import com.galrelor.sdk.call.rule.FilterRule;

public class CallFilterBuilder<T extends CallFilter> {

    private T mCallFilter;

    public static <C extends CallFilter> CallFilterBuilder newBuilder(C callFilter) {
        return new CallFilterBuilder<C>(callFilter);
    }

    public CallFilterBuilder(T callFilter) {
        mCallFilter = callFilter;
    }

    public CallFilter build() {
        return mCallFilter;
    }

    public CallFilterBuilder setFilterRule(FilterRule filterRule) {
        mCallFilter.setFilterRule(filterRule);
        return this;
    }
}
