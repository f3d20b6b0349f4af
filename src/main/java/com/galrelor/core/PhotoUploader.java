/*
 * Lets an activity pick a JPEG from the gallery and uploads a centre crop of it. choose starts the
 * picker with its own request code. The activity passes its result arguments to upload, which
 * resolves the file path, writes a crop of at most 520 by 520 to a fixed temp file, and uploads
 * that file. Success goes to the optional callback and failures show a toast. A different request
 * code, missing data or an unresolved path ends silently.
 */
package com.galrelor.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galrelor.common.App;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.BitmapUtil;
import com.galrelor.utils.PhotoUtil;
import com.galrelor.utils.ToastUtil;

import java.io.File;

public class PhotoUploader {

    /**
     * upload only acts on this request code, so the host can pass it every activity result.
     */
    private static final int RC_CHOOSE_PHOTO = 0x77;
    private static final int PHOTO_MAX_WIDTH = 520;
    private static final int PHOTO_MAX_HEIGHT = 520;
    /**
     * A fixed name, so each upload overwrites the previous temp file.
     */
    private static final String TMP_FILENAME = "tmpPhoto.jpg";

    public static void choose(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
        activity.startActivityForResult(intent, RC_CHOOSE_PHOTO);
    }

    public static void upload(final Context context, int requestCode, Intent data, final UploadCallback callback) {
        if (requestCode == RC_CHOOSE_PHOTO && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                String photoPath = PhotoUtil.getPhotoPath(context, uri);
                if (!TextUtils.isEmpty(photoPath)) {
                    // The crop runs on the calling thread before the upload request is made.
                    File tmpFile = crop(photoPath, getTmpPath());
                    CommonApiRequest.getDefault().uploadFile(context, tmpFile, new HttpRequestListener() {
                        @Override
                        public <T> void onResponse(RequestResult<T> result) {
                            if (result.isResult()) {
                                if (callback != null) {
                                    callback.onSucceed();
                                }
                            } else {
                                ToastUtil.showToast(context, "上传失败：" + result.getMsg());
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtil.showToast(context, "上传失败：" + errorMsg);
                        }
                    });
                }
            }
        }
    }

    /**
     * The first decode reads only the size. Each side is then limited to 520 with a centred
     * offset. Example: a 1000x600 image gives offsetX (1000-520)/2=240 and offsetY (600-520)/2=40,
     * so a 520x520 window is cut. A 400x300 image keeps zero offsets and its full size.
     */
    private static File crop(String imagePath, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int offsetX = 0;
        int offsetY = 0;
        if (outWidth > PHOTO_MAX_WIDTH) {
            offsetX = (outWidth - PHOTO_MAX_WIDTH) / 2;
            outWidth = PHOTO_MAX_WIDTH;
        }
        if (outHeight > PHOTO_MAX_HEIGHT) {
            offsetY = (outHeight - PHOTO_MAX_HEIGHT) / 2;
            outHeight = PHOTO_MAX_HEIGHT;
        }
        options.inJustDecodeBounds = false;
        // The same options are reused with no sample size set, so the full-resolution image is
        // decoded before the window is cut from it.
        Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath, options);
        Bitmap bitmap = Bitmap.createBitmap(originalBitmap, offsetX, offsetY, outWidth, outHeight);
        return BitmapUtil.bitmap2File(bitmap, path);
    }

    public static String getTmpPath() {
        return App.getAppFilesPath() + File.separator + TMP_FILENAME;
    }

    public interface UploadCallback {
        void onSucceed();
    }
}
