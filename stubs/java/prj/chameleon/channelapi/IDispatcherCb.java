/*
 * Stand-in for the chameleon channel host's IDispatcherCb: the callback through which a channel
 * adapter answers one call of the host.
 */
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {

    /**
     * @param retCode 0 for success, otherwise the host's code for the outcome
     * @param data    the result data, or null when there is none
     */
    void onFinished(int retCode, JSONObject data);
}
