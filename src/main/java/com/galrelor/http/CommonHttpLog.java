/*
 * Implements IHttpLog by passing to Logger.d one format string with a placeholder for each
 * HttpLogDetails field. The fields are separated by blank lines, and the elapsed time gets an "ms"
 * suffix.
 */
package com.galrelor.http;

import com.galrelor.log.Logger;

public class CommonHttpLog implements IHttpLog {
    @Override
    public void log(HttpLogDetails details) {
        Logger.d(
                "url: %s\n\n" +
                        "method: %s\n\n" +
                        "params: %s\n\n" +
                        "message: %s, code: %s\n\n" +
                        "response: %s\n\n" +
                        "elapsed time: %sms",
                details.getUrl(), details.getMethod(), details.getParams(),
                details.getMessage(), details.getCode(),
                details.getResponse(), details.getElapsedTime()
        );
    }
}
