/*
 * Gates initialization calls: after the inherited in-progress and timeout check, it requires
 * App.initialized() plus a non-empty app ID and key from AppConfig.
 */
package com.galrelor.sdk.call.rule;

import android.text.TextUtils;

import com.galrelor.common.App;
import com.galrelor.config.AppConfig;
import com.galrelor.log.Logger;
import com.galrelor.utils.WrapStringUtil;

/**
 * 初始化过滤规则
 */
public class InitFilterRule extends TimeoutFilterRule {

    @Override
    public boolean filter(Object... params) {
        boolean valid = super.filter(params);
        if (!valid) {
            return false;
        }

        valid = true;
        // Each later check runs only while valid is still true, so only the first missing item is
        // logged, and any failure then sets the single init-failure message.
        if (!App.initialized()) {
            Logger.e("App未初始化，请检查是否继承EJYXApplication，或直接在manifest中声明");
            valid = false;
        }
        if (valid && TextUtils.isEmpty(AppConfig.getAppId())) {
            Logger.e("AppId is null/empty");
            valid = false;
        }
        if (valid && TextUtils.isEmpty(AppConfig.getAppKey())) {
            Logger.e("AppKey is null/empty");
            valid = false;
        }

        if (!valid) {
            setMsg(WrapStringUtil.getString("ej_msg_init_failure"));
        }
        return valid;
    }
}
