package com.galrelor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Text share filled by the game; a null or empty message is refused by the share filter.
 */
public class ShareMessage extends ShareInfo implements Parcelable {
    public static final Creator<ShareMessage> CREATOR = new Creator<ShareMessage>() {
        @Override
        public ShareMessage createFromParcel(Parcel in) {
            ShareMessage shareMessage = new ShareMessage();
            // Reads what writeToParcel writes, the message alone; a null message is read back as
            // null.
            shareMessage.message = in.readString();
            return shareMessage;
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };

    /**
     * 分享的文字
     */
    public String message;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the message is written; nothing else survives the parcel.
        dest.writeString(message);
    }
}
