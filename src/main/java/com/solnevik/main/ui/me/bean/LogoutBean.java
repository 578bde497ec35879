package com.solnevik.main.ui.me.bean;

/**
 * Reply to a logout: {code, message}; code 1000000 is success.
 */
public class LogoutBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
