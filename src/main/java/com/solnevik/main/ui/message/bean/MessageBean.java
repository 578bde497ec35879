/*
 * Holds a paged message response: a code string, and a result with a cursor, a total and the list
 * of messages under resutls.
 */
package com.solnevik.main.ui.message.bean;

import java.util.List;

public class MessageBean {
    public String code;
    public MessageBeanResult data;

    public class MessageBeanData {
        public long id;
        public long uid;
        public String title;
        public String content;
        public int type;
        public int status;
        public String createTime;
    }

    public class MessageBeanResult {
        public long cursor;
        public long total;
        public List<MessageBeanData> resutls;
    }

}
