/*
 * Single-method callback that delivers two boolean flags, named result and real, to its
 * implementer.
 */
package com.galrelor.channel.callback;

public interface CertificationInfoCallback {
    void onResult(boolean result, boolean real);
}
