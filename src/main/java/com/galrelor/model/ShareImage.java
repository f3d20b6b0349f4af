/*
 * Carries one Bitmap through a Parcel: writeToParcel writes only the image and CREATOR reads it
 * back into a new ShareImage, so no other field crosses the parcel.
 */
package com.galrelor.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Image share filled by the game; a null image is refused by the share filter.
 */
public class ShareImage extends ShareInfo implements Parcelable {
    public static final Creator<ShareImage> CREATOR = new Creator<ShareImage>() {
        @Override
        public ShareImage createFromParcel(Parcel in) {
            ShareImage shareImage = new ShareImage();
            // Read with Bitmap's class loader to match writeParcelable; a null image goes through
            // as null.
            shareImage.image = in.readParcelable(Bitmap.class.getClassLoader());
            return shareImage;
        }

        @Override
        public ShareImage[] newArray(int size) {
            return new ShareImage[size];
        }
    };

    /**
     * 分享的图片
     */
    public Bitmap image;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(image, flags);
    }
}
