/*
 * A single hook through which an ExitResult is handed to the implementer.
 */
package com.galrelor.listener;

import com.galrelor.model.result.ExitResult;

public interface ExitCallback {

    void onExitResult(ExitResult result);

}
