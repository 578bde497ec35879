package com.solnevik.main.ui.base;

import com.sydaren.model.BaseBean;

/**
 * A reply of the new JSON API, {code, message, data}, whose data is one object.
 */
public class BaseResponseModel<T> extends BaseBean<T> {
}
