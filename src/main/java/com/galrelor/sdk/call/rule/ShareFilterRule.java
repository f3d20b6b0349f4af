/*
 * Gates share calls: after the inherited in-progress and timeout rule, it requires successful
 * initialization and login, then checks the share content in params[0], setting the share-failure
 * message on any rejection.
 */
package com.galrelor.sdk.call.rule;

import android.text.TextUtils;

import com.galrelor.config.AppConfig;
import com.galrelor.log.Logger;
import com.galrelor.model.ShareImage;
import com.galrelor.model.ShareMessage;
import com.galrelor.utils.WrapStringUtil;

/**
 * 分享过滤规则
 */
public class ShareFilterRule extends TimeoutFilterRule {

    @Override
    public boolean filter(Object... params) {
        boolean valid = super.filter(params);
        if (!valid) {
            return false;
        }

        valid = true;
        if (!AppConfig.isInitSuccess()) {
            Logger.e("Uninitialized or failed to initialize");
            valid = false;
        }
        if (valid && !AppConfig.isLoginSuccess()) {
            Logger.e("User not logged in");
            valid = false;
        }
        if (valid) {
            // A null params[0] is not caught here; it fails both instanceof tests and ends in the
            // final else as a parameter error.
            if (params == null || params.length <= 0) {
                Logger.e("ShareInfo is null");
                valid = false;
            } else if (params[0] instanceof ShareImage) {
                if (((ShareImage) params[0]).image == null) {
                    Logger.e("ShareImage.image is null");
                    valid = false;
                }
            } else if (params[0] instanceof ShareMessage) {
                if (TextUtils.isEmpty(((ShareMessage) params[0]).message)) {
                    Logger.e("ShareMessage.message is null/empty");
                    valid = false;
                }
            } else {
                Logger.e("Parameter error: shareInfo");
                valid = false;
            }
        }

        if (!valid) {
            setMsg(WrapStringUtil.getString("ej_msg_share_failure"));
        }

        return valid;
    }
}
