/*
 * Helpers that measure a Bitmap's memory, write it to a file as JPEG, and decode a file back into
 * a Bitmap.
 */
package com.galrelor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap工具类
 *
 */
public class BitmapUtil {

    /**
     * 获取图片占用内存大小
     * <p>
     * Capacity(KB) = return/1024
     *
     * @param bitmap 图片源
     * @return 图片大小
     * @see #getSizeOfMb
     */
    public static int getSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        // From KitKat on, getAllocationByteCount also counts reused buffer space beyond the
        // current pixels; earlier versions use row bytes times height, for example 4320-byte rows
        // of a 1080-wide ARGB_8888 image over 1920 rows give 8,294,400 bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 获取位图大小，并以MB为单位表示
     * <p>
     * return/1024/1024
     *
     * @param bitmap 图片源
     * @see #getSize
     */
    public static int getSizeOfMb(Bitmap bitmap) {
        // Integer division truncates, so the 8,294,400-byte example gives 7, and anything under
        // 1,048,576 bytes reports 0.
        return getSize(bitmap) / 1024 / 1024;
    }

    /**
     * bitmap转file
     *
     * @param bitmap   位图数据
     * @param dest     保存的目标路径
     * @return 参数有效时返回目标文件的句柄，否则null
     */
    public static File bitmap2File(Bitmap bitmap, String dest) {
        File destFile = null;

        // Returns null at once for a null bitmap or empty path; otherwise the file is returned
        // even if directory creation, file creation or the write failed, since those errors are
        // only printed.
        if (bitmap != null && !TextUtils.isEmpty(dest)) {
            destFile = new File(dest);

            File parentDir = destFile.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            // 创建文件
            if (!destFile.exists()) {
                try {
                    destFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            BufferedOutputStream bos = null;
            try {
                // FileOutputStream truncates an existing file, compress then writes JPEG at
                // quality 96 of 100, and the finally block closes the stream even if compress
                // throws.
                bos = new BufferedOutputStream(new FileOutputStream(destFile));
                /**
                 * 把位图的压缩信息写入到一个指定的输出流中
                 *  1、压缩格式
                 *  2、压缩质量
                 *  3、输出流
                 */
                bitmap.compress(Bitmap.CompressFormat.JPEG, 96, bos);

                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return null;
        }

        return destFile;
    }

    /**
     * file转bitmap
     */
    public static Bitmap file2Bitmap(File bitmapFile) {
        // Returns null when the file cannot be decoded as an image.
        return BitmapFactory.decodeFile(bitmapFile.getPath());
    }
}
