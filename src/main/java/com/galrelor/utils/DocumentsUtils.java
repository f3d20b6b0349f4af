/*
 * Reads and writes text files under external storage through the Storage Access Framework. It uses
 * a tree URI granted for rootPath, which is kept in default SharedPreferences under the rootPath
 * string as key. The public write and read first look up that URI; when none is stored they ask
 * PermissionHelper for access and save the returned URI, and only write carries on once the
 * callback arrives. With a URI in hand, findPaths walks the document tree segment by segment and
 * createPaths builds any missing segments. Content passes through Base64.encode on the way out and
 * Base64.decode on the way in.
 */
package com.galrelor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import com.galrelor.log.Logger;
import com.galrelor.permission.callback.FDocPermCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 使用DocumentFile访问目录
 */
public class DocumentsUtils {

    /**
     * Absolute path of primary external storage, read once at class load; it is both the
     * preference key for the granted URI and the prefix that getRelativePath and exists strip from
     * incoming paths.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Asynchronous when no URI is stored: the write happens only inside the permission callback,
     * after the URI is saved, and is dropped when the callback delivers a null URI.
     */
    public static void write(final Context context, final String path, final String data) {
        final Uri uri = getUriFromPref(context);
        if (uri == null) {
            PermissionHelper.requestDocPerm(context, rootPath, new FDocPermCallback() {
                @Override
                public void onDocPermResult(Uri uri) {
                    if (uri != null) {
                        saveUriToPref(context, uri.toString());
                        write(context, path, uri, data);
                    }
                }
            });
        } else {
            write(context, path, uri, data);
        }
    }

