/*
 * Gates payment calls by checking, in order, the inherited in-progress and timeout rule,
 * successful initialization, a logged-in user, and the payment parameters passed as params[0].
 * Every failure sets the same pay-failure message, so the log line is the only place the specific
 * cause shows.
 */
package com.galrelor.sdk.call.rule;

import android.text.TextUtils;

import com.galrelor.config.AppConfig;
import com.galrelor.log.Logger;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.ParamsChecker;
import com.galrelor.utils.WrapStringUtil;

/**
 * 支付过滤规则
 */
public class PayFilterRule extends TimeoutFilterRule {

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
            // params[0] is cast to SdkPayParams without a type test, so callers must pass that
            // type first.
            if (params == null || params.length <= 0 || params[0] == null) {

                Logger.e("PayParams is null");

                valid = false;
            } else {
                SdkPayParams payParams = (SdkPayParams) params[0];

                // With a product ID set, amount, product name and description are not checked,
                // only the server, order and three role fields. Without one, all eight string
                // fields must be non-empty.
                if (!TextUtils.isEmpty(payParams.getProductId())) {
                    valid = ParamsChecker.checkNonNullOrEmptyForString(
                            payParams.getServerId(),
                            payParams.getCpOrderId(),
                            payParams.getRoleName(),
                            payParams.getRoleLevel(),
                            payParams.getRoleId()
                    );
                } else {
                    valid = ParamsChecker.checkNonNullOrEmptyForString(
                            payParams.getServerId(),
                            payParams.getCpOrderId(),
                            payParams.getAmount(),
                            payParams.getProductName(),
                            payParams.getProductDesc(),
                            payParams.getRoleName(),
                            payParams.getRoleLevel(),
                            payParams.getRoleId()
                    );
                }

                if (!valid) {
                    Logger.e("Payment parameter error, please check whether the parameter is null/empty");
                }
            }
        }

        // Shared by every failure branch above, including a missing login or missing parameters.
        if (!valid) {
            setMsg(WrapStringUtil.getString("ej_msg_pay_failure"));
        }
        return valid;
    }
}
