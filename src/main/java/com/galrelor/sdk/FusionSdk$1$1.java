package com.galrelor.sdk;

import com.galrelor.config.AppConfig;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.init.SdkInitSucceedCallback;

/**
 * Init success callback: records success globally, then informs the caller's callback if it is not
 * null.
 */
class FusionSdk$1$1 extends SdkInitSucceedCallback {
    @Override
    public void onSuccess() {
        AppConfig.initSuccess(true);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    final FusionSdk$1 outer;
	private final SdkInitCallback callback;

	FusionSdk$1$1(FusionSdk$1 outer, SdkInitCallback initCallback, SdkInitCallback callback) {

		super(initCallback);
		this.outer = outer;
		this.callback = callback;
	}
}
