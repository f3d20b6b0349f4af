/*
 * A single onResult hook that delivers a RealNameResult to the implementer.
 */
package com.galrelor.listener;

import com.galrelor.model.result.RealNameResult;

public interface RealNameInfoCallback {

    void onResult(RealNameResult result);

}
