/*
 * Holds a reply code and a nested Data with two unread counts, unreadMsgCount and unreadActCount.
 */
package com.solnevik.main.ui.ztk_zhibo.bean;

public class MessageRedBean {
    /**
     * code : 200
     * data : {"unreadMsgCount":0,"unreadActCount":0}
     */

    public long code;
    public Data data;

    public class Data {
        /**
         * unreadMsgCount : 0
         * unreadActCount : 0
         */

        public int unreadMsgCount;
        public int unreadActCount;
    }
}
