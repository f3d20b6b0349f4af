/*
 * Central entry for init, login, pay, share and exit: each method wraps its request in a matching
 * CallFilter, attaches a rule chosen by a subject string and starts filtration. Rules are built
 * lazily by reflection from a per-subject class, else the default class, and cached so every later
 * call on that subject reuses one rule instance. The Builder only fills in these settings before
 * use.
 */
package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.sdk.call.rule.FilterRule;
import com.galrelor.sdk.call.rule.TimeoutFilterRule;
import com.galrelor.utils.ClazzUtil;

import java.util.HashMap;
import java.util.Map;

public class SdkCallFilter {

    /**
     * Each setter writes straight into the one SdkCallFilter it created, so build returns that
     * configured instance.
     */
    public static class Builder {
        private SdkCallFilter sdkCallFilter;

        public Builder() {
            this.sdkCallFilter = new SdkCallFilter();
        }

        public SdkCallFilter build() {
            return sdkCallFilter;
        }

        public Builder defaultFilterRule(Class<? extends FilterRule> filterRule) {
            sdkCallFilter.setDefaultFilterRule(filterRule);
            return this;
        }

        public Builder filterRule(String subject, Class<? extends FilterRule> filterRule) {
            sdkCallFilter.setFilterRule(subject, filterRule);
            return this;
        }
    }

    /**
     * Used for any subject with no entry in mMethodFilterRules.
     */
    private Class<? extends FilterRule> mDefaultFilterRuleClass = TimeoutFilterRule.class;
    /**
     * Cache of created rules by subject; once a subject has an entry, later changes to the class
     * settings no longer affect it.
     */
    private Map<String, FilterRule> mFilterRulePool = new HashMap<>();
    private Map<String, Class<? extends FilterRule>> mMethodFilterRules = new HashMap<>();

    /**
     * For example, with only "pay" mapped, getFilterRule("login") instantiates the default class,
     * stores it under "login", and the next login call gets that same object.
     */
    private FilterRule getFilterRule(String subject) {

        FilterRule rule = mFilterRulePool.get(subject);

        if (rule == null) {
            try {
                Class<? extends FilterRule> clazz = mMethodFilterRules.get(subject);
                rule = (FilterRule) ClazzUtil.newInstance(clazz == null ? mDefaultFilterRuleClass : clazz);
            } catch (Exception e) {
                Logger.e(e);
                // If construction throws, the error is logged and a TimeoutFilterRule is used and
                // cached instead, so the call still gets a rule.
                rule = new TimeoutFilterRule();// ensure run
            }
            mFilterRulePool.put(subject, rule);
        }

        return rule;
    }

    public void init(Context context, BaseSdk sdk, SdkInitCallback callback) {

        CallFilterBuilder.newBuilder(new InitCallFilter(context, sdk, callback))
                .setFilterRule(getFilterRule("init"))
                .build()
                .filtration();
    }

    public void login(Context context, BaseSdk sdk, SdkLoginCallback callback) {

        CallFilterBuilder.newBuilder(new LoginCallFilter(context, sdk, callback))
                .setFilterRule(getFilterRule("login"))
                .build()
                .filtration();
    }

    public void pay(Context context, BaseSdk sdk, SdkPayParams params, SdkPayCallback callback) {

        // PayCallFilter overrides filtration to supply its params, so the empty call here still
        // reaches the rule with them.
        CallFilterBuilder.newBuilder(new PayCallFilter(context, sdk, params, callback))
                .setFilterRule(getFilterRule("pay"))
                .build()
                .filtration();

    }

    public void share(Context context, BaseSdk sdk, ShareInfo shareInfo, SdkShareCallback callback) {

        CallFilterBuilder.newBuilder(new ShareCallFilter(context, sdk, shareInfo, callback))
                .setFilterRule(getFilterRule("share"))
                .build()
                .filtration();
    }

    public void exit(Context context, BaseSdk sdk, SdkExitCallback callback) {

        CallFilterBuilder.newBuilder(new ExitCallFilter(context, sdk, callback))
                .setFilterRule(getFilterRule("exit"))
                .build()
                .filtration();
    }

    public void setDefaultFilterRule(Class<? extends FilterRule> defaultFilterRuleClass) {
        mDefaultFilterRuleClass = defaultFilterRuleClass;
    }

    public void setFilterRule(String subject, Class<? extends FilterRule> filterRule) {
        mMethodFilterRules.put(subject, filterRule);
    }
}
