/*
 * Asks the server whether a newer app version exists and, if so, shows an update dialog whose
 * confirm button opens the download link. checkUpdate sends the request, and updateApp runs only
 * when the response reports success. Errors are dropped without any feedback. A single shared
 * instance is created lazily through a holder class.
 */
package com.galrelor.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galrelor.Handler.Run;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.widget.AppUpdateDialog;

public class AppUpdateManager {

    private void updateApp(final Context context, final AppUpdateInfo updateInfo) {
        // Does nothing when the server's info says there is no newer version.
        if (updateInfo.isNewVersion()) {
            // The dialog is built and shown through Run.onUiAsync. setConstraint gets true only
            // when the update type is exactly the string "1"; any other value, including null,
            // gives false.
            Run.onUiAsync(() -> new AppUpdateDialog.Builder(context)
                    .setContentUrl(updateInfo.getUpdateContent())
                    .setPositiveListener((View view) -> downloadApk(context, updateInfo.getVersionUrl()))
                    .setConstraint("1".equals(updateInfo.getUpdateType()))
                    .show()
            );
        }
    }

    private void downloadApk(Context context, String apkUrl) {
        // Gives the URL to whatever app handles ACTION_VIEW for it, so the download itself happens
        // outside this code.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
        context.startActivity(intent);
    }

    private static class Holder {
        private static final AppUpdateManager INSTANCE = new AppUpdateManager();
    }

    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        return Holder.INSTANCE;
    }

    public void checkUpdate(Context context) {
        CommonApiRequest.getDefault().checkUpdate(context, new HttpRequestListener() {
            @Override
            public <T> void onResponse(RequestResult<T> result) {
                if (result.isResult()) {
                    // The data is cast to AppUpdateInfo, which assumes the checkUpdate request
                    // always returns that type.
                    updateApp(context, (AppUpdateInfo) result.getData());
                }
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

}
