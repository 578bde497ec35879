/*
 * Parcelable holder for a server reply's code and message. writeToParcel writes the code and then
 * the message, and the Parcel constructor reads them back in that same order, so CREATOR can
 * rebuild an equal instance.
 */
package com.sydaren.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：服务器返回 BaseBean
 */

public class BaseBack implements Parcelable {

    public int code; // return code
    public String message; // return info

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
    }

    public BaseBack() {
    }

    /**
     * Protected so a subclass can read these two fields first and then its own, matching a
     * super.writeToParcel call.
     */
    protected BaseBack(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<BaseBack> CREATOR = new Parcelable.Creator<BaseBack>() {
        @Override
        public BaseBack createFromParcel(Parcel source) {
            return new BaseBack(source);
        }

        @Override
        public BaseBack[] newArray(int size) {
            return new BaseBack[size];
        }
    };
}
