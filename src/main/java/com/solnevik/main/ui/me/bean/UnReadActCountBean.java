package com.solnevik.main.ui.me.bean;

/**
 * Number of activities the user has not opened yet: {code, data:{unreadActCount}}.
 */
public class UnReadActCountBean {

    private int code;
    private UnReadActNum data;

    public int getCode() {
        return code;
    }

    public UnReadActNum getData() {
        return data;
    }

    public static class UnReadActNum {
        private int unreadActCount;

        public int getUnreadActCount() {
            return unreadActCount;
        }
    }
}
