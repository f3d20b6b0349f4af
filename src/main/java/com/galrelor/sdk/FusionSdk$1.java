package com.galrelor.sdk;

import com.galrelor.config.AppConfig;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.log.Logger;

/**
 * Init callback that marks the SDK initialized on success and logs failures; both outcomes reach
 * the caller only when its callback is not null.
 */
class FusionSdk$1 implements SdkInitCallback {
    @Override
    public void onSuccess() {
        AppConfig.initSuccess(true);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFailure(String msg) {
        Logger.d("Init failed: %s", msg);
        if (callback != null) {
            callback.onFailure(msg);
        }
    }

    final FusionSdk sdk;
    final SdkInitCallback callback;

    FusionSdk$1(FusionSdk sdk, SdkInitCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }
}
