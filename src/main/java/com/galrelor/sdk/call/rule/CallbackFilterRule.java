/*
 * Rejects a call while the shared isCalling flag is set, storing a localized in-progress message,
 * and passes it otherwise.
 */
package com.galrelor.sdk.call.rule;

import com.galrelor.utils.WrapStringUtil;

/**
 * 等待客户端回调的规则
 */
public class CallbackFilterRule extends FilterRule {

    @Override
    public boolean filter(Object... params) {
        // 正在调用
        if (isCalling) {
            setMsg(WrapStringUtil.getString("ej_msg_processing"));
            return false;
        }
        return true;
    }
}
