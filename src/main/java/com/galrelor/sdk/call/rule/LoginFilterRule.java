/*
 * Gates login calls: after the inherited in-progress and timeout check, it rejects the call with
 * the init-failure message unless AppConfig reports a successful initialization.
 */
package com.galrelor.sdk.call.rule;

import com.galrelor.config.AppConfig;
import com.galrelor.log.Logger;
import com.galrelor.utils.WrapStringUtil;

/**
 * 登录过滤规则
 */
public class LoginFilterRule extends TimeoutFilterRule {

    @Override
    public boolean filter(Object... params) {
        // TimeoutFilterRule规则
        boolean valid = super.filter(params);
        if (!valid) {
            return false;
        }

        if (!AppConfig.isInitSuccess()) {
            Logger.e("Uninitialized or failed to initialize");

            setMsg(WrapStringUtil.getString("ej_msg_init_failure"));

            return false;
        }
        return true;
    }
}
