/*
 * Holds a response code and message plus a user record of contact details, nickname, avatar, area,
 * subject, status, expiry time and token. Every field is kept as a string.
 */
package com.solnevik.main.ui.loginwregister.bean;

public class UserInfoBean {

    public String code;
    public String message;
    public UserInfo data;

    public class UserInfo {

        public String area;
        public String email;
        public String mobile;
        public String nick;
        public String id;
        public String expireTime;
        public String token;
        public String uname;
        public String status;
        public String subject;
        public String avatar;
        public String areaName;
    }
}
