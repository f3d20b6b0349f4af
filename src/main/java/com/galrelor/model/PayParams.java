/*
 * Payment request whose thirteen public string fields can be passed between Android components as
 * a Parcelable. writeToParcel writes every field in a fixed order, and CREATOR reads them back in
 * that same order into a new instance. The two lists must stay aligned, or values land in the
 * wrong fields. Fields start as empty strings rather than null.
 */
package com.galrelor.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayParams implements Parcelable {
    /**
     * Reads in exactly the write order, including the deprecated name and subject at the third and
     * sixth positions.
     */
    public static final Creator<PayParams> CREATOR = new Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel in) {
            PayParams params = new PayParams();
            params.serverId = in.readString();
            params.orderId = in.readString();
            params.name = in.readString();
            params.amount = in.readString();
            params.extraInfo = in.readString();
            params.subject = in.readString();
            params.productId = in.readString();
            params.productName = in.readString();
            params.productDesc = in.readString();
            params.isTest = in.readString();
            params.roleName = in.readString();
            params.roleLevel = in.readString();
            params.roleId = in.readString();
            return params;
        }

        @Override
        public PayParams[] newArray(int size) {
            return new PayParams[size];
        }
    };
    public String serverId = "";
    public String orderId = "";
    public String amount = "";
    public String extraInfo = "";
    public String productId = "";
    public String productName = "";
    public String productDesc = "";
    /**
     * Held as a string, not a boolean, and serialized like the other fields.
     */
    public String isTest = "";
    public String roleName = "";
    public String roleLevel = "";
    public String roleId = "";
    @Deprecated
    public String name = "";
    @Deprecated
    public String subject = "";

    @Override
    public int describeContents() {
        // Zero because only strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serverId);
        dest.writeString(orderId);
        dest.writeString(name);
        dest.writeString(amount);
        dest.writeString(extraInfo);
        dest.writeString(subject);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productDesc);
        dest.writeString(isTest);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
    }
}
