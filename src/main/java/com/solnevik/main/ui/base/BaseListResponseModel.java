package com.solnevik.main.ui.base;

import android.os.Parcel;

import com.sydaren.model.BaseListBean;

/**
 * A reply of the new JSON API, {code, message, data}, whose data is a list.
 */
public class BaseListResponseModel<T> extends BaseListBean<T> {

    protected BaseListResponseModel(Parcel in) {
        super(in);
    }
}
