/*
 * A response holder pairing a code string with a nested data object that carries only a message.
 */
package com.solnevik.main.ui.loginwregister.bean;

public class ConfirmCodeBean {

    public String code;
    public ConfirmCode data;

    public class ConfirmCode {

        public String message;
    }
}
