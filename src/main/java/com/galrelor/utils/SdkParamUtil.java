package com.galrelor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.config.AppConfig;
import com.galrelor.config.ChannelParameterClient;

public class SdkParamUtil {

    /**
     * Channel parameter that names the agent: "agent" in the assets file and meta-data, AGENT in
     * the channel BuildConfig.
     */
    private static final String KEY_AGENT = "agent";

    /**
     * The agent sent as ver with every request, looked up through the channel parameter chain
     * (which reads through App's context); DEFAULT_AGENT when no source sets it.
     */
    public static String getAgent(Context context) {
        String agent = ChannelParameterClient.get(KEY_AGENT);
        // Empty and missing are treated alike; both give DEFAULT_AGENT.
        return TextUtils.isEmpty(agent) ? AppConfig.Constance.DEFAULT_AGENT : agent;
    }
}
