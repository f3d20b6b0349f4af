package com.galrelor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galrelor.log.Logger;

public class PhotoUtil {

    /**
     * Resolves a picked image to its file path: a file uri gives its path, a content uri the
     * media data column. Returns null when no path is known.
     */
    public static String getPhotoPath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A null scheme matches neither branch and gives null.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            Cursor cursor = null;
            try {
                // A provider without a DATA column makes getColumnIndexOrThrow throw
                // IllegalArgumentException, which is caught and gives null.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // The column can itself hold null, which is returned as is.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                Logger.w(e);
            } finally {
                // Runs on every path, including the early return above.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
