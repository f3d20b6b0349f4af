/*
 * Starts real-name verification. startByWeb opens a web dialog only when the config is not
 * overseas and the login info says the user is not verified. start always launches the
 * verification activity with the login flag and the callback.
 */
package com.galrelor.core;

import android.content.Context;

import com.galrelor.activity.EjCertificationActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.model.response.LoginInfo;

public class Certification {

    public static void startByWeb(Context context, LoginInfo loginInfo) {
        // A null loginInfo, an overseas config or an already verified user all make this do
        // nothing.
        if (!AppConfig.isOverseas() && loginInfo != null && !loginInfo.isRealName()) {
            EjWebDialogActivity.startAction(context, loginInfo.getValid());
        }
    }

    public static void start(final Context context, boolean login, CertificationCallback callback) {
        EjCertificationActivity.startAction(context, login, callback);
    }

}
