/*
 * A single hook through which a PayResult is handed to the implementer.
 */
package com.galrelor.listener;

import com.galrelor.model.result.PayResult;

public interface PayCallback {

    void onPayResult(PayResult result);

}
