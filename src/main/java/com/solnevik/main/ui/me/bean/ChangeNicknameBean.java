package com.solnevik.main.ui.me.bean;

/**
 * Reply to a nickname change: {code, message}; code 1000000 is success.
 */
public class ChangeNicknameBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