    /**
     * Reuses the document at path if findPaths reaches it, otherwise builds the chain with
     * createPaths; a null from both means nothing is written. Failures while opening or writing
     * are logged, not thrown.
     */
    private static void write(Context context, String path, Uri uri, String data) {
        DocumentFile targetDoc = findPaths(context, uri, path);
        if (targetDoc == null) {
            targetDoc = createPaths(context, uri, path);
        }
        if (targetDoc != null) {
            OutputStream outputStream = null;
            try {
                // "wt" truncates, so a shorter text leaves none of the old one behind.
                outputStream = context.getContentResolver().openOutputStream(targetDoc.getUri(), "wt");
                // The text is turned into bytes with the platform default charset and stored as
                // the Base64.encode output rather than as plain text; read reverses this with
                // Base64.decode.
                outputStream.write(Base64.encode(data.getBytes()).getBytes());
            } catch (Exception e) {
                Logger.e(e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        Logger.w(e);
                    }
                }
            }
        }
    }

    /**
     * Returns null whenever no URI is stored yet, even if the permission request started here
     * later succeeds; the granted URI is only saved, so a later call is the one that can read.
     */
    public static String read(final Context context, String path) {
        final Uri uri = getUriFromPref(context);
        if (uri != null) {
            return read(context, path, uri);
        } else {
            PermissionHelper.requestDocPerm(context, rootPath, new FDocPermCallback() {
                @Override
                public void onDocPermResult(Uri uri) {
                    if (uri != null) {
                        saveUriToPref(context, uri.toString());
                    }
                }
            });
        }
        return null;
    }

    public static String read(Context context, String path, Uri uri) {
        // path must begin with rootPath plus a separator; e.g. with rootPath "/sdcard",
        // "/sdcard/a/b.txt" becomes "a/b.txt" before the tree walk.
        DocumentFile targetDoc = findPaths(context, uri, getRelativePath(path));
        if (targetDoc != null) {
            BufferedReader br = null;
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(targetDoc.getUri());
                br = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine strips line terminators, so an encoded body split across several lines
                // is rejoined into one string before decoding.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                return Base64.decode(sb.toString());
            } catch (Exception e) {
                // Any exception, including a failed decode, ends here and the method returns null
                // below.
                Logger.e(e);
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        Logger.w(e);
                    }
                }
            }
        }
        return null;
    }

    private static DocumentFile createPaths(Context context, Uri uri, String pathUri) {
        // An empty or null pathUri yields null before the tree is touched.
        if (TextUtils.isEmpty(pathUri)) {
            return null;
        }
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);
        if (documentFile == null) {
            return null;
        }
        File file = new File(pathUri);
        // isDirectory checks the real file system at the absolute path, so a path that does not
        // exist there counts as a file and its last segment is created as a file.
        boolean isDir = file.isDirectory();
        String[] paths = getRelativePath(pathUri).split(File.separator);

        DocumentFile targetDoc = documentFile;
        for (int i = 0; i < paths.length; i++) {
            // Empty segments from a leading or doubled separator are skipped, so "a//b" walks only
            // "a" and "b".
            if (!TextUtils.isEmpty(paths[i])) {
                DocumentFile doc = targetDoc.findFile(paths[i]);
                if (doc == null) {
                    // Only the last segment can become a file; every earlier missing segment
                    // becomes a directory. E.g. "x/y/z.txt" with nothing present creates
                    // directories x and y, then a file z.txt with MIME type "image".
                    if (i >= (paths.length - 1) && !isDir) {
                        doc = targetDoc.createFile("image", paths[i]);
                    } else {
                        doc = targetDoc.createDirectory(paths[i]);
                    }
                }
                targetDoc = doc;
            }
        }
        return targetDoc;
    }

    /**
     * Read-only counterpart of createPaths: returns the document for the last segment, null as
     * soon as one segment is missing, and the tree root itself when pathUri has no non-empty
     * segment. pathUri is split as given, so it is taken relative to the tree root.
     */
    private static DocumentFile findPaths(Context context, Uri uri, String pathUri) {
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, uri);
        if (documentFile != null) {
            String[] paths = pathUri.split(File.separator);
            DocumentFile targetDoc = documentFile;
            for (int i = 0; i < paths.length; i++) {
                if (!TextUtils.isEmpty(paths[i])) {
                    DocumentFile doc = targetDoc.findFile(paths[i]);
                    if (doc == null) {
                        return null;
                    }
                    targetDoc = doc;
                }
            }
            documentFile = targetDoc;
        }
        return documentFile;
    }

    private static Uri getUriFromPref(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String uri = preferences.getString(rootPath, "");
        // A missing or empty stored string counts as no grant.
        if (!TextUtils.isEmpty(uri)) {
            return Uri.parse(uri);
        }
        return null;
    }

    public static void saveUriToPref(Context context, String uri) {
        // Empty input is ignored so a stored URI is never blanked; apply writes to disk
        // asynchronously, but the in-memory preferences already hold the new value for the next
        // getUriFromPref.
        if (TextUtils.isEmpty(uri)) return;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(rootPath, uri);
        editor.apply();
    }

    /**
     * Checks plain java.io.File existence under the Documents folder of external storage, not
     * through the granted tree. With rootPath "/sdcard", "/sdcard/save.dat" keeps "/save.dat" and
     * checks "/sdcard/Documents/save.dat".
     */
    public static boolean exists(String pathUri) {
        String relativePath = pathUri.substring(rootPath.length());
        StringBuilder sb = new StringBuilder();
        sb.append(rootPath).append(File.separator)
                .append(Environment.DIRECTORY_DOCUMENTS)
                .append(relativePath);
        return new File(sb.toString()).exists();
    }

    /**
     * 请求外部存储目录的文档操作权限，低于 Android P 时直接回调 null
     *
     * @param context  Context
     * @param callback 权限回调
     */
    public static void requestDocPerm(final Context context, final FDocPermCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (callback != null) {
                callback.onDocPermResult(null);
            }
            return;
        }
        // From Android P on, a stored URI is handed back without asking again; otherwise the
        // result of the request is saved when non-null and passed to callback either way, so a
        // refusal arrives as null.
        Uri uri = getUriFromPref(context);
        if (uri == null) {
            PermissionHelper.requestDocPerm(context, rootPath, new FDocPermCallback() {
                @Override
                public void onDocPermResult(Uri uri) {
                    if (uri != null) {
                        saveUriToPref(context, uri.toString());
                    }
                    if (callback != null) {
                        callback.onDocPermResult(uri);
                    }
                }
            });
        } else if (callback != null) {
            callback.onDocPermResult(uri);
        }
    }

    /**
     * 获取外部存储的相对目录
     *
     * @param path 外部存储的绝对目录
     * @return path在外部存储的相对目录
     */
    private static String getRelativePath(String path) {
        // path must be longer than rootPath, or substring throws StringIndexOutOfBoundsException.
        return path.substring(rootPath.length() + 1);
    }
}
