/*
 * A single hook through which an InitResult is handed to the implementer.
 */
package com.galrelor.listener;

import com.galrelor.model.result.InitResult;

public interface InitCallback {

	void onInitResult(InitResult result);

}
