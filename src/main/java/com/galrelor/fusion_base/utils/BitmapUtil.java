/*
 * Measures how much memory a bitmap takes in bytes and moves bitmaps to and from files on disk.
 * Writing creates any missing parent directories and the target file, then compresses the bitmap
 * as JPEG at quality 96 through a buffered stream. Reading decodes the file at the given path back
 * into a bitmap.
 */
package com.galrelor.fusion_base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * BitmapUtil: 对 bitmap 的一些操作
 */
public class BitmapUtil {
    /**
     * 得到 bitmap 的大小
     */
    public static int getSize(Bitmap bitmap) {
        int result = 0;
        if (bitmap == null) {
            return result;
        }
        // From API 19 the allocation size is used, which can be larger than the pixel data when a
        // bitmap reuses a bigger buffer. Older releases only offer row stride times height, e.g.
        // 100 rows of 400 bytes give 40000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result = bitmap.getAllocationByteCount();
        } else {
            result = bitmap.getRowBytes() * bitmap.getHeight();
        }
        return result;
    }

    public static int getSizeOfMb(Bitmap bitmap) {
        return getSize(bitmap) / 1024;
    }


    /**
     * bitmap 转化成 file
     */
    public static File bitmap2File(Bitmap bitmap, String filePath) {
        File file = null;
        // A null bitmap or an empty path skips all work and returns null.
        if (bitmap != null && !TextUtils.isEmpty(filePath)) {
            file = new File(filePath);
            File fileParent = file.getParentFile();
            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }
            if (!file.exists()) {
                try {
                    // A failure here is only logged, and the stream below still tries to open the
                    // file.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BufferedOutputStream bufferedOutputStream = null;
            try {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 96, bufferedOutputStream);
                bufferedOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file handle even when compress or flush throws;
                // errors are logged rather than rethrown, so the returned File may be empty or
                // partly written.
                if (bufferedOutputStream != null) {
                    try {
                        bufferedOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return file;
    }

    public static Bitmap file2Bitmap(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }
}
