/*
 * Wraps a typed payload and a ticket on top of BaseBack so the response can travel through a
 * Parcel. writeToParcel writes the base fields, then the ticket, then the payload via writeValue,
 * and the Parcel constructor reads them back in that same order. Reading uses a static class
 * loader that the public constructor captures from the class of the payload it receives. That
 * loader stays null until a public constructor call has seen a non-null payload.
 */
package com.solnevik.main.ui.model;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.sydaren.model.BaseBack;

public class AthleticsResponse<T> extends BaseBack {
    private static ClassLoader mClassLoader;
    public String ticket;
    public T data;


    public AthleticsResponse(T clazz) {
        this.data = clazz;
        // The loader is shared by all instances and is overwritten on each call, while a null
        // payload leaves the previous loader in place.
        if (null != data) mClassLoader = data.getClass().getClassLoader();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.ticket);
        // writeValue handles only types a Parcel supports, such as Parcelable, Serializable or
        // primitive wrappers, so the payload type must be one of them.
        dest.writeValue(this.data);
    }

    protected AthleticsResponse(Parcel in) {
        super(in);
        // Any exception here is printed and rethrown, so a failed read is not returned as a result.
        try {
            this.ticket = in.readString();
            this.data = (T) in.readValue(mClassLoader);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BadParcelableException(e);
        }
    }

    /**
     * The creator is raw-typed, so unparceled instances carry no type argument and callers cast
     * the payload themselves.
     */
    public static final Parcelable.Creator<AthleticsResponse> CREATOR = new Parcelable.Creator<AthleticsResponse>() {
        @Override
        public AthleticsResponse createFromParcel(Parcel source) {
            return new AthleticsResponse(source);
        }

        @Override
        public AthleticsResponse[] newArray(int size) {
            return new AthleticsResponse[size];
        }
    };

    public T getData() {
        return data;
    }
}
