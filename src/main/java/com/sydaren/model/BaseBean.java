package com.sydaren.model;

/**
 * 功能：服务器返回 {code, message, data}，data 为单个对象
 */
public class BaseBean<T> extends BaseBack {

    public T data;

    public T getData() {
        return data;
    }
}
