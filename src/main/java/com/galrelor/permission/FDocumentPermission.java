package com.galrelor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.galrelor.log.Logger;
import com.galrelor.permission.callback.FDocPermCallback;

/**
 * Asks the user to pick a directory tree through the system document picker. The requesting
 * activity has to pass the result intent of its request code on to {@link #result(Intent)}.
 */
public class FDocumentPermission {

    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    /**
     * Static, so only one request can be pending; a second request replaces the first callback,
     * which then never hears back.
     */
    private static FDocPermCallback sCallback;
    /**
     * Application context, so keeping it in a static field holds no activity alive.
     */
    private static Context sContext;

    /**
     * The picker opens at path when it lies in the primary external storage (Android 8 and
     * later). Below Android 5 there is no picker and the callback gets null at once.
     */
    public static void requestPermission(Activity activity, String path, int requestCode,
                                         FDocPermCallback callback) {
        // ACTION_OPEN_DOCUMENT_TREE exists only from Android 5.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            callback.onDocPermResult(null);
            return;
        }
        sCallback = callback;
        sContext = activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // EXTRA_INITIAL_URI is honoured only from Android 8; a path outside primary storage opens
        // the picker at its own default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && path.startsWith(rootPath)) {
            // Example: with root /storage/emulated/0, the path /storage/emulated/0/Download gives
            // the document id "primary:Download".
            String relativePath = path.substring(rootPath.length()).replaceFirst("^/", "");
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                    DocumentsContract.buildDocumentUri(EXTERNAL_STORAGE_AUTHORITY, "primary:" + relativePath));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps the access to the picked tree across restarts, then reports its uri, or null when
     * nothing was picked.
     */
    public static void result(Intent data) {
        FDocPermCallback callback = sCallback;
        // Cleared before the callback runs, so a callback that starts a new request keeps its own
        // callback.
        sCallback = null;
        Uri uri = data == null ? null : data.getData();
        if (uri != null && sContext != null) {
            try {
                sContext.getContentResolver().takePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException e) {
                Logger.w(e);
            }
        }
        // Null when a result arrives with no pending request, for example after the process was
        // recreated.
        if (callback != null) {
            callback.onDocPermResult(uri);
        }
    }
}
