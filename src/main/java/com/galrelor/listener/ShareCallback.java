/*
 * A single hook through which a ShareResult is handed to the implementer.
 */
package com.galrelor.listener;

import com.galrelor.model.result.ShareResult;

public interface ShareCallback {

    void onShareResult(ShareResult result);

}
