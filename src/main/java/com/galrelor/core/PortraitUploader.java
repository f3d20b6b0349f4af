/*
 * Starts portrait upload by passing the activity to PhotoUploader's chooser.
 */
package com.galrelor.core;

import android.app.Activity;

/**
 * <p>
 * 头像上传 处理
 * </p>
 */
public class PortraitUploader {

    public static void upload(Activity activity) {
        PhotoUploader.choose(activity);
    }

}
