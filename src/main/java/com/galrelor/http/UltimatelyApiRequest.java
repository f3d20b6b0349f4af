/*
 * Lower-level request contract keyed by a raw action string and parameter map instead of one
 * method per endpoint. It also offers a requestWithLoading variant and a file upload to a named
 * action, all reporting through an HttpRequestListener.
 */
package com.galrelor.http;

import android.content.Context;

import com.galrelor.listener.HttpRequestListener;

import java.io.File;
import java.util.Map;

/**
 * can not forward
 * 不能转发的那种
 */
public interface UltimatelyApiRequest {

    void request(Context context, String action, Map<String, String> params, HttpRequestListener listener);

    void requestWithLoading(Context context, String action, Map<String, String> params, HttpRequestListener listener);

    void uploadFile(Context context, String action, File file, HttpRequestListener listener);
}
