package com.sydaren.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：泛型 List Parcelable
 */

public class BaseListBean<T> extends BaseBack{

    public List<T> data;
    /**
     * This is static, so every instance unparcels with the loader taken from the element of the
     * most recent BaseListBean(T) construction, or with this class's loader if there was none.
     */
    private static ClassLoader mClassLoader;

    public BaseListBean(T bean) {
        try {
            mClassLoader = bean.getClass().getClassLoader();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.data);
    }

    protected BaseListBean(Parcel in) {
        super(in);
        try {
            // data is read after super's fields, matching the write order. If the read fails, the
            // error is only logged and data keeps whatever was read so far.
            data = new ArrayList<>();
            in.readList(data, mClassLoader != null ? mClassLoader : BaseListBean.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<BaseListBean> CREATOR = new Parcelable.Creator<BaseListBean>() {
        @Override
        public BaseListBean createFromParcel(Parcel source) {
            return new BaseListBean(source);
        }

        @Override
        public BaseListBean[] newArray(int size) {
            return new BaseListBean[size];
        }
    };
}
