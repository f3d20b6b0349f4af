package com.galrelor.utils;

import com.galrelor.log.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

    /**
     * Reads the response body as UTF-8 text; returns "" when there is no body or it cannot be read.
     */
    public static String getStringResponse(HttpResponse response) {
        try {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // UTF-8 applies only when the response names no charset in its Content-Type
                // header.
                return EntityUtils.toString(entity, "UTF-8");
            }
        } catch (Exception e) {
            Logger.w(e);
        }
        return "";
    }
}
